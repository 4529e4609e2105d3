// Stands in for the service SDK's domain suffix: the suffix a service host ending in "." gets.
package com.sdk.api.notification.util;

import android.content.Context;

public class DomainSuffix {

    private static final String SUFFIX = "com";

    public static String get(Context context) {
        return SUFFIX;
    }
}
