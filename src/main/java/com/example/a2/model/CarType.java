/*
 * Holds one car type record as plain strings: id, name, logo, price, sizetype and salestate. Price
 * is text rather than a number, so a caller that does arithmetic or sorts by price must parse it
 * first. The setters accept any value, including null or an empty string.
 */
package com.example.a2.model;

public class CarType {
    private String id;
    private String name;
    private String logo;
    private String price;
    private String sizetype;
    private String salestate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSizetype() {
        return sizetype;
    }

    public void setSizetype(String sizetype) {
        this.sizetype = sizetype;
    }

    public String getSalestate() {
        return salestate;
    }

    public void setSalestate(String salestate) {
        this.salestate = salestate;
    }
}
