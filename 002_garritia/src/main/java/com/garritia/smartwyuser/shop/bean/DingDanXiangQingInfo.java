/*
 * Holds one record of order fields, such as ORDERNO, ORDERSTATUS, several fee values, the
 * CONSIGNEE group and GOODSLIST, with a get and set pair for each field. Every value is a String
 * except GOODSLIST, a list of OrderShangpinLiebiao items. Amounts, counts, flags and times
 * therefore go in and come out as text, and any arithmetic or comparison is left to the caller.
 * Nothing is computed, checked or linked between fields: each setter writes one field, each getter
 * reads it back, and any field never set stays null.
 */
package com.garritia.smartwyuser.shop.bean;

import java.util.List;

/**
 * No constructor is declared, so only the implicit no-argument one exists and every field starts
 * at null. The fields have package access, so classes in this package can read or write them
 * directly without going through the accessors.
 */
public class DingDanXiangQingInfo {
    /**
     * PACKFEE and TEL sit apart from the main field block, with their accessors beside them. Their
     * position changes nothing, since Java lets fields and methods appear in any order within a
     * class.
     */
    String PACKFEE;

    public String getPACKFEE() {
        return PACKFEE;
    }

    public void setPACKFEE(String PACKFEE) {
        this.PACKFEE = PACKFEE;
    }

    /**
     * TEL is a separate field from CONSIGNEETEL. Setting one never changes the other, so code that
     * reads one must not expect the other to match.
     */
    String TEL;

    public String getTEL() {
        return TEL;
    }

    public void setTEL(String TEL) {
        this.TEL = TEL;
    }

    /**
     * Every field in this block is a String with no initial value, so a field that was never set
     * reads back as null, not as an empty string. Check for null before calling methods such as
     * equals or length on a returned value.
     */
    String RETURNSTATUS;
    String PROVINCENAME;
    String CITYNAME;
    String DISTRICTNAME;
    String STORENAME;
    String RECEIVETIME;
    /**
     * PLATEDELETED, USERDELETED and DELIVERYMANDELETED are text, not booleans, so a test on them
     * must compare strings with equals. Using == compares references and can return false even
     * when the text is the same.
     */
    String PLATEDELETED;
    String ORDERPAYNO;
    /**
     * TOTALFEE, GOODSMONEY, SHIPPINGFEE, NEEDPAY, COUPONPAY, BALANCEPAY, ONLINEPAY and PACKFEE are
     * independent strings that the class never sums or cross-checks. For example, with TOTALFEE
     * set to "10.00" and SHIPPINGFEE set to "2.00", NEEDPAY still holds only what its own setter
     * was given.
     */
    String TOTALFEE;
    String TIMEUSED;
    /**
     * The field is spelled INTERGRAL and its accessors are getINTERGRAL and setINTERGRAL. Renaming
     * the field alone would leave the accessor bodies referring to a name that no longer exists,
     * and the class would not compile.
     */
    String INTERGRAL;
    String STOREVILLAGEID;
    String SHIPPINGSTATUS;
    String ROOMNO;
    String USER_COUPON_ID;
    /**
     * SUM and NUM are text as well and must be parsed before any arithmetic. Integer.parseInt
     * throws NumberFormatException for null and for text such as "2.5".
     */
    String SUM;
    String CONSIGNEEPROVINCE;
    String ORDERTYPE;
    String PAYSTATUS;
    String CONSIGNEEDISTRICT;
    String USERDELETED;
    String COUPONPAY;
    String DELIVERYMANDELETED;
    String VILLAGEID;
    String PLANTIME;
    String BUILDINGNO;
    String PAYTYPE;
    String ORDERSTATUS;
    String PAYACCOUNT;
    /**
     * ORDER_ID and ORDERNO are two separate strings, as are ORDERPAYNO and PAYTRADENO, and nothing
     * here keeps either pair consistent.
     */
    String ORDER_ID;
    String CONSIGNEETEL;
    String EXPECTRECEIVETIME;
    String SETTLEMENTSTATUS;
    /**
     * The field is spelled CONFIRMCONENT, and getCONFIRMCONENT and setCONFIRMCONENT use the same
     * spelling, so a rename has to change all three together.
     */
    String CONFIRMCONENT;
    String CONSIGNEECITY;
    String AREA_ID;
    String CONFIRMTIME;
    String ROOMFLOOR;
    /**
     * GOODSLIST is the only field that is not a String. It stays null until setGOODSLIST is called
     * and may also be set to an empty list, so a loop over it must check for null first.
     */
    List<OrderShangpinLiebiao> GOODSLIST;
    String NUM;
    String USER_ID;
    String ROOM_ID;
    String NEEDPAY;
    String PAYTRADENO;
    String ADDRESS;
    String ORDERCONTENT;
    /**
     * ADDTIME and the other time fields (RECEIVETIME, PAYTIME, SHIPPINGTIME, PACKAGETIME,
     * CONFIRMTIME, PLANTIME, EXPECTTIME, EXPECTRECEIVETIME) are unparsed text. Comparing them with
     * compareTo orders them character by character, which matches time order only if every value
     * uses the same fixed-width layout.
     */
    String ADDTIME;
    String ORDERTIPS;
    String ORDERNO;
    String STORE_ID;
    String URGESTATUS;
    String PACKAGETIME;
    String SHIPPINGTIME;
    String GOODSMONEY;
    /**
     * STATUSNAME is not derived from ORDERSTATUS, PAYSTATUS or SHIPPINGSTATUS; each field holds
     * whatever its own setter last received.
     */
    String STATUSNAME;
    String PAYTIME;
    String SHIPPINGFEE;
    String ONLINEPAY;
    String DELIVERYTYPE;
    String EXPECTTIME;
    String VERIFICATIONCODE;
    String BALANCEPAY;
    String CONSIGNEE;

