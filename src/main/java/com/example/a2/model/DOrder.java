/*
 * Describes one order summary: orderNo, status, payMoney, realPayMoney, created and kdNo. Money
 * amounts and the created value are held as strings, so no rounding, currency or date format is
 * enforced here. payMoney and realPayMoney are independent fields, and nothing keeps them
 * consistent with each other.
 */
package com.example.a2.model;

public class DOrder {
    private String orderNo;
    private String status;
    private String payMoney;
    private String realPayMoney;
    private String created;
    private String kdNo;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getRealPayMoney() {
        return realPayMoney;
    }

    public void setRealPayMoney(String realPayMoney) {
        this.realPayMoney = realPayMoney;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getKdNo() {
        return kdNo;
    }

    public void setKdNo(String kdNo) {
        this.kdNo = kdNo;
    }
}
