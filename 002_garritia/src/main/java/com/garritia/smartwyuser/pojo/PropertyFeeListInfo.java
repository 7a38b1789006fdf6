/*
 * Holds one customer's SN code with two lists of PropertyFeeInfo, unpaid and paid, each of which
 * is null until set.
 */
package com.garritia.smartwyuser.pojo;

import com.garritia.smartwylib.pojo.json.PropertyFeeInfo;

import java.util.List;

/* 物业费列表对象 */
public class PropertyFeeListInfo {

    private String sn ;  	 			// 客户唯一标识SN码
    private List<PropertyFeeInfo> arrears ; 	// 未交物业费列表
    private List<PropertyFeeInfo> paied ; 	// 已交物业费列表

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller change this
     * object.
     */
    public List<PropertyFeeInfo> getArrears() {
        return arrears;
    }

    public void setArrears(List<PropertyFeeInfo> arrears) {
        this.arrears = arrears;
    }

    public List<PropertyFeeInfo> getPaied() {
        return paied;
    }

    public void setPaied(List<PropertyFeeInfo> paied) {
        this.paied = paied;
    }

    @Override
    public String toString() {
        // Each list is printed through its own toString, which formats every PropertyFeeInfo
        // element.
        return "PropertyFeeListInfo [sn=" + sn + ", arrears=" + arrears
                + ", paied=" + paied + "]";
    }

}
