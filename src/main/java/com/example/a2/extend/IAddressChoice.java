package com.example.a2.extend;

/**
 * 弹窗选择地址接口
 */
public interface IAddressChoice
{
	//参数：省、市、县、镇
	public void select(String prin, String city, String county, String town);
}
