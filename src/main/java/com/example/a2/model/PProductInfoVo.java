/*
 * Groups one PProductSpecs with a list of PProductSpecs, a shopId and a telPhone, all fixed at
 * construction. The single entry is not required to be in the list, and the list is the caller's
 * own reference, so it can still change later.
 */
package com.example.a2.model;

import java.util.List;

public class PProductInfoVo {
    private PProductSpecs pProductSpecs;
    private List<PProductSpecs> pProductSpecsList;
    private String shopId;
    private String telPhone;

    public PProductInfoVo(PProductSpecs pProductSpecs, List<PProductSpecs> pProductSpecsList, String shopId, String telPhone) {
        this.pProductSpecs = pProductSpecs;
        this.pProductSpecsList = pProductSpecsList;
        this.shopId = shopId;
        this.telPhone = telPhone;
    }

    public PProductSpecs getpProductSpecs() {
        return pProductSpecs;
    }

    public List<PProductSpecs> getpProductSpecsList() {
        return pProductSpecsList;
    }

    public String getShopId() {
        return shopId;
    }

    public String getTelPhone() {
        return telPhone;
    }
}
