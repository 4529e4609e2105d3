/*
 * Holds a callback interface that reads a boolean on demand.
 */
package com.app.core;

public interface FlagSource {

	public interface BooleanSource {
		boolean get();
	}
}
