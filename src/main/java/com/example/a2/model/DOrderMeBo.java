/*
 * Joins a DOrder with the name, num and img of a product, so one object carries both the order
 * summary and one product's display fields. The DOrder is held by reference and stays null until
 * setdOrder is called.
 */
package com.example.a2.model;

public class DOrderMeBo {
    private DOrder dOrder;
    private String productName;
    private String num;
    private String img;

    public DOrder getdOrder() {
        return dOrder;
    }

    public void setdOrder(DOrder dOrder) {
        this.dOrder = dOrder;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
