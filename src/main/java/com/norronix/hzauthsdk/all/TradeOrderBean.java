/*
 * Package-private response model for a trade order; its DataBean holds payment info, an
 * out_trade_no, a sync value and a type.
 */
package com.norronix.hzauthsdk.all;

import com.norronix.deqingsdk.all.BaseInfo;

class TradeOrderBean extends BaseInfo {


    /**
     * This class declares no getter for data.
     */
    private DataBean data;


    public static class DataBean {

        private String payInfo;  // 支付信息
        private String out_trade_no;
        private String sync;
        private String type;

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public String getPayInfo() {
            return payInfo;
        }

        public String getSync() {
            return sync;
        }

        public String getType() {
            return type;
        }

        public void setOut_trade_no(String out_trade_no) {
            this.out_trade_no = out_trade_no;
        }

        public void setPayInfo(String payInfo) {
            this.payInfo = payInfo;
        }

        /**
         * Named setSyncId, but it writes the field that getSync reads back.
         */
        public void setSyncId(String sync) {
            this.sync = sync;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
