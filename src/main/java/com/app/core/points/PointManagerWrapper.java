/*
 * Reads and writes the inventory as a Properties file: setup creates it, and refresh re-reads one
 * item's points. Both take BackupLock.LOCK around their file access and report to their listener
 * after releasing it.
 */
package com.app.core.points;

import android.app.backup.BackupManager;
import android.content.Context;

import com.app.core.PurchaseActivity;
import com.shared.lib.points.inventory.store.BackupLock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The v2 point inventory: the points of each item, kept in the file "pointV2Inventory" of the
 * app's files dir and written under BackupLock.LOCK, the lock the backup agent holds. Each write
 * asks the backup manager for a backup.
 */
public class PointManagerWrapper {

    public static final String INVENTORY_FILE = "pointV2Inventory";

    public interface Callback {
        void onResult(Result result);
    }

    public static class Result {
        private final boolean success;

        Result(boolean success) {
            this.success = success;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    private final Context context;

    public PointManagerWrapper(Context context) {
        this.context = context;
    }

    /**
     * Opens the inventory, creating an empty one on first use.
     */
    public void setup(PurchaseActivity.SetupListener listener) {
        try {
            // The file check, creation and read all happen under the lock, so a backup holding the
            // same lock can't interleave with them.
            synchronized (BackupLock.LOCK) {
                if (!getFile().exists()) {
                    write(new Properties());
                }
                // This read only checks that the file loads; its contents are dropped.
                read();
            }
            // The listener is called outside the lock, with true and 0 on success, or false and 1
            // when reading or writing fails.
            listener.onSetupResult(true, 0);
        } catch (IOException e) {
            listener.onSetupResult(false, 1);
        }
    }

    /**
     * Reads the item's points from the inventory and keeps its entry there.
     */
    public void refresh(ItemManagerWrapper.Item item, Callback callback) {
        Result result;
        try {
            synchronized (BackupLock.LOCK) {
                Properties inventory = read();
                // A missing id reads as "0". A value that isn't an integer throws
                // NumberFormatException, and the result is a failure.
                int points = Integer.parseInt(inventory.getProperty(item.getId(), "0"));
                // Writing the value back creates the entry for a new id; e.g. an unseen item is
                // stored as 0.
                inventory.setProperty(item.getId(), String.valueOf(points));
                write(inventory);
                result = new Result(true);
            }
        } catch (IOException | NumberFormatException e) {
            result = new Result(false);
        }
        // Exactly one callback is made per call, after the lock is released.
        callback.onResult(result);
    }

    private File getFile() {
        return new File(context.getFilesDir(), INVENTORY_FILE);
    }

    private Properties read() throws IOException {
        Properties inventory = new Properties();
        try (InputStream in = new FileInputStream(getFile())) {
            inventory.load(in);
        }
        return inventory;
    }

    private void write(Properties inventory) throws IOException {
        // FileOutputStream truncates the file, so the whole inventory is rewritten each time.
        try (OutputStream out = new FileOutputStream(getFile())) {
            inventory.store(out, null);
        }
        // A backup is requested only after the stream is closed, and not when the write failed.
        new BackupManager(context).dataChanged();
    }
}
