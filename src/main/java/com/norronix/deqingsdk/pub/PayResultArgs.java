/*
 * Carries a payment result's three string fields, out_trade_no, trade_no and timestamp, as a
 * Serializable value. It can be filled through the no-argument constructor and setters, or through
 * Builder, whose chained setters return the builder and whose build copies the three fields into a
 * new instance through the private constructor.
 */
package com.norronix.deqingsdk.pub;

import java.io.Serializable;

/**
 * 支付结果参数
 */
public class PayResultArgs implements Serializable {
    /**
     * Plain strings with no format checks; any field left unset stays null.
     */
    private String out_trade_no, trade_no, timestamp;

    private PayResultArgs(Builder builder) {
        out_trade_no = builder.out_trade_no;
        trade_no = builder.trade_no;
        timestamp = builder.timestamp;
    }

    public PayResultArgs() {
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public void setTrade_no(String trade_no) {
        this.trade_no = trade_no;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public static final class Builder {
        private String out_trade_no, trade_no, timestamp;

        public Builder() {
        }

        public Builder setOut_trade_no(String out_trade_no) {
            this.out_trade_no = out_trade_no;
            return this;
        }

        public Builder setTrade_no(String trade_no) {
            this.trade_no = trade_no;
            return this;
        }

        public Builder setTimestamp(String timestamp) {
            this.timestamp = timestamp;
            return this;
        }
     
        /**
         * Each call makes a new instance, so one builder can produce several results, and later
         * builder changes do not alter ones already built.
         */
        public PayResultArgs build() {
            return new PayResultArgs(this);
        }
    }
}
