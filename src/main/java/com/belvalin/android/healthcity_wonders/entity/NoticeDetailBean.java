/*
 * Holds one notice record as private fields, each with a getter and a setter that store and return
 * the value with no conversion or checks. The fields are strings, except CZSJ, which is a long.
 */
package com.belvalin.android.healthcity_wonders.entity;

public class NoticeDetailBean {
    private String BQID;

    private String BTMC;

    private String BTNR;

    private String CZYH;
    /**
     * CZSJ is the only primitive field, so if it is never set it reads as 0, while the unset
     * string fields read as null.
     */
    private long CZSJ;

    private String IMG;

    private String ZT;
    private String ID;
    private String LMID;

    public long getCZSJ() {
        return CZSJ;
    }

    public void setCZSJ(long CZSJ) {
        this.CZSJ = CZSJ;
    }

    public String getIMG() {
        return this.IMG;
    }

    public void setIMG(String IMG) {
        this.IMG = IMG;
    }

    public String getBQID() {
        return this.BQID;
    }

    public void setBQID(String BQID) {
        this.BQID = BQID;
    }

    public String getBTMC() {
        return this.BTMC;
    }

    public void setBTMC(String BTMC) {
        this.BTMC = BTMC;
    }

    public String getBTNR() {
        return this.BTNR;
    }

    public void setBTNR(String BTNR) {
        this.BTNR = BTNR;
    }

    public String getCZYH() {
        return this.CZYH;
    }

    public void setCZYH(String CZYH) {
        this.CZYH = CZYH;
    }



    public String getZT() {
        return this.ZT;
    }

    public void setZT(String ZT) {
        this.ZT = ZT;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getLMID() {
        return LMID;
    }

    public void setLMID(String LMID) {
        this.LMID = LMID;
    }
}
