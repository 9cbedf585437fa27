/*
 * Serializable set of five per-language strings, one field per language code, with getDefault and
 * setDefault both routed to the ru field.
 */
package com.brimevo.divantv.models;

import java.io.Serializable;

public class I18n implements Serializable {
    private String en;
    private String ru;
    private String ua;
    private String zn;
    private String jp;

    public void setEn(String en) {
        this.en = en;
    }

    public void setJp(String jp) {
        this.jp = jp;
    }

    public void setRu(String ru) {
        this.ru = ru;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public void setZn(String zn) {
        this.zn = zn;
    }

    public String getEn() {
        return en;
    }

    public String getRu() {
        return ru;
    }

    public String getUa() {
        return ua;
    }

    public String getZn() {
        return zn;
    }

    public String getJp() {
        return jp;
    }

    /**
     * Reads ru only, with no fallback, so it returns null when ru was never set even if en holds
     * text.
     */
    public String getDefault(){
        return getRu();
    }

    /**
     * Overwrites ru, so getRu sees the value and a later setRu replaces it.
     */
    public void setDefault(String value){
        setRu(value);
    }
}
