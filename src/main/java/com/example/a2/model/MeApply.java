/*
 * A mutable record of remark, created, code and money strings. Simple3 holds the same four fields
 * but sets them once through its constructor, whereas this class lets values be filled in one at a
 * time through setters.
 */
package com.example.a2.model;

public class MeApply {
    private String remark;
    private String created;
    private String code;
    private String money;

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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
