// Stands in for the ad SDK's ad content.
package com.sdk.api.base.content;

import android.view.View;

public interface AdContent {

    enum State {
        Loading,
        Completed
    }

    View getView();

    State getState();

    void destroy();
}
