/*
 * Carries the parameters of a registration payment, set only through the nested Builder: eighteen
 * strings plus a list of appointment-slot entries. The class itself exposes no getters or setters.
 */
package com.belvalin.android.healthcity_wonders.entity;

import java.util.List;

/**
 * 挂号缴费参数，含号源信息列表；字段名即JSON键
 */
public class RegistrationArgs {
    private String account;
    private String cardNum;
    private String certNum;
    private String cbd;
    private String source;
    private String cbdName;
    private String comTime;
    private String district;
    private String extendedField;
    private String hospitalID;
    private String hospitalName;
    private String idSettlement;
    private String lyInfo;
    private String mrn;
    private String name;
    /**
     * The one field named in snake case; its key is notify_url exactly as written.
     */
    private String notify_url;
    private String phoneNum;
    /**
     * Amounts such as total, fee and zffee are strings, so no arithmetic or rounding happens here.
     * For example, TestArgs supplies "0.01" and it passes through unchanged.
     */
    private String total;
    /**
     * Null unless the builder sets it; each element describes one slot through the info class.
     */
    private List<info> medicalInformationList;

    /**
     * 号源信息
     */
    public static class info {
        /**
         * info has setters but no getters or builder. Every one of its sixteen fields is a string
         * and stays null until its setter is called.
         */
        private String cftype;
        private String cusName;
        private String date;
        private String docCode;
        private String docName;
        private String extendedField;
        private String fee;
        private String num;
        private String pbCode;
        private String preid;
        private String seqNum;
        private String timePart;
        private String visitTime;
        private String ybLevel;
        private String zfbl;
        private String zffee;

        /**
         * Plain assignments with no validation; calling a setter again replaces the previous
         * value.
         */
        public void setCftype(String cftype) { this.cftype = cftype; }
        public void setCusName(String cusName) { this.cusName = cusName; }
        public void setDate(String date) { this.date = date; }
        public void setDocCode(String docCode) { this.docCode = docCode; }
        public void setDocName(String docName) { this.docName = docName; }
        public void setExtendedField(String extendedField) { this.extendedField = extendedField; }
        public void setFee(String fee) { this.fee = fee; }
        public void setNum(String num) { this.num = num; }
        public void setPbCode(String pbCode) { this.pbCode = pbCode; }
        public void setPreid(String preid) { this.preid = preid; }
        public void setSeqNum(String seqNum) { this.seqNum = seqNum; }
        public void setTimePart(String timePart) { this.timePart = timePart; }
        public void setVisitTime(String visitTime) { this.visitTime = visitTime; }
        public void setYbLevel(String ybLevel) { this.ybLevel = ybLevel; }
        public void setZfbl(String zfbl) { this.zfbl = zfbl; }
        public void setZffee(String zffee) { this.zffee = zffee; }
    }

    public static final class Builder {
        /**
         * A single instance is created with the builder, and each setter writes into it and
         * returns the builder for chaining.
         */
        private final RegistrationArgs args = new RegistrationArgs();

        public Builder setAccount(String v) { args.account = v; return this; }
        public Builder setCardNum(String v) { args.cardNum = v; return this; }
        public Builder setCertNum(String v) { args.certNum = v; return this; }
        public Builder setCbd(String v) { args.cbd = v; return this; }
        public Builder setSource(String v) { args.source = v; return this; }
        public Builder setCbdName(String v) { args.cbdName = v; return this; }
        public Builder setComTime(String v) { args.comTime = v; return this; }
        public Builder setDistrict(String v) { args.district = v; return this; }
        public Builder setExtendedField(String v) { args.extendedField = v; return this; }
        public Builder setHospitalID(String v) { args.hospitalID = v; return this; }
        public Builder setHospitalName(String v) { args.hospitalName = v; return this; }
        public Builder setIdSettlement(String v) { args.idSettlement = v; return this; }
        public Builder setLyInfo(String v) { args.lyInfo = v; return this; }
        public Builder setMrn(String v) { args.mrn = v; return this; }
        public Builder setName(String v) { args.name = v; return this; }
        public Builder setNotify_url(String v) { args.notify_url = v; return this; }
        public Builder setPhoneNum(String v) { args.phoneNum = v; return this; }
        public Builder setTotal(String v) { args.total = v; return this; }
        /**
         * Stores the caller's list reference directly, so later changes to that list also appear
         * in the built args.
         */
        public Builder setMedicalInformationList(List<info> v) { args.medicalInformationList = v; return this; }

        /**
         * Returns the same instance rather than a copy, so a second build() returns the identical
         * object.
         */
        public RegistrationArgs build() {
            return args;
        }
    }
}
