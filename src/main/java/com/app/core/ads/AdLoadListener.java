/*
 * Callback that receives an ad load's result as an int.
 */
package com.app.core.ads;

public interface AdLoadListener {
	void onResult(int result);
}
