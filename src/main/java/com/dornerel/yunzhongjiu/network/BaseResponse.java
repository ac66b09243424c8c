/*
 * Holds the status code and message common to every answer; subclasses add their own typed data
 * field beside them.
 */
package com.dornerel.yunzhongjiu.network;

/**
 * The envelope every backend answer shares: {"code":..,"message":..,"data":..}.
 * The response beans extend it and add their own data.
 */
public class BaseResponse {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
