// Stands in for the ad SDK's ad host.
package com.sdk.api.base.ui.ads;

import android.view.View;

public interface AdHost {

    interface ViewCreator {
    }

    interface Delegate {
        ViewCreator getViewCreator(AdHost host);

        void onResult(AdHost host, int result);

        View getContentView(AdHost host);

        void onRelease(AdHost host);
    }
}
