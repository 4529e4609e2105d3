// Stands in for the ad SDK's banner manager: puts a plain banner view into the container and takes it out.
package com.sdk.api.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class BannerAdManager {

    private static final String BANNER_TAG = "banner";
    private static final int BANNER_HEIGHT_DP = 50;
    private static final BannerAdManager instance = new BannerAdManager();

    public static BannerAdManager getInstance() {
        return instance;
    }

    public void showBanner(Activity activity, ViewGroup container) {
        if (container == null || container.findViewWithTag(BANNER_TAG) != null) {
            return;
        }
        View banner = new View(activity);
        banner.setTag(BANNER_TAG);
        int height = Math.round(BANNER_HEIGHT_DP * activity.getResources().getDisplayMetrics().density);
        container.addView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    public void removeBanner(Activity activity, ViewGroup container) {
        if (container == null) {
            return;
        }
        View banner = container.findViewWithTag(BANNER_TAG);
        if (banner != null) {
            container.removeView(banner);
        }
    }
}
