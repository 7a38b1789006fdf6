/*
 * Sorts ShipperInfoJson objects by the pinyin spelling of their shipper names. Each name is
 * converted through the shared PingYinUtil instance, and the two results are compared as plain
 * strings.
 */
package com.garritia.smartwyuser.util;

import com.garritia.smartwyuser.pojo.ShipperInfoJson;

import java.util.Comparator;

@SuppressWarnings("rawtypes")
public class Pinyin_Comparator implements Comparator {

    /**
     * Either argument that is not a ShipperInfoJson makes the cast throw ClassCastException.
     */
    @Override
    public int compare(final Object o1, final Object o2)
    {
        // 按承运人名称的拼音排序
        final String py1 = PingYinUtil.getInstance()
                .convertChineseToPinyin(((ShipperInfoJson) o1).getShipperName());
        final String py2 = PingYinUtil.getInstance()
                .convertChineseToPinyin(((ShipperInfoJson) o2).getShipperName());
        return py1.compareTo(py2);

    }

    @Override
    public boolean equals(final Object object)
    {
        return super.equals(object);
    }

}
