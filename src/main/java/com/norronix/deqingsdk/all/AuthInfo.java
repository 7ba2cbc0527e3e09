/*
 * Response model that adds to BaseInfo a data object holding a single authenId string, exposed
 * through plain getters and setters.
 */
package com.norronix.deqingsdk.all;

public class AuthInfo extends BaseInfo {
    private AuthData data;

    public AuthData getData() {
        return data;
    }

    public void setData(AuthData data) {
        this.data = data;
    }

    public static class AuthData {

        private String authenId;

        public String getAuthenId() {
            return authenId;
        }

        public void setAuthenId(String authenId) {
            this.authenId = authenId;
        }
    }
}
