// Stands in for the service SDK's settings: a plain value holder and its builder.
package com.sdk.api.base;

import com.sdk.api.notification.NotificationConfig;
import com.sdk.api.update.UpdateCheckerConfig;

public class ServiceSettings {

    private final UpdateCheckerConfig updateCheckerConfig;
    private final NotificationConfig notificationConfig;

    private ServiceSettings(Builder builder) {
        updateCheckerConfig = builder.updateCheckerConfig;
        notificationConfig = builder.notificationConfig;
    }

    public UpdateCheckerConfig getUpdateCheckerConfig() {
        return updateCheckerConfig;
    }

    public NotificationConfig getNotificationConfig() {
        return notificationConfig;
    }

    public static class Builder {
        private UpdateCheckerConfig updateCheckerConfig;
        private NotificationConfig notificationConfig;

        public Builder setUpdateCheckerConfig(UpdateCheckerConfig config) {
            updateCheckerConfig = config;
            return this;
        }

        public Builder setNotificationConfig(NotificationConfig config) {
            notificationConfig = config;
            return this;
        }

        public ServiceSettings build() {
            return new ServiceSettings(this);
        }
    }
}
