/*
 * Holds remark, created, code and money strings, all set by the single constructor in that
 * argument order, with no setters. Because all four arguments are String, swapping two of them
 * compiles without error.
 */
package com.example.a2.model;

public class Simple3 {
    private String remark;
    private String created;
    private String code;
    private String money;

    public Simple3(String remark, String created, String code, String money) {
        this.remark = remark;
        this.created = created;
        this.code = code;
        this.money = money;
    }

    public String getRemark() {
        return remark;
    }

    public String getCreated() {
        return created;
    }

    public String getCode() {
        return code;
    }

    public String getMoney() {
        return money;
    }
}
