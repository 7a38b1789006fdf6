package com.garritia.smartwyuser.shop.bean;

/**
 * 购物车应答中的收货地址（ADDRESS）。应用不读取其中的字段。
 */
public class GouWuCheAddress {
}
