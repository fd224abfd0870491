/*
 * Pairs a DShop with a list of DShopServer entries. Both are set only by the constructor, and the
 * list is the caller's own reference.
 */
package com.example.a2.model;

import java.util.List;

public class DShopVo {
    private DShop dShop;
    private List<DShopServer> dShopServerList;

    public DShopVo(DShop dShop, List<DShopServer> dShopServerList) {
        this.dShop = dShop;
        this.dShopServerList = dShopServerList;
    }

    public DShop getdShop() {
        return dShop;
    }

    public List<DShopServer> getdShopServerList() {
        return dShopServerList;
    }
}
