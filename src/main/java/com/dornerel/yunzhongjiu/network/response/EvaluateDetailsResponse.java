/*
 * Holds one past evaluation read back from the server: the goods image, three int star scores and
 * the remark text. It does not extend BaseResponse, since it parses a single element of a data
 * array.
 */
package com.dornerel.yunzhongjiu.network.response;

/**
 * A past evaluation (one element of data[]): the stars and the remark.
 */
public class EvaluateDetailsResponse {

    private String original_img;
    private int des_star;
    private int send_star;
    private int wuliu_star;
    private String remark;

    public String getOriginal_img() {
        return original_img;
    }

    public int getDes_star() {
        return des_star;
    }

    public int getSend_star() {
        return send_star;
    }

    public int getWuliu_star() {
        return wuliu_star;
    }

    public String getRemark() {
        return remark;
    }
}
