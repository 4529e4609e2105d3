/*
 * Produces AdContent with no network ad: a blank View that is always reported Completed and, when
 * destroyed, detaches itself from its parent.
 */
package com.app.core.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sdk.api.base.content.AdContent;

public class AdProviderFactory {

	/**
	 * New ad content: a plain view, complete as soon as it is created.
	 */
	public static AdContent create(Context context) {
		// One view per content, so getView returns the same instance every time.
		final View view = new View(context);
		return new AdContent() {
			@Override
			public View getView() {
				return view;
			}

			@Override
			public State getState() {
				return State.Completed;
			}

			@Override
			public void destroy() {
				// Only a ViewGroup parent can remove it, and a view never attached is left alone.
				if (view.getParent() instanceof ViewGroup) {
					((ViewGroup) view.getParent()).removeView(view);
				}
			}
		};
	}
}
