/*
 * Holds a single img string, which is null until setImg is called.
 */
package com.example.a2.model;

public class GBanner {
    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
