package app;

import com.app.core.BaseActivity;
import com.inter.firesdklib.AdSdk;

public class SplashActivity extends BaseActivity {
    @Override
    protected void onDestroy() {
        // Base teardown runs first, then the ad SDK float tied to this activity is dismissed.
        super.onDestroy();
        AdSdk.dismissFloat(this);
    }
}
