/*
 * Holds three nullable integer counts under the keys tv, mb and ws, each with a plain setter and
 * getter; any field left unset stays null.
 */
package com.brimevo.divantv.api.retrofit.model;

public class AdditionalDevices {

    public Integer tv;
    public Integer mb;
    public Integer ws;

    public void setTv(Integer tv) {
        this.tv = tv;
    }
    public void setMb(Integer mb) {
        this.mb = mb;
    }
    public void setWs(Integer ws) {
        this.ws = ws;
    }

    public Integer getTv() {
        return tv;
    }

    public Integer getMb() {
        return mb;
    }

    public Integer getWs() {
        return ws;
    }
}
