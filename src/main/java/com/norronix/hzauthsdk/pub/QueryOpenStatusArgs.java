/*
 * Holds four string arguments that the class offers no way to change once built, since its fields
 * are private and only getters are exposed. The nested Builder gathers values through chained
 * setters, and build() copies them into a new instance through the private constructor, leaving
 * unset ones null. All fields are Strings, so an instance can go through standard Java
 * serialization.
 */
package com.norronix.hzauthsdk.pub;

import java.io.Serializable;

public class QueryOpenStatusArgs implements Serializable {
    private String cardNum;
    private String authChannel;
    private String extendedField;
    private String comTime;

    /**
     * Private, so every instance comes from a builder; values are copied as they stand, null
     * included.
     */
    private QueryOpenStatusArgs(Builder builder) {
        authChannel = builder.authChannel;
        cardNum = builder.cardNum;
        extendedField = builder.extendedField;
        comTime = builder.comTime;
    }

    public String getAuthChannel() {
        return authChannel;
    }

    public String getCardNum() {
        return cardNum;
    }

    public String getComTime() {
        return comTime;
    }

    public String getExtendedField() {
        return extendedField;
    }

    /**
     * One builder can produce several instances, each holding whatever values were set when
     * build() ran.
     */
    public static final class Builder {
        private String cardNum;
        private String authChannel;
        private String extendedField;
        private String comTime;

        public QueryOpenStatusArgs build() {
            return new QueryOpenStatusArgs(this);
        }

        public Builder setAuthChannel(String val) {
            authChannel = val;
            return this;
        }

        public Builder setCardNum(String val) {
            cardNum = val;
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
    }
}
