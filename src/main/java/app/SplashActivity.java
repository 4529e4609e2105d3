/*
 * Opens TopScreen and finishes at once, so this activity never stays on screen; when it is
 * destroyed it calls AdSdk.dismissFloat with itself.
 */
package app;

import android.content.Intent;
import android.os.Bundle;

import com.app.core.BaseActivity;
import com.app.core.TopScreen;
import com.inter.firesdklib.AdSdk;

public class SplashActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, TopScreen.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdSdk.dismissFloat(this);
    }
}
