/*
 * Bundles a list of TParams with an img string. The constructor keeps the caller's list reference,
 * not a copy, so later changes to that list show through gettParamsList.
 */
package com.example.a2.model;

import java.util.List;

public class ChargeVo {
    private List<TParams> tParamsList;
    private String img;

    public ChargeVo(List<TParams> tParamsList, String img) {
        this.tParamsList = tParamsList;
        this.img = img;
    }

    public List<TParams> gettParamsList() {
        return tParamsList;
    }

    public String getImg() {
        return img;
    }
}
