/*
 * Holds one company record as plain String fields with a getter and setter each, no validation or
 * conversion. Every field starts null until it is set. Serializable lets an instance be written
 * through Java serialization, for example as a Serializable extra.
 */
package com.example.a2.model;

import java.io.Serializable;

/**
 * All fields are Strings, so any field can be serialized as long as it is null or a String.
 */
public class BCompany implements Serializable {
    private String id;
    private String name;
    private String img;
    private String address;
    /**
     * Rate is stored as text; nothing here parses or formats it as a number.
     */
    private String rate;
    private String fzrPhone;
    private String jwd;
    private String phone;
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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getFzrPhone() {
        return fzrPhone;
    }

    public void setFzrPhone(String fzrPhone) {
        this.fzrPhone = fzrPhone;
    }

    public String getJwd() {
        return jwd;
    }

    public void setJwd(String jwd) {
        this.jwd = jwd;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getExt10() {
        return ext10;
    }

    public void setExt10(String ext10) {
        this.ext10 = ext10;
    }
}
