/*
 * Pairs one BCompany with one COrder so they can be read together. Both are set only by the
 * constructor, since there are no setters, and either may be null.
 */
package com.example.a2.model;

public class CarOrderDetailVo {
    private BCompany bCompany;
    private COrder cOrder;

    public CarOrderDetailVo(BCompany bCompany, COrder cOrder) {
        this.bCompany = bCompany;
        this.cOrder = cOrder;
    }

    public BCompany getbCompany() {
        return bCompany;
    }

    public COrder getcOrder() {
        return cOrder;
    }
}
