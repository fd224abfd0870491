/*
 * Describes one specs entry and its display data: its own id, the productId it belongs to, a specs
 * name, and the product's name, image, price, oldPrice, productSecond, productContent, productTag,
 * productSell, point and productCategoryId. Every value is a string that starts as null and is
 * stored by its setter unchecked. DShopBo, IndexVo, PProductInfoVo and PointVo all use it as their
 * item type, so a field change here affects each of them.
 */
package com.example.a2.model;

public class PProductSpecs {
    /**
     * id and productId are separate fields, so one productId can appear on several entries, each
     * with its own id.
     */
    private String id;
    private String productId;
    private String name;
    private String productName;
    private String productImg;
    /**
     * price and oldPrice are text, and no rule requires oldPrice to exceed price. A discount shown
     * from them must parse both.
     */
    private String price;
    private String oldPrice;
    private String productSecond;
    private String productContent;
    private String productTag;
    private String productSell;
    private String point;
    private String productCategoryId;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    public String getProductSecond() {
        return productSecond;
    }

    public void setProductSecond(String productSecond) {
        this.productSecond = productSecond;
    }

    public String getProductContent() {
        return productContent;
    }

    public void setProductContent(String productContent) {
        this.productContent = productContent;
    }

    public String getProductTag() {
        return productTag;
    }

    public void setProductTag(String productTag) {
        this.productTag = productTag;
    }

    public String getProductSell() {
        return productSell;
    }

    public void setProductSell(String productSell) {
        this.productSell = productSell;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getProductCategoryId() {
        return productCategoryId;
    }

    public void setProductCategoryId(String productCategoryId) {
        this.productCategoryId = productCategoryId;
    }
}
