package com.norronix.hzauthsdk.all;

import java.util.List;

class SyncInfo extends BaseInfo {

    private DataBean data;


    public static class DataBean {

        private String syncStatus; // 同步状态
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
