// Stands in for the service SDK's UpdateCheckerConfig: a plain value holder.
package com.sdk.api.update;

public class UpdateCheckerConfig {

    private boolean sslEnabled;
    private String host;

    public UpdateCheckerConfig setSslEnabled(boolean sslEnabled) {
        this.sslEnabled = sslEnabled;
        return this;
    }

    public UpdateCheckerConfig setHost(String host) {
        this.host = host;
        return this;
    }

    public boolean isSslEnabled() {
        return sslEnabled;
    }

    public String getHost() {
        return host;
    }
}
