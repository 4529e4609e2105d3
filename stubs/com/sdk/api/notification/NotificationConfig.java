// Stands in for the service SDK's NotificationConfig: a plain value holder.
package com.sdk.api.notification;

public class NotificationConfig {

    private boolean sslEnabled;
    private String host;

    public NotificationConfig setSslEnabled(boolean sslEnabled) {
        this.sslEnabled = sslEnabled;
        return this;
    }

    public NotificationConfig setHost(String host) {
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
