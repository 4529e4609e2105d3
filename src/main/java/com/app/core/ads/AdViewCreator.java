/*
 * Keeps the context it is given, as AdHost's view creator.
 */
package com.app.core.ads;

import android.content.Context;

import com.sdk.api.base.ui.ads.AdHost;

public class AdViewCreator implements AdHost.ViewCreator {

	private final Context context;

	public AdViewCreator(Context context) {
		this.context = context;
	}
}
