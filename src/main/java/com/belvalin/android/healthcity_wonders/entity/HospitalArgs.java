/*
 * Carries the nine string parameters of an inpatient payment. The class has no getters or setters
 * of its own, so values can only be set through the nested Builder.
 */
package com.belvalin.android.healthcity_wonders.entity;

/**
 * 住院缴费参数；字段名即JSON键
 */
public class HospitalArgs {
    private String account;
    private String cardNum;
    private String cbd;
    private String cbdName;
    private String certNum;
    private String comTime;
    private String extendedField;
    private String name;
    private String phoneNum;

    public static final class Builder {
        /**
         * Exactly one instance is created along with the builder, and each setter writes straight
         * into it and returns the builder so calls can chain. Calling a setter twice for the same
         * field keeps the last value.
         */
        private final HospitalArgs args = new HospitalArgs();

        public Builder setAccount(String v) { args.account = v; return this; }
        public Builder setCardNum(String v) { args.cardNum = v; return this; }
        public Builder setCbd(String v) { args.cbd = v; return this; }
        public Builder setCbdName(String v) { args.cbdName = v; return this; }
        public Builder setCertNum(String v) { args.certNum = v; return this; }
        public Builder setComTime(String v) { args.comTime = v; return this; }
        public Builder setExtendedField(String v) { args.extendedField = v; return this; }
        public Builder setName(String v) { args.name = v; return this; }
        public Builder setPhoneNum(String v) { args.phoneNum = v; return this; }

        /**
         * Returns that same instance without copying or validating it, so unset fields stay null.
         * Setter calls made after build() still change the object that was already returned.
         */
        public HospitalArgs build() {
            return args;
        }
    }
}
