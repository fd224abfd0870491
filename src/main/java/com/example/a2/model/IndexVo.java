/*
 * Gathers five values into one object: a list of GBanner, two untyped values other1 and other2, a
 * list of PProductSpecs and a list of GHotCar. The constructor stores each argument as given,
 * lists included, and there are no setters.
 */
package com.example.a2.model;

import java.util.List;

public class IndexVo {
    private List<GBanner> gBannerList;
    /**
     * other1 and other2 are typed Object, so a reader must cast them to whatever the producer
     * stored. A wrong cast fails with ClassCastException at the reader.
     */
    private Object other1;
    private Object other2;
    private List<PProductSpecs> pProductList;
    private List<GHotCar> gHotCarList;

    public IndexVo(List<GBanner> gBannerList, Object other1, Object other2, List<PProductSpecs> pProductList, List<GHotCar> gHotCarList) {
        this.gBannerList = gBannerList;
        this.other1 = other1;
        this.other2 = other2;
        this.pProductList = pProductList;
        this.gHotCarList = gHotCarList;
    }

    public List<GBanner> getgBannerList() {
        return gBannerList;
    }

    public Object getOther1() {
        return other1;
    }

    public Object getOther2() {
        return other2;
    }

    public List<PProductSpecs> getpProductList() {
        return pProductList;
    }

    public List<GHotCar> getgHotCarList() {
        return gHotCarList;
    }
}
