/*
 * Three score levels, each pairing an Integer (5, 3, 1) with a display label, plus lookups by
 * number or by label. A static block fills two HashMaps from values() when the class loads, and
 * both lookups fall back to GENERAL for any key not found.
 */
package com.garritia.smartwylib.pojo.def;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户评价枚举
 *
 */
@SuppressLint("UseSparseArrays")
public enum UserScoreEnum
{
	/**
	 * 好评
	 */
	GOOD(5, "好评"),
	/**
	 * 中评
	 */
	GENERAL(3, "中评"), 
	/**
	 * 差评
	 */
	BAD(1, "差评");
    private static final Map<Integer, UserScoreEnum> intToEnum = new HashMap<Integer, UserScoreEnum>();
    private static final Map<String, UserScoreEnum> strToEnum = new HashMap<String, UserScoreEnum>();
    static {
        for (UserScoreEnum status : UserScoreEnum.values()) {
        	strToEnum.put(status.strValue(), status);
            intToEnum.put(status.intValue(), status);
        }
    }

    /**
     * Overloads the built-in valueOf(String) by parameter type; an unknown or null number, e.g. 4,
     * returns GENERAL.
     */
    public static UserScoreEnum valueOf(Integer business) {
        UserScoreEnum commonEnum = intToEnum.get(business);
        return checkResult(commonEnum);
    }

    /**
     * Trims before lookup, so " 好评 " finds GOOD; a null argument throws NullPointerException at
     * trim.
     */
    public static UserScoreEnum toEnum(String type) {
        UserScoreEnum commonEnum = strToEnum.get(type.trim());
        return checkResult(commonEnum);
    }

    ;
    private Integer intValue;
    private String strValue;

    UserScoreEnum(Integer intVal, String strVal) {
        this.intValue = intVal;
        this.strValue = strVal;
    }

    public Integer intValue() {
        return intValue;
    }

    public Byte byteValue() {
        return intValue.byteValue();
    }

    public String strValue() {
        return strValue;
    }

    public Boolean compare(Integer b) {
        return (intValue.equals(b)) ? true : false;
    }

    private static UserScoreEnum checkResult(UserScoreEnum userScore) {
        if (userScore == null) {
        	userScore = GENERAL;
        }

        return userScore;
    }

}
