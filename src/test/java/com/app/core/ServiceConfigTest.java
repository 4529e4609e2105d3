/*
 * Checks that the service settings built by the application take their hosts and SSL flag from
 * resources. The notification host is built from DomainSuffix, the update host is fixed, the
 * features config has no host, and all three follow R.bool.sgapi_use_ssl. A context wrapper then
 * flips that flag alone, to show that buildServiceConfig reads it from the context it is given.
 */
package com.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.app.main.res.R;
import com.sdk.api.base.ServiceSettings;
import com.sdk.api.notification.util.DomainSuffix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceConfigTest {

	@Test
	public void hostsAndSslComeFromResources() {
		MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
		ServiceSettings settings = app.getServiceSettings();
		final boolean ssl = app.getResources().getBoolean(R.bool.sgapi_use_ssl);

		assertEquals("notification." + DomainSuffix.get(app), settings.getNotificationConfig().getHost());
		assertEquals("update.example.com", settings.getUpdateCheckerConfig().getHost());
		assertNull(ServiceConfig.buildFeaturesConfig(app).getHost());
		assertEquals(ssl, settings.getNotificationConfig().isSslEnabled());
		assertEquals(ssl, settings.getUpdateCheckerConfig().isSslEnabled());
		assertEquals(ssl, ServiceConfig.buildFeaturesConfig(app).isSslEnabled());

		final Resources res = app.getResources();
		// Every call to getResources returns a new Resources over the same assets and
		// configuration, which inverts only sgapi_use_ssl and passes other ids to the real lookup.
		Context noSsl = new ContextWrapper(app) {
			public Resources getResources() {
				return new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
					public boolean getBoolean(int id) {
						return id == R.bool.sgapi_use_ssl ? !ssl : super.getBoolean(id);
					}
				};
			}
		};
		// The notification config built from the wrapped context must carry the inverted flag.
		assertEquals(!ssl, ServiceConfig.buildServiceConfig(noSsl).build().getNotificationConfig().isSslEnabled());
	}
}
