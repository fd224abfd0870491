/*
 * One charge record tied to an account: id, account, money, point, created and status, all
 * strings. Money and point are stored side by side with no rule linking one to the other. Status
 * is free text, and no fixed set of values is enforced here.
 */
package com.example.a2.model;

public class MMemberCharge {
    private String id;
    private String account;
    private String money;
    private String point;
    private String created;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
