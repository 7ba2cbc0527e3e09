package com.belvalin.android.healthcity_wonders.entity;

/**
 * 处方缴费参数；字段名即JSON键
 */
public class PresArgs {
    private String account;
    private String cardNum;
    private String cbd;
    private String certNum;
    private String comTime;
    private String district;
    private String source;
    private String extendedField;
    private String hospitalID;
    private String lyInfo;
    private String cbdName;
    private String mrn;
    private String name;
    private String phoneNum;

    public static final class Builder {
        private final PresArgs a = new PresArgs();

        public Builder setAccount(String v) { a.account = v; return this; }
        public Builder setCardNum(String v) { a.cardNum = v; return this; }
        public Builder setCbd(String v) { a.cbd = v; return this; }
        public Builder setCertNum(String v) { a.certNum = v; return this; }
        public Builder setComTime(String v) { a.comTime = v; return this; }
        public Builder setDistrict(String v) { a.district = v; return this; }
        public Builder setSource(String v) { a.source = v; return this; }
        public Builder setExtendedField(String v) { a.extendedField = v; return this; }
        public Builder setHospitalID(String v) { a.hospitalID = v; return this; }
        public Builder setLyInfo(String v) { a.lyInfo = v; return this; }
        public Builder setCbdName(String v) { a.cbdName = v; return this; }
        public Builder setMrn(String v) { a.mrn = v; return this; }
        public Builder setName(String v) { a.name = v; return this; }
        public Builder setPhoneNum(String v) { a.phoneNum = v; return this; }

        public PresArgs build() {
            return a;
        }
    }
}
