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

    public int getRec_id() {
        return rec_id;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public File[] getFileArr() {
        return fileArr;
    }

    public void setFileArr(File[] fileArr) {
        this.fileArr = fileArr;
    }
}
