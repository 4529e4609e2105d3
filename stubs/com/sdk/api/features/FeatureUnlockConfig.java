// Stands in for the service SDK's FeatureUnlockConfig: a plain value holder.
package com.sdk.api.features;

import com.sdk.api.base.HostConfig;

public class FeatureUnlockConfig extends HostConfig<FeatureUnlockConfig> {
}
