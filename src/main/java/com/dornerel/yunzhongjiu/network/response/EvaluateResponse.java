/*
 * Pairs one goods line waiting for evaluation, parsed from JSON, with the input gathered for it on
 * the device. Only rec_id and original_img come from the answer. The photos, star scores and
 * remark are transient, so Gson neither reads nor writes them, and their setters let the row keep
 * its input while its view is reused.
 */
package com.dornerel.yunzhongjiu.network.response;

import java.io.File;

/**
 * A goods line waiting for evaluation (one element of data[]).
 */
public class EvaluateResponse {

    private int rec_id;
    private String original_img;
    /**
     * The photos picked for the evaluation; not from JSON, so Gson skips it.
     */
    private transient File[] fileArr;
    /**
     * The stars and text given on this row, so that a reused row view shows them again; not from
     * JSON either.
     */
    private transient int oneStar;
    /**
     * twoStar and threeStar start at 0, like oneStar, until a setter runs.
     */
    private transient int twoStar;
    private transient int threeStar;
    /**
     * Initialized, so getRemark never gives null before any edit, while fileArr starts null until
     * photos are set.
     */
    private transient String remark = "";

    public int getRec_id() {
        return rec_id;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public File[] getFileArr() {
        return fileArr;
    }

    /**
     * Stores the caller's array itself, not a copy.
     */
    public void setFileArr(File[] fileArr) {
        this.fileArr = fileArr;
    }

    public int getOneStar() {
        return oneStar;
    }

    public void setOneStar(int oneStar) {
        this.oneStar = oneStar;
    }

    public int getTwoStar() {
        return twoStar;
    }

    public void setTwoStar(int twoStar) {
        this.twoStar = twoStar;
    }

    public int getThreeStar() {
        return threeStar;
    }

    public void setThreeStar(int threeStar) {
        this.threeStar = threeStar;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
