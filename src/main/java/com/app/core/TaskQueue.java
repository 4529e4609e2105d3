/*
 * Declares the callback a queued task supplies: start it, say whether it blocks, and cancel it.
 */
package com.app.core;

public class TaskQueue {

	public interface TaskCallback {
		void start();
		boolean isBlocking();
		void cancel();
	}
}
