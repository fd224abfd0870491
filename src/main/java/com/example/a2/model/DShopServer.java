/*
 * One service offered by a shop: serviceName, img, price, oldPrice and content. Both prices are
 * strings, and no rule ties oldPrice to price. A caller that shows a discount must parse both
 * values and handle null or non-numeric text itself.
 */
package com.example.a2.model;

public class DShopServer {
    private String serviceName;
    private String img;
    private String price;
    private String oldPrice;
    private String content;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
