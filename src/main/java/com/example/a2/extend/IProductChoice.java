package com.example.a2.extend;

/**
 * 弹窗选择产品接口
 */
public  interface IProductChoice
{
	/**
	 * Called with the chosen product's id, name and explain text.
	 */
	public void select(String id,String name,String explain);
}
