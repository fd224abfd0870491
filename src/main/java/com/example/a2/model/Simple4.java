/*
 * Immutable holder of four strings, money, point, hot and extra, all set once by the constructor.
 * There are no setters, so the values never change after construction.
 */
package com.example.a2.model;

public class Simple4 {
    private String money;
    private String point;
    private String hot;
    private String extra;

    public Simple4(String money, String point, String hot, String extra) {
        this.money = money;
        this.point = point;
        this.hot = hot;
        this.extra = extra;
    }

    public String getMoney() {
        return money;
    }

    public String getPoint() {
        return point;
    }

    public String getHot() {
        return hot;
    }

    public String getExtra() {
        return extra;
    }
}
