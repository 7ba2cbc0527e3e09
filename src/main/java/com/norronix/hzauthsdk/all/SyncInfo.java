/*
 * Response model whose data part holds a sync status and a list of order ids, read through
 * getDataBean, getSyncStatus and getIds.
 */
package com.norronix.hzauthsdk.all;

import com.norronix.deqingsdk.all.BaseInfo;

import java.util.List;

public class SyncInfo extends BaseInfo {

    private DataBean data;

    public DataBean getDataBean() {
        return data;
    }


    public static class DataBean {

        private String syncStatus; // 同步状态
        /**
         * Each IdsBean entry wraps a single orderId string.
         */
        private List<IdsBean> ids;

        public List<IdsBean> getIds() {
            return ids;
        }

        public String getSyncStatus() {
            return syncStatus;
        }

        public void setIds(List<IdsBean> ids) {
            this.ids = ids;
        }

        public void setSyncStatus(String syncStatus) {
            this.syncStatus = syncStatus;
        }

        public static class IdsBean {

            private String orderId;

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }
        }
    }
}
