/*
 * Builds the host and SSL settings for the notification, feature-unlock and update-checker
 * services from app resources. It also holds small EnabledCheck and flag implementations bound to
 * the app. All three configs share the same SSL flag, and each host may get a domain suffix
 * appended. AdvertisementCheck and the lock checks read state through the owning instance each
 * time they are asked.
 */
package com.app.core;

import android.content.Context;
import android.text.TextUtils;

import com.app.main.res.R;
import com.sdk.api.base.ServiceSettings;
import com.sdk.api.features.FeatureUnlockConfig;
import com.sdk.api.notification.NotificationConfig;
import com.sdk.api.notification.util.DomainSuffix;
import com.sdk.api.update.UpdateCheckerConfig;

/**
 * This class builds the configuration of the notification, feature unlock and
 * update checker services.
 */
public class ServiceConfig {

	private final MainApplication app;
	private boolean unlocked;

	public ServiceConfig(MainApplication app) {
		this.app = app;
	}

	MainApplication getApp() {
		return app;
	}

	boolean isUnlocked() {
		return unlocked;
	}

	public static boolean isSslEnabled(Context context) {
		// Read from a boolean resource, so it can vary by resource configuration.
		return context.getResources().getBoolean(R.bool.sgapi_use_ssl);
	}

	// A host ending with "." gets the context's domain suffix appended
	private static String resolveHost(Context context, int hostResId) {
		String hostStr = context.getString(hostResId);
		// An empty host resource yields a null host. For example, "api." becomes "api." plus
		// DomainSuffix.get(context), while a host without a trailing dot is used as is.
		if(TextUtils.isEmpty(hostStr)) return null;

		if(hostStr.endsWith(".")) {
			hostStr += DomainSuffix.get(context);
		}
		return hostStr;
	}

	public static NotificationConfig buildNotificationConfig(Context context) {
		return new NotificationConfig()
				.setSslEnabled(isSslEnabled(context))
				.setHost(resolveHost(context, R.string.local_notification_host));
	}

	public static FeatureUnlockConfig buildFeaturesConfig(Context context) {
		return new FeatureUnlockConfig()
				.setSslEnabled(isSslEnabled(context))
				.setHost(resolveHost(context, R.string.features_unlock_host));
	}

	public static UpdateCheckerConfig buildUpdateConfig(Context context) {
		return new UpdateCheckerConfig()
				.setSslEnabled(isSslEnabled(context))
				.setHost(resolveHost(context, R.string.update_checker_host));
	}

	/**
	 * Only the update-checker and notification configs go into the builder, and the feature-unlock
	 * config is built separately by buildFeaturesConfig.
	 */
	public static ServiceSettings.Builder buildServiceConfig(Context context) {
		return new ServiceSettings.Builder()
				.setUpdateCheckerConfig(buildUpdateConfig(context))
				.setNotificationConfig(buildNotificationConfig(context));
	}

	protected static enum FeatureState {
		Default,
		Enabled,
		Disabled
	}

	public interface EnabledCheck {
		boolean isEnabled();
	}

	/**
	 * Unchecked, so callers are not forced to declare or catch it.
	 */
	public static class ConfigException extends RuntimeException {
		public ConfigException() {
			super();
		}
		public ConfigException(String detailMessage) {
			super(detailMessage);
		}
	}

	static class FixedCheck implements ServiceConfig.EnabledCheck {
		final ServiceConfig owner;
		final boolean enabled;

		FixedCheck(ServiceConfig config, boolean isEnabled) {
			owner = config;
			enabled = isEnabled;
		}

		@Override
		public boolean isEnabled() {
			// Returns the value given at construction, independent of the app.
			return enabled;
		}
	}

	static class AdvertisementCheck implements ServiceConfig.EnabledCheck {
		final ServiceConfig owner;

		AdvertisementCheck(ServiceConfig config) {
			owner = config;
		}

		@Override
		public boolean isEnabled() {
			// Read from the app on every call, so changes to the advertisement setting take effect
			// without rebuilding the check.
			return owner.getApp().isAdvertisementEnabled();
		}
	}

	/**
	 * Same check as AdvertisementCheck, evaluated on each call against the app's advertisement setting.
	 */
	static class AdvertisementRecheck implements ServiceConfig.EnabledCheck {
		final ServiceConfig owner;

		AdvertisementRecheck(ServiceConfig config) {
			owner = config;
		}

		@Override
		public boolean isEnabled() {
			return owner.getApp().isAdvertisementEnabled();
		}

	}

	static class LockedNavigableCheck implements NavigableActivity.NavigableCheck {
		final ServiceConfig owner;

		LockedNavigableCheck(ServiceConfig config) {
			owner = config;
		}

		public boolean isAllowed() {
			// Allowed only while the config is not unlocked.
			return !owner.isUnlocked();
		}

	}

	static class LockedFlag implements FlagSource.BooleanSource {
		final ServiceConfig owner;

		LockedFlag(ServiceConfig config) {
			owner = config;
		}

		@Override
		public boolean get() {
			// True while locked, mirroring LockedNavigableCheck.
			return !owner.isUnlocked();
		}

	}
}
