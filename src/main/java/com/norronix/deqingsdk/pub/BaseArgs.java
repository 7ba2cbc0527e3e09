/*
 * Serializable holder for one argument string, stored and returned unchanged without parsing.
 */
package com.norronix.deqingsdk.pub;

import java.io.Serializable;

public class BaseArgs implements Serializable {
    private String jsonArgs;

    public String getJsonArgs() {
        return jsonArgs;
    }

    public void setJsonArgs(String jsonArgs) {
        this.jsonArgs = jsonArgs;
    }
}
