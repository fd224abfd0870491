/*
 * Holds a list of DShop and a list of tag strings, both stored exactly as the caller passed them.
 * Nothing here pairs a tag with a particular shop.
 */
package com.example.a2.model;

import java.util.List;

public class DShopExtendBo {
    private List<DShop> dShopList;
    private List<String> tags;

    public DShopExtendBo(List<DShop> dShopList, List<String> tags) {
        this.dShopList = dShopList;
        this.tags = tags;
    }

    public List<DShop> getdShopList() {
        return dShopList;
    }

    public List<String> getTags() {
        return tags;
    }
}
