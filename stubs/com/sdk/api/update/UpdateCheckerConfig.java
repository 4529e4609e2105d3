// Stands in for the service SDK's UpdateCheckerConfig: a plain value holder.
package com.sdk.api.update;

import com.sdk.api.base.HostConfig;

public class UpdateCheckerConfig extends HostConfig<UpdateCheckerConfig> {
}
