/*
 * Holds one matching entry of the remote JSON list, filled by SplashActivity.fetchRemoteItems from
 * its pkg, type and url fields.
 */
package com.quatetia.credcalc;

import java.io.Serializable;

public class RemoteApp implements Serializable {

    private String packageName;
    private String type;
    private String url;

    /**
     * A type of "p" sends the splash to FinalizarActivity; any other value sends it to
     * NovoAppActivity.
     */
    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
