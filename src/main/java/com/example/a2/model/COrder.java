/*
 * Holds one order record as String fields with plain getters and setters. Nothing checks or
 * converts values, and every field stays null until it is set. Unlike BCompany, this class is not
 * Serializable.
 */
package com.example.a2.model;

public class COrder {
    private String id;
    /**
     * Status is free text; no set of allowed values is enforced here.
     */
    private String status;
    private String carType;
    private String carInfo;
    /**
     * Amounts and times are Strings, so any arithmetic or date handling must parse them first.
     */
    private String payMoney;
    private String payTime;
    private String ext1;
    private String ext2;
    private String conectName;
    private String conectPhone;
    private String remark;
    /**
     * buyMoney is stored next to payMoney with no relation between them checked here.
     */
    private String buyMoney;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(String carInfo) {
        this.carInfo = carInfo;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public String getConectName() {
        return conectName;
    }

    public void setConectName(String conectName) {
        this.conectName = conectName;
    }

    public String getConectPhone() {
        return conectPhone;
    }

    public void setConectPhone(String conectPhone) {
        this.conectPhone = conectPhone;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBuyMoney() {
        return buyMoney;
    }

    public void setBuyMoney(String buyMoney) {
        this.buyMoney = buyMoney;
    }
}
