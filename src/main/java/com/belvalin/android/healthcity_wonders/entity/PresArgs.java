/*
 * Collects the prescription-payment parameters as fourteen string fields, each null until its
 * Builder setter runs. Builder makes one instance up front, each setter writes one field and
 * returns the builder so calls chain, and build() hands back that instance.
 */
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
        /**
         * This single instance is what build() returns. Setter calls made after build() still
         * change the object already handed out, and a second build() returns the same object.
         */
        private final PresArgs args = new PresArgs();

        /**
         * Setters store any value as given, including null or empty, and a later call for the same
         * field replaces the earlier value.
         */
        public Builder setAccount(String v) { args.account = v; return this; }
        public Builder setCardNum(String v) { args.cardNum = v; return this; }
        public Builder setCbd(String v) { args.cbd = v; return this; }
        public Builder setCertNum(String v) { args.certNum = v; return this; }
        public Builder setComTime(String v) { args.comTime = v; return this; }
        public Builder setDistrict(String v) { args.district = v; return this; }
        public Builder setSource(String v) { args.source = v; return this; }
        public Builder setExtendedField(String v) { args.extendedField = v; return this; }
        public Builder setHospitalID(String v) { args.hospitalID = v; return this; }
        public Builder setLyInfo(String v) { args.lyInfo = v; return this; }
        public Builder setCbdName(String v) { args.cbdName = v; return this; }
        public Builder setMrn(String v) { args.mrn = v; return this; }
        public Builder setName(String v) { args.name = v; return this; }
        public Builder setPhoneNum(String v) { args.phoneNum = v; return this; }

        public PresArgs build() {
            return args;
        }
    }
}
