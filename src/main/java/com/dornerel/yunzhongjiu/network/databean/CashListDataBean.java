/*
 * Read-only record of one cash-out: money and status stay the strings received, and add_time stays
 * an int.
 */
package com.dornerel.yunzhongjiu.network.databean;

/**
 * One cash-out record (one element of data[]).
 */
public class CashListDataBean {

    private String money;
    private String status;
    private int add_time;

    public String getMoney() {
        return money;
    }

    public String getStatus() {
        return status;
    }

    public int getAdd_time() {
        return add_time;
    }
}
