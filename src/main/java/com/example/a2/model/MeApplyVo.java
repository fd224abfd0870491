/*
 * Holds a money string and an sxf string side by side; nothing computes either one from the other.
 */
package com.example.a2.model;

public class MeApplyVo {
    private String money;
    private String sxf;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getSxf() {
        return sxf;
    }

    public void setSxf(String sxf) {
        this.sxf = sxf;
    }
}
