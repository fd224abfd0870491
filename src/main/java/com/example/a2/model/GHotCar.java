/*
 * One featured car entry with name, img, price, oldPrice, brand, carType and carId, all strings
 * that default to null. carId and carType are plain text here, not references to CarType or CarNew
 * objects. The prices are unparsed text, and no setter checks its argument.
 */
package com.example.a2.model;

public class GHotCar {
    private String name;
    private String img;
    private String price;
    private String oldPrice;
    private String brand;
    private String carType;
    private String carId;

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

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }
}
