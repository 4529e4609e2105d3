// Stands in for the ad SDK's ad container.
package com.sdk.api.base.ui.ads;

import com.sdk.api.base.content.AdContent;

public interface AdContainer {

    interface ContentProvider {
        AdContent createContent();
    }
}