    /**
     * Each accessor below reads or writes exactly one field, with no check, trimming or
     * conversion. Null, empty or repeated values are stored and returned as given, and a later set
     * simply replaces the earlier value.
     */
    public String getRETURNSTATUS() {
        return RETURNSTATUS;
    }

    public void setRETURNSTATUS(String RETURNSTATUS) {
        this.RETURNSTATUS = RETURNSTATUS;
    }

    public String getPROVINCENAME() {
        return PROVINCENAME;
    }

    public void setPROVINCENAME(String PROVINCENAME) {
        this.PROVINCENAME = PROVINCENAME;
    }

    public String getCITYNAME() {
        return CITYNAME;
    }

    public void setCITYNAME(String CITYNAME) {
        this.CITYNAME = CITYNAME;
    }

    public String getDISTRICTNAME() {
        return DISTRICTNAME;
    }

    public void setDISTRICTNAME(String DISTRICTNAME) {
        this.DISTRICTNAME = DISTRICTNAME;
    }

    public String getSTORENAME() {
        return STORENAME;
    }

    public void setSTORENAME(String STORENAME) {
        this.STORENAME = STORENAME;
    }

    public String getRECEIVETIME() {
        return RECEIVETIME;
    }

    public void setRECEIVETIME(String RECEIVETIME) {
        this.RECEIVETIME = RECEIVETIME;
    }

    public String getPLATEDELETED() {
        return PLATEDELETED;
    }

    public void setPLATEDELETED(String PLATEDELETED) {
        this.PLATEDELETED = PLATEDELETED;
    }

    public String getORDERPAYNO() {
        return ORDERPAYNO;
    }

    public void setORDERPAYNO(String ORDERPAYNO) {
        this.ORDERPAYNO = ORDERPAYNO;
    }

    public String getTOTALFEE() {
        return TOTALFEE;
    }

    public void setTOTALFEE(String TOTALFEE) {
        this.TOTALFEE = TOTALFEE;
    }

    public String getTIMEUSED() {
        return TIMEUSED;
    }

    public void setTIMEUSED(String TIMEUSED) {
        this.TIMEUSED = TIMEUSED;
    }

    public String getINTERGRAL() {
        return INTERGRAL;
    }

    public void setINTERGRAL(String INTERGRAL) {
        this.INTERGRAL = INTERGRAL;
    }

    public String getSTOREVILLAGEID() {
        return STOREVILLAGEID;
    }

    public void setSTOREVILLAGEID(String STOREVILLAGEID) {
        this.STOREVILLAGEID = STOREVILLAGEID;
    }

    public String getSHIPPINGSTATUS() {
        return SHIPPINGSTATUS;
    }

    public void setSHIPPINGSTATUS(String SHIPPINGSTATUS) {
        this.SHIPPINGSTATUS = SHIPPINGSTATUS;
    }

    public String getROOMNO() {
        return ROOMNO;
    }

    public void setROOMNO(String ROOMNO) {
        this.ROOMNO = ROOMNO;
    }

    public String getUSER_COUPON_ID() {
        return USER_COUPON_ID;
    }

    public void setUSER_COUPON_ID(String USER_COUPON_ID) {
        this.USER_COUPON_ID = USER_COUPON_ID;
    }

    public String getSUM() {
        return SUM;
    }

    public void setSUM(String SUM) {
        this.SUM = SUM;
    }

    public String getCONSIGNEEPROVINCE() {
        return CONSIGNEEPROVINCE;
    }

    public void setCONSIGNEEPROVINCE(String CONSIGNEEPROVINCE) {
        this.CONSIGNEEPROVINCE = CONSIGNEEPROVINCE;
    }

