package com.example.a2.extend;

/**
 * 弹窗选择产品接口
 */
public  interface IProductChoice
{
	/**
	 * Called with the chosen count, spec id and spec name.
	 */
	public void select(String number,String specsId,String specsName);
}
