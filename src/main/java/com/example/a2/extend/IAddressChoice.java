package com.example.a2.extend;

/**
 * 弹窗选择地址接口
 */
public interface IAddressChoice
{
	//参数：地址id、收货人、完整地址、电话
	public void select(String addressId, String consignee, String address, String phone);
}
