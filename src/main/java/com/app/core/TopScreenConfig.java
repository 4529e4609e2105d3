/*
 * Chooses the top screen's layouts and toolbar visibility from resource values read once in the
 * constructor. These are combined with the current screen type from SettingsRegistry and with an
 * ad-suppression condition checked on each call. Clipbox mode takes precedence, and while ads
 * suppress variations the standard layouts are used.
 */
package com.app.core;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.app.main.res.R;

/**
 * Used to control the top screen display variation
 */
public class TopScreenConfig {
	public static interface Condition {
		boolean isSuppressed();
	}

	private Condition adSuppression;
	private int variationId;
	private boolean toolbarHidden, movieListEnabled;

	public TopScreenConfig(Resources res, Condition adSuppression) {
		this.adSuppression = adSuppression;

		variationId = res.getInteger(R.integer.topscreen_variation_id);
		toolbarHidden = res.getBoolean(R.bool.topscreen_variation_toolbar_hidden);
		movieListEnabled = res.getBoolean(R.bool.movielist_enabled);
		// Variation ids outside 1 to 10, such as 0 or 11, make construction fail.
		if (variationId < 1 || variationId > 10)
			throw new IllegalArgumentException("invalid variationId: " + variationId);
	}

	private boolean isSuppressedByAds() {
		return adSuppression.isSuppressed();
	}

	public boolean isToolbarHidden() {
		// Ad suppression always shows the toolbar, whatever the resource says.
		return isSuppressedByAds() ? false : toolbarHidden;
	}

	public int getTopLayout(Context context) {
		if (isClipboxMode())
			return R.layout.top_main_area_clipbox;

		if (SettingsRegistry.getInstance().isMovieListOnTop())
			return R.layout.top_main_area_with_movie_list;

		if (isSuppressedByAds())
			return R.layout.top_main_area;

		int topLayout;
		// Variation 1 is the standard layout. Variation 4, for example, is looked up by name as
		// top_variant_main_4, and getIdentifier returns 0 when no such layout exists.
		switch (variationId) {
			case 1:
				topLayout = R.layout.top_main_area;
				break;

			default:
				String topLayoutName = "top_variant_main_" + variationId;
				topLayout = context.getResources().getIdentifier(topLayoutName, "layout", context.getPackageName());
				break;
		}
		return topLayout;
	}

	public int getHeaderLayout() {
		return hasHeaderLogo() ? R.layout.top_header_logo : R.layout.top_header_actionbar;
	}

	public int getSearchLayout(Context context) {
		if (isClipboxMode())
			return 0;

		if (isSuppressedByAds())
			return R.layout.top_std_search;

		int searchLayout;
		// Only variation 1 has a separate search layout, and other variants return 0.
		switch (variationId) {
			case 1:
				searchLayout = R.layout.top_std_search;
				break;

			default:
				searchLayout = 0;
				break;
		}
		return searchLayout;
	}

	public boolean isTopScreenEnabled() {
		return true;
	}

	public TopScreen.ViewMode getViewMode() {
		return movieListEnabled ? TopScreen.ViewMode.MovieList : TopScreen.ViewMode.Default;
	}

	public int getBottomToolbarLayout() {
		// Clipbox mode wins over the movie-list setting.
		return isClipboxMode() ? R.layout.toolbar_bottom_clipbox : (movieListEnabled ? R.layout.toolbar_bottom_with_slideshow : R.layout.toolbar_bottom);
	}

	private boolean isClipboxMode() {
		return SettingsRegistry.getInstance().getScreenType() == MainApplication.ScreenType.Clipbox;
	}

	public boolean hasHeaderLogo() {
		// The logo header is used only outside clipbox mode and with the movie list disabled.
		return !isClipboxMode() && !movieListEnabled;
	}

	public static class ShareLinks {
		public final Uri viralTwitterUri;
		public final Uri facebookShareUri;

		private ShareLinks() {
			this(null);
		}

		private ShareLinks(PurchaseActivity activity) {
			viralTwitterUri = activity.getViralTwitterUri();
			// The u query parameter carries a string resource, and appendQueryParameter encodes
			// it.
			facebookShareUri = Uri.parse("http://www.facebook.com/sharer/sharer.php").buildUpon()
					.appendQueryParameter("u", activity.getString(R.string.facebook_u)).build();
		}
	}
}
