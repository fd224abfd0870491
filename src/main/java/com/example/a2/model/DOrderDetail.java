/*
 * One line of an order's contents: product name and image, money, num and ext1. num is a string
 * here, unlike the int num in PBuyCar, so a quantity must be parsed before any total is computed.
 * Nothing here relates money to num.
 */
package com.example.a2.model;

public class DOrderDetail {
    private String productName;
    private String productImg;
    private String money;
    private String num;
    private String ext1;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductImg() {
        return productImg;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }
}
