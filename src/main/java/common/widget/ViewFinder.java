/*
 * Shorthand for findViewById on a given view.
 */
package common.widget;

import android.view.View;

public class ViewFinder {

	public static View find(View view, int id) {
		return view.findViewById(id);
	}
}
