/*
 * Carries four string arguments, assembled by the nested Builder whose chained setters collect
 * values that build() copies into a new instance. The instance offers getters but no setters, yet
 * its fields are public and can still be reassigned. Anything never set on the builder stays null,
 * since no check is made.
 */
package com.norronix.hzauthsdk.pub;

public class ChangePWArgs {
    public String cardNum;
    public String authChannel;
    public String extendedField;
    public String comTime;

    /**
     * Only reachable through Builder.build(); copies each value by reference.
     */
    private ChangePWArgs(Builder builder) {
        cardNum = builder.cardNum;
        authChannel = builder.authChannel;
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

    public static final class Builder {
        private String cardNum;
        private String authChannel;
        private String extendedField;
        public String comTime;

        public ChangePWArgs build() {
            return new ChangePWArgs(this);
        }

        /**
         * Returns this builder so settings chain; a repeated call overwrites the earlier value.
         */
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
