/*
 * Mutable bean of five string fields: money, companyName, phone, ext1 and zb. Each has a plain
 * getter and setter with no checks or conversion, so a new instance holds null in all five until
 * it is set.
 */
package com.example.a2.model;

public class TConfig {
    private String money;
    private String companyName;
    private String phone;
    private String ext1;
    private String zb;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getZb() {
        return zb;
    }

    public void setZb(String zb) {
        this.zb = zb;
    }
}
