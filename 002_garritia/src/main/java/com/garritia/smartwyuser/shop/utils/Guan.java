/*
 * Single-method callback that receives a position p and an ispeitong value.
 */
package com.garritia.smartwyuser.shop.utils;

/**
 * 刷新购物车
 * 
 *
 */
public interface Guan {
	public void guan(int p, int ispeitong);
}
