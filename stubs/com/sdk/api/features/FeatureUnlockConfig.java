// Stands in for the service SDK's FeatureUnlockConfig: a plain value holder.
package com.sdk.api.features;

public class FeatureUnlockConfig {

    private boolean sslEnabled;
    private String host;

    public FeatureUnlockConfig setSslEnabled(boolean sslEnabled) {
        this.sslEnabled = sslEnabled;
        return this;
    }

    public FeatureUnlockConfig setHost(String host) {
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
