/*
 * Holds one bill line. The server fields are read-only, and a single mutable check flag marks the
 * line as selected.
 */
package com.dornerel.yunzhongjiu.network.databean;

/**
 * One bill (one element of data.lists[]).
 */
public class UserMoneyData {

    private int id;
    private String desc;
    private String money;
    private int add_time;
    /**
     * Set on this side only, for the edit mode.
     */
    private boolean check;

    public int getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }

    public String getMoney() {
        return money;
    }

    public int getAdd_time() {
        return add_time;
    }

    /**
     * false after parsing when the answer has no check key, so a fresh list starts with nothing
     * selected.
     */
    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
