// Stands in for the service SDK's NotificationConfig: a plain value holder.
package com.sdk.api.notification;

import com.sdk.api.base.HostConfig;

public class NotificationConfig extends HostConfig<NotificationConfig> {
}
