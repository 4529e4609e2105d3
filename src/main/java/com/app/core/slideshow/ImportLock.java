/*
 * Puts one process-wide ReentrantLock behind acquire and release.
 */
package com.app.core.slideshow;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The one lock around changes to the slideshow folder and its MediaStore rows.
 */
class ImportLock {

	private static final ImportLock instance = new ImportLock();

	private final ReentrantLock lock = new ReentrantLock();

	static ImportLock getInstance() {
		return instance;
	}

	void acquire() {
		lock.lock();
	}

	void release() {
		// Each acquire needs one release from the same thread. Releasing a lock the thread doesn't
		// hold throws IllegalMonitorStateException.
		lock.unlock();
	}
}