    public String getORDERTYPE() {
        return ORDERTYPE;
    }

    public void setORDERTYPE(String ORDERTYPE) {
        this.ORDERTYPE = ORDERTYPE;
    }

    public String getPAYSTATUS() {
        return PAYSTATUS;
    }

    public void setPAYSTATUS(String PAYSTATUS) {
        this.PAYSTATUS = PAYSTATUS;
    }

    public String getCONSIGNEEDISTRICT() {
        return CONSIGNEEDISTRICT;
    }

    public void setCONSIGNEEDISTRICT(String CONSIGNEEDISTRICT) {
        this.CONSIGNEEDISTRICT = CONSIGNEEDISTRICT;
    }

    public String getUSERDELETED() {
        return USERDELETED;
    }

    public void setUSERDELETED(String USERDELETED) {
        this.USERDELETED = USERDELETED;
    }

    public String getCOUPONPAY() {
        return COUPONPAY;
    }

    public void setCOUPONPAY(String COUPONPAY) {
        this.COUPONPAY = COUPONPAY;
    }

    public String getDELIVERYMANDELETED() {
        return DELIVERYMANDELETED;
    }

    public void setDELIVERYMANDELETED(String DELIVERYMANDELETED) {
        this.DELIVERYMANDELETED = DELIVERYMANDELETED;
    }

    public String getVILLAGEID() {
        return VILLAGEID;
    }

    public void setVILLAGEID(String VILLAGEID) {
        this.VILLAGEID = VILLAGEID;
    }

    public String getPLANTIME() {
        return PLANTIME;
    }

    public void setPLANTIME(String PLANTIME) {
        this.PLANTIME = PLANTIME;
    }

    public String getBUILDINGNO() {
        return BUILDINGNO;
    }

    public void setBUILDINGNO(String BUILDINGNO) {
        this.BUILDINGNO = BUILDINGNO;
    }

    public String getPAYTYPE() {
        return PAYTYPE;
    }

    public void setPAYTYPE(String PAYTYPE) {
        this.PAYTYPE = PAYTYPE;
    }

    public String getORDERSTATUS() {
        return ORDERSTATUS;
    }

    /**
     * Overwrites only ORDERSTATUS; STATUSNAME keeps its old value unless setSTATUSNAME is also
     * called.
     */
    public void setORDERSTATUS(String ORDERSTATUS) {
        this.ORDERSTATUS = ORDERSTATUS;
    }

    public String getPAYACCOUNT() {
        return PAYACCOUNT;
    }

    public void setPAYACCOUNT(String PAYACCOUNT) {
        this.PAYACCOUNT = PAYACCOUNT;
    }

    public String getORDER_ID() {
        return ORDER_ID;
    }

    public void setORDER_ID(String ORDER_ID) {
        this.ORDER_ID = ORDER_ID;
    }

    public String getCONSIGNEETEL() {
        return CONSIGNEETEL;
    }

    public void setCONSIGNEETEL(String CONSIGNEETEL) {
        this.CONSIGNEETEL = CONSIGNEETEL;
    }

    public String getEXPECTRECEIVETIME() {
        return EXPECTRECEIVETIME;
    }

    public void setEXPECTRECEIVETIME(String EXPECTRECEIVETIME) {
        this.EXPECTRECEIVETIME = EXPECTRECEIVETIME;
    }

    public String getSETTLEMENTSTATUS() {
        return SETTLEMENTSTATUS;
    }

    public void setSETTLEMENTSTATUS(String SETTLEMENTSTATUS) {
        this.SETTLEMENTSTATUS = SETTLEMENTSTATUS;
    }

    public String getCONFIRMCONENT() {
        return CONFIRMCONENT;
    }

    public void setCONFIRMCONENT(String CONFIRMCONENT) {
        this.CONFIRMCONENT = CONFIRMCONENT;
    }

    public String getCONSIGNEECITY() {
        return CONSIGNEECITY;
    }

    public void setCONSIGNEECITY(String CONSIGNEECITY) {
        this.CONSIGNEECITY = CONSIGNEECITY;
    }

    public String getAREA_ID() {
        return AREA_ID;
    }

    public void setAREA_ID(String AREA_ID) {
        this.AREA_ID = AREA_ID;
    }

    public String getCONFIRMTIME() {
        return CONFIRMTIME;
    }

    public void setCONFIRMTIME(String CONFIRMTIME) {
        this.CONFIRMTIME = CONFIRMTIME;
    }

    public String getROOMFLOOR() {
        return ROOMFLOOR;
    }

