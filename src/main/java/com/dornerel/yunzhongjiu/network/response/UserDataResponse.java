/*
 * Holds the user info parsed from decrypted text, so it has no BaseResponse envelope. It gives
 * user_id, mobile, user_money as text, yun_points and points as ints, and the head_portrait,
 * recode and qr_code strings, all read-only.
 */
package com.dornerel.yunzhongjiu.network.response;

/**
 * The user info, parsed from the decrypted data of StringDataResponse (not an envelope).
 */
public class UserDataResponse {

    private int user_id;
    private String mobile;
    private String user_money;
    private int yun_points;
    private int points;
    private String head_portrait;
    private String recode;
    private String qr_code;

    public int getUser_id() {
        return user_id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUser_money() {
        return user_money;
    }

    public int getYun_points() {
        return yun_points;
    }

    public int getPoints() {
        return points;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public String getRecode() {
        return recode;
    }

    public String getQr_code() {
        return qr_code;
    }
}
