/*
 * Three flip actions, and a listener that receives an int action with a uri, title and params.
 */
package com.app.core;

import android.net.Uri;

import java.util.Map;

public enum FlipAction {

	Backflip,
	Middleflip,
	Exit;

	public static interface ActionListener {
		void onAction(int action, Uri uri, String title, Map<String, ?> params);
	}

}
