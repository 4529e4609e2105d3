/*
 * Checks that the backup agent's onBackup and onRestore both wait for BackupLock.LOCK. It also
 * checks that opening a page in WebViewActivity writes the inventory file and flags backup data as
 * changed. assertWaitsForLock runs one agent call on a worker thread while the test holds the
 * lock, waits until that thread blocks, then releases the lock. It expects the call to finish
 * promptly without an exception.
 */
package com.app.core.backup;

import static org.junit.Assert.*;

import android.app.backup.BackupManager;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.app.core.WebViewActivity;

import com.shared.lib.points.inventory.store.BackupLock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.BackupDataInputBuilder;
import org.robolectric.shadows.BackupDataOutputFactory;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PointsBackupAgentTest {

    /**
     * One agent call under test. It may throw, so checked exceptions from onBackup or onRestore
     * reach the failure slot instead of escaping the thread.
     */
    interface Step {
        void run(PointsBackupAgent agent, ParcelFileDescriptor state) throws Exception;
    }

    private void assertWaitsForLock(final Step step) throws Exception {
        final PointsBackupAgent agent = Robolectric.buildBackupAgent(PointsBackupAgent.class).create().get();
        // An empty inventory file, so the agent finds the file present while it runs.
        new FileOutputStream(new File(agent.getFilesDir(), "pointV2Inventory")).close();
        // Created if absent and opened read-write, because the same descriptor serves as the
        // backup's new state and the restore's new state.
        final ParcelFileDescriptor state = ParcelFileDescriptor.open(new File(agent.getFilesDir(), "state"),
                ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE);
        // An exception on the worker thread would not fail the test by itself, so it is kept here
        // and asserted null after the join.
        final Exception[] failure = new Exception[1];
        Thread thread = new Thread() {
            public void run() {
                try {
                    step.run(agent, state);
                } catch (Exception e) {
                    failure[0] = e;
                }
            }
        };
        synchronized (BackupLock.LOCK) {
            thread.start();
            // BLOCKED means the worker is waiting to enter a monitor, here the lock this block
            // holds. Polling every 10 ms makes sure the agent call has really reached the lock
            // before the lock is released.
            while (thread.getState() != Thread.State.BLOCKED) {
                Thread.sleep(10);
            }
        }
        // The lock is free once the synchronized block exits, and the worker must then finish
        // within 5000 ms.
        thread.join(5000);
        assertFalse(thread.isAlive());
        assertNull(failure[0]);
    }

    @Test
    public void backupAndRestoreWaitForTheInventoryLock() throws Exception {
        assertWaitsForLock(new Step() {
            public void run(PointsBackupAgent agent, ParcelFileDescriptor state) throws Exception {
                // Null old state and an empty output from Robolectric's factory; only the locking
                // is checked, not what gets written.
                agent.onBackup(null, BackupDataOutputFactory.newInstance(), state);
            }
        });
        assertWaitsForLock(new Step() {
            public void run(PointsBackupAgent agent, ParcelFileDescriptor state) throws Exception {
                // Empty restore data with app version 1; again only the wait for the lock is
                // checked.
                agent.onRestore(BackupDataInputBuilder.newBuilder().build(), 1, state);
            }
        });
    }

    @Test
    public void openingAPageWritesTheInventoryAndAsksForABackup() {
        Context app = RuntimeEnvironment.getApplication();
        BackupManager backupManager = new BackupManager(app);
        // Asserted false first, so the later true can only come from opening the page.
        assertFalse(Shadows.shadowOf(backupManager).isDataChanged());
        Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivity.newIntent(app, Uri.parse("http://127.0.0.1/page.html"))).setup();
        assertTrue(new File(app.getFilesDir(), "pointV2Inventory").exists());
        assertTrue(Shadows.shadowOf(backupManager).isDataChanged());
    }
}
