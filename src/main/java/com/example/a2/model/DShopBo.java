/*
 * Groups a DShop with a range string, a list of CategoryBo and a list of PProductSpecs. All four
 * are set once by the constructor and have no setters. The lists are the caller's own references,
 * so edits made to them after construction show through the getters.
 */
package com.example.a2.model;

import java.util.List;

public class DShopBo {
    private DShop dShop;
    private String range;
    private List<CategoryBo> categoryBoList;
    private List<PProductSpecs> pProductList;

    public DShopBo(DShop dShop, String range, List<CategoryBo> categoryBoList, List<PProductSpecs> pProductList) {
        this.dShop = dShop;
        this.range = range;
        this.categoryBoList = categoryBoList;
        this.pProductList = pProductList;
    }

    public DShop getdShop() {
        return dShop;
    }

    public String getRange() {
        return range;
    }

    public List<CategoryBo> getCategoryBoList() {
        return categoryBoList;
    }

    public List<PProductSpecs> getpProductList() {
        return pProductList;
    }
}
