/*
 * One point record for an account: id, account, point, remark and created. point is a string, so
 * it may hold any text, including a sign, and no setter parses or bounds it.
 */
package com.example.a2.model;

public class MMemberPoint {
    private String id;
    private String account;
    private String point;
    private String remark;
    private String created;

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

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
