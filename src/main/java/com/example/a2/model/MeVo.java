/*
 * Wraps an MMember with a sellCount and a banner string, all set once by the constructor.
 * sellCount is text, so it must be parsed before any arithmetic.
 */
package com.example.a2.model;

public class MeVo {
    private MMember mMember;
    private String sellCount;
    private String banner;

    public MeVo(MMember mMember, String sellCount, String banner) {
        this.mMember = mMember;
        this.sellCount = sellCount;
        this.banner = banner;
    }

    public MMember getmMember() {
        return mMember;
    }

    public String getSellCount() {
        return sellCount;
    }

    public String getBanner() {
        return banner;
    }
}
