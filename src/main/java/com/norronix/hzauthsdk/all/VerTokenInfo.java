/*
 * Response model for a token check whose DataBean carries three int flags: blacklist,
 * authentication status and whether mobile medical-insurance payment is open.
 */
package com.norronix.hzauthsdk.all;

import com.norronix.deqingsdk.all.BaseInfo;

public class VerTokenInfo extends BaseInfo {

    private DataBean data;


    public static class DataBean {

        /**
         * Like the other two flags, this defaults to 0 when never set.
         */
        private int isHmd; // 是否黑名单
        private int authStatus; // 认证状态
        private int isYbPay; // 是否开通医保移动支付

        public int getAuthStatus() {
            return authStatus;
        }

        public int getIsHmd() {
            return isHmd;
        }

        public int getIsYbPay() {
            return isYbPay;
        }

        public void setAuthStatus(int authStatus) {
            this.authStatus = authStatus;
        }

        public void setIsHmd(int isHmd) {
            this.isHmd = isHmd;
        }

        public void setIsYbPay(int isYbPay) {
            this.isYbPay = isYbPay;
        }

    }
}
