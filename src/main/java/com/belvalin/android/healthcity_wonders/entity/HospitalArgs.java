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
        private final HospitalArgs a = new HospitalArgs();

        public Builder setAccount(String v) { a.account = v; return this; }
        public Builder setCardNum(String v) { a.cardNum = v; return this; }
        public Builder setCbd(String v) { a.cbd = v; return this; }
        public Builder setCbdName(String v) { a.cbdName = v; return this; }
        public Builder setCertNum(String v) { a.certNum = v; return this; }
        public Builder setComTime(String v) { a.comTime = v; return this; }
        public Builder setExtendedField(String v) { a.extendedField = v; return this; }
        public Builder setName(String v) { a.name = v; return this; }
        public Builder setPhoneNum(String v) { a.phoneNum = v; return this; }

        public HospitalArgs build() {
            return a;
        }
    }
}
