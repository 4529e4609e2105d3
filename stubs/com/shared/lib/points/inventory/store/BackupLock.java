package com.shared.lib.points.inventory.store;

/**
 * Stand-in for the shared points library's backup lock: the point inventory file is written and
 * backed up only while this lock is held.
 */
public final class BackupLock {

    public static final Object LOCK = new Object();

    private BackupLock() {
    }
}
