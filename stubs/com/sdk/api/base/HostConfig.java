// Stands in for the service SDK's common service config: a plain value holder of a host and its SSL switch.
package com.sdk.api.base;

public class HostConfig<T extends HostConfig<T>> {

    private boolean sslEnabled;
    private String host;

    @SuppressWarnings("unchecked")
    public T setSslEnabled(boolean sslEnabled) {
        this.sslEnabled = sslEnabled;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setHost(String host) {
        this.host = host;
        return (T) this;
    }

    public boolean isSslEnabled() {
        return sslEnabled;
    }

    public String getHost() {
        return host;
    }
}
