/*
 * Callback set keyed by list position; sumjia and sumjian also receive a num string.
 */
package com.garritia.smartwyuser.shop.utils;

/**
 * 购物车
 * 
 *
 */
public interface GouWuCheCheck {

	public void changshi(int position);

	public void canyin(int position);//餐饮

	public void sumjia(int position, String num);//总价+

	public void sumjian(int position, String num);//总价-

}
