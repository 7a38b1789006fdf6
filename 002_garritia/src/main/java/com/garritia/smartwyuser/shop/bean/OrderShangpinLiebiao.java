/*
 * Holds one order line as eleven String fields and a float rating, each with a getter and setter.
 * It implements Parcelable so an instance can be written to an Android Parcel and rebuilt from it.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor, which CREATOR
 * calls, reads them back in that same order, so the two sequences must stay matched.
 */
package com.garritia.smartwyuser.shop.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单 商品列表信息
 */
public class OrderShangpinLiebiao implements Parcelable {


    /**
     * PRICE, AMOUNT, MARKETPRICE and GOODSPRICE are kept as String, so this class does no parsing
     * or checking of their values, and an unset field stays null.
     */
    String ORDER_DETAIL_ID;
    String GOODS_ID;
    String GOODSNAME;
    String SPECIFICATIONS;
    String PRICE;
    String AMOUNT;
    String LOGOIMG;
    String ISPROMOTION;
    String MARKETPRICE;
    String GOODSPRICE;
    String COMMENT;

    /**
     * The only non-String field; it is 0.0 until set and is the last value written to and read
     * from the parcel.
     */
    float rating;

    public String getORDER_DETAIL_ID() {
        return ORDER_DETAIL_ID;
    }

    public void setORDER_DETAIL_ID(String ORDER_DETAIL_ID) {
        this.ORDER_DETAIL_ID = ORDER_DETAIL_ID;
    }

    public String getGOODS_ID() {
        return GOODS_ID;
    }

    public void setGOODS_ID(String GOODS_ID) {
        this.GOODS_ID = GOODS_ID;
    }

    public String getGOODSNAME() {
        return GOODSNAME;
    }

    public void setGOODSNAME(String GOODSNAME) {
        this.GOODSNAME = GOODSNAME;
    }

    public String getSPECIFICATIONS() {
        return SPECIFICATIONS;
    }

    public void setSPECIFICATIONS(String SPECIFICATIONS) {
        this.SPECIFICATIONS = SPECIFICATIONS;
    }

    public String getPRICE() {
        return PRICE;
    }

    public void setPRICE(String PRICE) {
        this.PRICE = PRICE;
    }

    public String getAMOUNT() {
        return AMOUNT;
    }

    public void setAMOUNT(String AMOUNT) {
        this.AMOUNT = AMOUNT;
    }

    public String getLOGOIMG() {
        return LOGOIMG;
    }

    public void setLOGOIMG(String LOGOIMG) {
        this.LOGOIMG = LOGOIMG;
    }

    public String getISPROMOTION() {
        return ISPROMOTION;
    }

    public void setISPROMOTION(String ISPROMOTION) {
        this.ISPROMOTION = ISPROMOTION;
    }

    public String getMARKETPRICE() {
        return MARKETPRICE;
    }

    public void setMARKETPRICE(String MARKETPRICE) {
        this.MARKETPRICE = MARKETPRICE;
    }

    public String getGOODSPRICE() {
        return GOODSPRICE;
    }

    public void setGOODSPRICE(String GOODSPRICE) {
        this.GOODSPRICE = GOODSPRICE;
    }

    public String getCOMMENT() {
        return COMMENT;
    }

    public void setCOMMENT(String COMMENT) {
        this.COMMENT = COMMENT;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(ORDER_DETAIL_ID);
        parcel.writeString(GOODS_ID);
        parcel.writeString(GOODSNAME);
        parcel.writeString(SPECIFICATIONS);
        parcel.writeString(PRICE);
        parcel.writeString(AMOUNT);
        parcel.writeString(LOGOIMG);
        parcel.writeString(ISPROMOTION);
        parcel.writeString(MARKETPRICE);
        parcel.writeString(GOODSPRICE);
        parcel.writeString(COMMENT);
        // The float is written after the eleven strings, so the reader must call readFloat only
        // after reading all eleven.
        parcel.writeFloat(rating);
    }

    /**
     * Leaves every string null and rating at 0 for callers that fill the object through setters.
     */
    public OrderShangpinLiebiao() {
    }

    /**
     * Reads in exactly the write order. If two writeString calls were swapped without swapping the
     * reads, GOODS_ID's value would land in ORDER_DETAIL_ID and the other way round.
     */
    protected OrderShangpinLiebiao(android.os.Parcel in) {
        ORDER_DETAIL_ID = in.readString();
        GOODS_ID = in.readString();
        GOODSNAME = in.readString();
        SPECIFICATIONS = in.readString();
        PRICE = in.readString();
        AMOUNT = in.readString();
        LOGOIMG = in.readString();
        ISPROMOTION = in.readString();
        MARKETPRICE = in.readString();
        GOODSPRICE = in.readString();
        COMMENT = in.readString();
        rating = in.readFloat();
    }

    /**
     * Android's Parcelable contract looks for this public static CREATOR field; createFromParcel
     * hands the Parcel to the protected constructor.
     */
    public static final Creator<OrderShangpinLiebiao> CREATOR = new Creator<OrderShangpinLiebiao>() {
        @Override
        public OrderShangpinLiebiao createFromParcel(Parcel in) {
            return new OrderShangpinLiebiao(in);
        }

        @Override
        public OrderShangpinLiebiao[] newArray(int size) {
            return new OrderShangpinLiebiao[size];
        }
    };
}
