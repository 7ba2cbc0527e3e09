/*
 * Carries ten string arguments for a request, created through the nested Builder and open to
 * change afterwards through public fields and setters. The builder collects values by chained
 * setters, and build() hands itself to the private constructor, which copies every value once into
 * a new instance. Fields left unset stay null, and no value is checked anywhere. Because the copy
 * is by reference to immutable Strings, later builder calls never alter an instance already built.
 */
package com.norronix.hzauthsdk.pub;

public class BusinessArgs {
    public String name;
    public String cbd;
    public String cardNum;
    public String account;
    public String phoneNum;
    public String certNum;
    public String cbdName;
    public String authChannel;
    public String extendedField;
    public String comTime;

    /**
     * Private, so the only way to an instance is Builder.build(); each value is taken exactly as
     * the builder holds it, null included.
     */
    private BusinessArgs(Builder builder) {
        name = builder.name;
        cbd = builder.cbd;
        cardNum = builder.cardNum;
        account = builder.account;
        phoneNum = builder.phoneNum;
        certNum = builder.certNum;
        cbdName = builder.cbdName;
        authChannel = builder.authChannel;
        extendedField = builder.extendedField;
        comTime = builder.comTime;
    }

    public String getAccount() {
        return account;
    }

    public String getAuthChannel() {
        return authChannel;
    }

    public String getCardNum() {
        return cardNum;
    }

    public String getCbd() {
        return cbd;
    }

    public String getCbdName() {
        return cbdName;
    }

    public String getCertNum() {
        return certNum;
    }

    public String getComTime() {
        return comTime;
    }

    public String getExtendedField() {
        return extendedField;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    /**
     * Each setter writes the same field as its public namesake, so a write through either route
     * replaces the other; nothing here is validated.
     */
    public void setAccount(String account) {
        this.account = account;
    }

    public void setAuthChannel(String authChannel) {
        this.authChannel = authChannel;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public void setCbd(String cbd) {
        this.cbd = cbd;
    }

    public void setCbdName(String cbdName) {
        this.cbdName = cbdName;
    }

    public void setCertNum(String certNum) {
        this.certNum = certNum;
    }

    public void setComTime(String comTime) {
        this.comTime = comTime;
    }

    public void setExtendedField(String extendedField) {
        this.extendedField = extendedField;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    /**
     * Mutable collector for BusinessArgs; one builder can serve several build() calls, each result
     * taking the values held at that moment.
     */
    public static final class Builder {
        private String name;
        private String cbd;
        private String cardNum;
        private String account;
        private String phoneNum;
        private String certNum;
        private String cbdName;
        private String authChannel;
        private String extendedField;
        public String comTime;

        /**
         * Gives a new object on every call, so two calls yield separate instances with equal field
         * values.
         */
        public BusinessArgs build() {
            return new BusinessArgs(this);
        }

        /**
         * Stores the value and returns this builder so calls chain, e.g. new
         * Builder().setName(n).setCardNum(c).build(); setting a field twice keeps the last value.
         */
        public Builder setAccount(String val) {
            account = val;
            return this;
        }

        public Builder setAuthChannel(String val) {
            authChannel = val;
            return this;
        }

        public Builder setCardNum(String val) {
            cardNum = val;
            return this;
        }

        public Builder setCbd(String val) {
            cbd = val;
            return this;
        }

        public Builder setCbdName(String val) {
            cbdName = val;
            return this;
        }

        public Builder setCertNum(String val) {
            certNum = val;
            return this;
        }

        public Builder setComTime(String val) {
            comTime = val;
            return this;
        }

        public Builder setExtendedField(String val) {
            extendedField = val;
            return this;
        }

        public Builder setName(String val) {
            name = val;
            return this;
        }

        public Builder setPhoneNum(String val) {
            phoneNum = val;
            return this;
        }
    }
}
