/*
 * Pairs an MMember with a list of PProductSpecs. Both are set only by the constructor, and the
 * list is kept as the caller's reference.
 */
package com.example.a2.model;

import java.util.List;

public class PointVo {
    private MMember mMember;
    private List<PProductSpecs> pProductSpecsList;

    public PointVo(MMember mMember, List<PProductSpecs> pProductSpecsList) {
        this.mMember = mMember;
        this.pProductSpecsList = pProductSpecsList;
    }

    public MMember getmMember() {
        return mMember;
    }

    public List<PProductSpecs> getpProductSpecsList() {
        return pProductSpecsList;
    }
}
