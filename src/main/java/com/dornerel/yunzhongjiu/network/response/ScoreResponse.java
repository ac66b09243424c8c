/*
 * Holds one points record as parsed: an id, a description, the points as text and add_time as an
 * int, plus a check flag that the rest of the class never touches.
 */
package com.dornerel.yunzhongjiu.network.response;

/**
 * One points record (one element of data.lists[]).
 */
public class ScoreResponse {

    private int id;
    private String desc;
    private String points;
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

    public String getPoints() {
        return points;
    }

    public int getAdd_time() {
        return add_time;
    }

    /**
     * A new record has check false, as Java starts boolean fields false; only setCheck changes it
     * here.
     */
    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