    public void setROOMFLOOR(String ROOMFLOOR) {
        this.ROOMFLOOR = ROOMFLOOR;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through the result
     * changes this object's GOODSLIST.
     */
    public List<OrderShangpinLiebiao> getGOODSLIST() {
        return GOODSLIST;
    }

    /**
     * Keeps the caller's list reference without copying it. Later changes the caller makes to that
     * list show up here, and passing null clears the field.
     */
    public void setGOODSLIST(List<OrderShangpinLiebiao> GOODSLIST) {
        this.GOODSLIST = GOODSLIST;
    }

    public String getNUM() {
        return NUM;
    }

    public void setNUM(String NUM) {
        this.NUM = NUM;
    }

    public String getUSER_ID() {
        return USER_ID;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    public String getROOM_ID() {
        return ROOM_ID;
    }

    public void setROOM_ID(String ROOM_ID) {
        this.ROOM_ID = ROOM_ID;
    }

    public String getNEEDPAY() {
        return NEEDPAY;
    }

    public void setNEEDPAY(String NEEDPAY) {
        this.NEEDPAY = NEEDPAY;
    }

    public String getPAYTRADENO() {
        return PAYTRADENO;
    }

    public void setPAYTRADENO(String PAYTRADENO) {
        this.PAYTRADENO = PAYTRADENO;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    public String getORDERCONTENT() {
        return ORDERCONTENT;
    }

    public void setORDERCONTENT(String ORDERCONTENT) {
        this.ORDERCONTENT = ORDERCONTENT;
    }

    public String getADDTIME() {
        return ADDTIME;
    }

    public void setADDTIME(String ADDTIME) {
        this.ADDTIME = ADDTIME;
    }

    public String getORDERTIPS() {
        return ORDERTIPS;
    }

    public void setORDERTIPS(String ORDERTIPS) {
        this.ORDERTIPS = ORDERTIPS;
    }

    public String getORDERNO() {
        return ORDERNO;
    }

    public void setORDERNO(String ORDERNO) {
        this.ORDERNO = ORDERNO;
    }

    public String getSTORE_ID() {
        return STORE_ID;
    }

    public void setSTORE_ID(String STORE_ID) {
        this.STORE_ID = STORE_ID;
    }

    public String getURGESTATUS() {
        return URGESTATUS;
    }

    public void setURGESTATUS(String URGESTATUS) {
        this.URGESTATUS = URGESTATUS;
    }

    public String getPACKAGETIME() {
        return PACKAGETIME;
    }

    public void setPACKAGETIME(String PACKAGETIME) {
        this.PACKAGETIME = PACKAGETIME;
    }

    public String getSHIPPINGTIME() {
        return SHIPPINGTIME;
    }

    public void setSHIPPINGTIME(String SHIPPINGTIME) {
        this.SHIPPINGTIME = SHIPPINGTIME;
    }

    public String getGOODSMONEY() {
        return GOODSMONEY;
    }

    public void setGOODSMONEY(String GOODSMONEY) {
        this.GOODSMONEY = GOODSMONEY;
    }

    public String getSTATUSNAME() {
        return STATUSNAME;
    }

    public void setSTATUSNAME(String STATUSNAME) {
        this.STATUSNAME = STATUSNAME;
    }

    public String getPAYTIME() {
        return PAYTIME;
    }

    public void setPAYTIME(String PAYTIME) {
        this.PAYTIME = PAYTIME;
    }

    public String getSHIPPINGFEE() {
        return SHIPPINGFEE;
    }

    public void setSHIPPINGFEE(String SHIPPINGFEE) {
        this.SHIPPINGFEE = SHIPPINGFEE;
    }

    public String getONLINEPAY() {
        return ONLINEPAY;
    }

    public void setONLINEPAY(String ONLINEPAY) {
        this.ONLINEPAY = ONLINEPAY;
    }

    public String getDELIVERYTYPE() {
        return DELIVERYTYPE;
    }

    public void setDELIVERYTYPE(String DELIVERYTYPE) {
        this.DELIVERYTYPE = DELIVERYTYPE;
    }

    public String getEXPECTTIME() {
        return EXPECTTIME;
    }

    public void setEXPECTTIME(String EXPECTTIME) {
        this.EXPECTTIME = EXPECTTIME;
    }

    public String getVERIFICATIONCODE() {
        return VERIFICATIONCODE;
    }

    public void setVERIFICATIONCODE(String VERIFICATIONCODE) {
        this.VERIFICATIONCODE = VERIFICATIONCODE;
    }

    public String getBALANCEPAY() {
        return BALANCEPAY;
    }

    public void setBALANCEPAY(String BALANCEPAY) {
        this.BALANCEPAY = BALANCEPAY;
    }

    public String getCONSIGNEE() {
        return CONSIGNEE;
    }

    /**
     * Like every other setter, this one touches only its own field, so the order in which the
     * setters are called does not matter.
     */
    public void setCONSIGNEE(String CONSIGNEE) {
        this.CONSIGNEE = CONSIGNEE;
    }
}
