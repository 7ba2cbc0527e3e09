/*
 * Holds one JSON string of arguments in a serializable bean with plain get and set access.
 */
package com.norronix.hzauthsdk.pub;

import java.io.Serializable;

public class AuthArgs implements Serializable {
    private String jsonArgs;

    public String getJsonArgs() {
        return jsonArgs;
    }

    public void setJsonArgs(String jsonArgs) {
        this.jsonArgs = jsonArgs;
    }
}
