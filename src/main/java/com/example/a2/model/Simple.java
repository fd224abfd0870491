/*
 * Holds up to nine values, set only through six constructors that each fill a different subset of
 * id, name, img, selectImg, imgUrl, price, oldPrice, tag and specsId. Any field a constructor
 * skips stays null, or 0 for the two ints. There are getters but no setters, so a value cannot
 * change after construction.
 */
package com.example.a2.model;

public class Simple {
    private String id;
    private String name;
    /**
     * img and selectImg are ints, while imgUrl is text. No constructor sets both an int image and
     * imgUrl.
     */
    private int img;
    private int selectImg;
    private String imgUrl;
    private String price;
    private String oldPrice;
    private String tag;
    private String specsId;

    public Simple(String name, int img) {
        this.name = name;
        this.img = img;
    }

    public Simple(String name, String imgUrl, String price, String oldPrice) {
        this.name = name;
        this.imgUrl = imgUrl;
        this.price = price;
        this.oldPrice = oldPrice;
    }

    public Simple(String name, int img, int selectImg) {
        this.name = name;
        this.img = img;
        this.selectImg = selectImg;
    }

    public Simple(String name, String imgUrl, String price, String oldPrice, String tag) {
        this.name = name;
        this.imgUrl = imgUrl;
        this.price = price;
        this.oldPrice = oldPrice;
        this.tag = tag;
    }

    /**
     * Sets only id and name. The two ints read back as 0, and every other string reads back as
     * null; for example, getPrice() returns null.
     */
    public Simple(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public Simple(String id, String name, String imgUrl, String price, String oldPrice, String tag, String specsId) {
        this.id = id;
        this.name = name;
        this.imgUrl = imgUrl;
        this.price = price;
        this.oldPrice = oldPrice;
        this.tag = tag;
        this.specsId = specsId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getImg() {
        return img;
    }

    public int getSelectImg() {
        return selectImg;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public String getTag() {
        return tag;
    }

    public String getSpecsId() {
        return specsId;
    }
}
