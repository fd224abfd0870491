/*
 * A mutable record for one shop: id, name, photo, address, level, brand, telPhone, zb and ext10.
 * Each is a string that defaults to null, and no setter validates or normalises its input.
 */
package com.example.a2.model;

/**
 * DShopBo, DShopVo and DShopExtendBo all nest this type, so a change to its fields reaches each of
 * them.
 */
public class DShop {
    private String id;
    private String name;
    private String photo;
    private String address;
    /**
     * level is text, so comparing levels means parsing it, and no range is enforced.
     */
    private String level;
    private String brand;
    /**
     * telPhone is kept exactly as set, with no format check.
     */
    private String telPhone;
    private String zb;
    private String ext10;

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

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public String getZb() {
        return zb;
    }

    public void setZb(String zb) {
        this.zb = zb;
    }

    public String getExt10() {
        return ext10;
    }

    public void setExt10(String ext10) {
        this.ext10 = ext10;
    }
}
