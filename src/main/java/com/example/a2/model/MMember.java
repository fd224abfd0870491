/*
 * A mutable account record with name, account, money, point, applyMomey, openId and regDate, all
 * held as strings. Balances and points are text, so adding or comparing them needs parsing by the
 * caller. No setter rejects null, empty or non-numeric input.
 */
package com.example.a2.model;

/**
 * MeVo and PointVo both nest this type and expose it through getmMember.
 */
public class MMember {
    private String name;
    private String account;
    private String money;
    private String point;
    private String applyMomey;
    private String openId;
    private String regDate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getApplyMomey() {
        return applyMomey;
    }

    public void setApplyMomey(String applyMomey) {
        this.applyMomey = applyMomey;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }
}
