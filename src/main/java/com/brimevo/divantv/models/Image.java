/*
 * Serializable holder of four image strings named med, sm, th and hd, each set and read on its
 * own.
 */
package com.brimevo.divantv.models;

import java.io.Serializable;

public class Image implements Serializable {
    private String med;
    private String sm;
    private String th;
    /**
     * There is no fallback between the sizes, so an unset one reads as null even when another size
     * is set.
     */
    private String hd;

    public void setHd(String hd) {
        this.hd = hd;
    }

    public void setMed(String med) {
        this.med = med;
    }

    public void setSm(String sm) {
        this.sm = sm;
    }

    public void setTh(String th) {
        this.th = th;
    }

    public String getMed() {
        return med;
    }

    public String getSm() {
        return sm;
    }

    public String getTh() {
        return th;
    }

    public String getHd() {
        return hd;
    }

}
