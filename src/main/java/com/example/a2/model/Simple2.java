package com.example.a2.model;

/**
 * Holds values set by three constructors that fill different subsets of id, name, imgUrl, address,
 * extra, rating, brand, price and num. Fields a constructor skips stay null. There are no setters,
 * so a value is fixed once built.
 */
public class Simple2 {
    private String id;
    private String name;
    private String imgUrl;
    private String address;
    private String extra;
    private String rating;
    private String brand;
    private String price;
    private String num;

    public Simple2(String id, String name, String imgUrl, String address, String extra, String rating, String brand) {
        this.id = id;
        this.name = name;
        this.imgUrl = imgUrl;
        this.address = address;
        this.extra = extra;
        this.rating = rating;
        this.brand = brand;
    }

    /**
     * This form leaves id, address, rating and brand null, so getId() returns null for objects
     * built this way. It shares only name, imgUrl and extra with the seven-argument form.
     */
    public Simple2(String name, String imgUrl, String price, String num, String extra) {
        this.name = name;
        this.imgUrl = imgUrl;
        this.price = price;
        this.num = num;
        this.extra = extra;
    }

    public Simple2(String id, String name, String imgUrl) {
        this.id = id;
        this.name = name;
        this.imgUrl = imgUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getAddress() {
        return address;
    }

    public String getExtra() {
        return extra;
    }

    public String getRating() {
        return rating;
    }

    public String getBrand() {
        return brand;
    }

    public String getPrice() {
        return price;
    }

    public String getNum() {
        return num;
    }
}
