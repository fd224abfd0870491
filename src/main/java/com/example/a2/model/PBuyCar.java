/*
 * One line with its own id, the productId and specsId it refers to, a quantity, and the product's
 * money, name, shop name, specs text and image held as strings. Every field except num defaults to
 * null and is stored by its setter without checks.
 */
package com.example.a2.model;

public class PBuyCar {
    private String id;
    private String productId;
    private String specsId;
    /**
     * num is an int, so it defaults to 0 rather than null. No bound is checked, and a negative
     * value is stored as given.
     */
    private int num;
    /**
     * productMoney is text, so a line total needs it parsed and multiplied by num; for example,
     * "12.50" and 3 give 37.50.
     */
    private String productMoney;
    private String productName;
    private String shopName;
    private String productSpecs;
    private String productImg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSpecsId() {
        return specsId;
    }

    public void setSpecsId(String specsId) {
        this.specsId = specsId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getProductMoney() {
        return productMoney;
    }

    public void setProductMoney(String productMoney) {
        this.productMoney = productMoney;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getProductSpecs() {
        return productSpecs;
    }

    public void setProductSpecs(String productSpecs) {
        this.productSpecs = productSpecs;
    }

    public String getProductImg() {
        return productImg;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }
}
