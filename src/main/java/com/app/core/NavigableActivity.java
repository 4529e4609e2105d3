/*
 * Contract for screens that handle back navigation themselves, plus a yes-or-no check callback.
 */
package com.app.core;

/**
 * An activity that handles going back itself; BaseAdFragment.finish() goes back through it.
 */
public interface NavigableActivity {

	void back();

	public interface NavigableCheck {
		boolean isAllowed();
	}
}
