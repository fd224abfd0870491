/*
 * Bundles the values gathered for one order: money and payMoney strings, a DOrder, a list of
 * DOrderDetail lines, one MMemberAddress and a list of MMemberAddress. All six are fixed by the
 * constructor. The single address is not required to appear in the list, and neither money value
 * is checked against the detail lines.
 */
package com.example.a2.model;

import java.util.List;

public class OrderSureInfoBo {
    private String money;
    private DOrder dOrder;
    private String payMoney;
    private List<DOrderDetail> dOrderDetail;
    private MMemberAddress mMemberAddress;
    private List<MMemberAddress> mMemberAddressList;

    public OrderSureInfoBo(String money, DOrder dOrder, String payMoney, List<DOrderDetail> dOrderDetail, MMemberAddress mMemberAddress, List<MMemberAddress> mMemberAddressList) {
        this.money = money;
        this.dOrder = dOrder;
        this.payMoney = payMoney;
        this.dOrderDetail = dOrderDetail;
        this.mMemberAddress = mMemberAddress;
        this.mMemberAddressList = mMemberAddressList;
    }

    public String getMoney() {
        return money;
    }

    public DOrder getdOrder() {
        return dOrder;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public List<DOrderDetail> getdOrderDetail() {
        return dOrderDetail;
    }

    public MMemberAddress getmMemberAddress() {
        return mMemberAddress;
    }

    public List<MMemberAddress> getmMemberAddressList() {
        return mMemberAddressList;
    }
}
