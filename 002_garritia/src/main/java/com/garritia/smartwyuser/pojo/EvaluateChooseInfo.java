/*
 * Plain holder for one rating option: a display name, two drawable resource IDs for the selected
 * and unselected states, and the UserScoreEnum it stands for.
 */
package com.garritia.smartwyuser.pojo;

import com.garritia.smartwylib.pojo.def.UserScoreEnum;

/**
 * 评价选项对象
 */
public class EvaluateChooseInfo {


    private String name ;
    private int selectResId ;
    private int unselectResId ;
    private UserScoreEnum userScoreEnum ;

    /**
     * Leaves name and score null and both resource IDs at 0, which is never a valid Android
     * resource ID, so the setters must fill them before use.
     */
    public EvaluateChooseInfo() {
    }


    /**
     * Stores all four values as given, with no null or range checks.
     */
    public EvaluateChooseInfo(String name, int selectResId, int unselectResId, UserScoreEnum userScoreEnum) {
        this.name = name;
        this.selectResId = selectResId;
        this.unselectResId = unselectResId;
        this.userScoreEnum = userScoreEnum;
    }

    public UserScoreEnum getUserScoreEnum() {
        return userScoreEnum;
    }

    public void setUserScoreEnum(UserScoreEnum userScoreEnum) {
        this.userScoreEnum = userScoreEnum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSelectResId() {
        return selectResId;
    }

    public void setSelectResId(int selectResId) {
        this.selectResId = selectResId;
    }

    public int getUnselectResId() {
        return unselectResId;
    }

    public void setUnselectResId(int unselectResId) {
        this.unselectResId = unselectResId;
    }
}
