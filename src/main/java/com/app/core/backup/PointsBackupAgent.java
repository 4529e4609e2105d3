/*
 * Lets Android's backup framework back up and restore one app file through a file helper that
 * onCreate registers. Both the backup and restore passes run while holding BackupLock.LOCK, so the
 * file is copied or replaced only while no other code synchronized on that lock is running.
 */
package com.app.core.backup;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.FileBackupHelper;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.shared.lib.points.inventory.store.BackupLock;

import java.io.IOException;

/**
 * User points backup agent.
 *
 * <p>This does a point-in-time copy of the point inventory file.</p>
 */
public class PointsBackupAgent extends BackupAgentHelper {

	private static final String TAG = "Backup";

	@Override
	public void onCreate() {
		// The helper reads and writes the file named "pointV2Inventory", but it is registered
		// under the key "pointsInventory". Restore routes data back to a helper by its key, so the
		// key has to stay the same across app versions even though it differs from the file name.
		FileBackupHelper inventoryHelper = new FileBackupHelper(this, "pointV2Inventory");
	    addHelper("pointsInventory", inventoryHelper);
	    Log.d(TAG, "onCreate");
	}

	@Override
	public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState) throws IOException {
		synchronized (BackupLock.LOCK) {
			super.onBackup(oldState, data, newState);
		}
		Log.d(TAG, "onBackup");
	}

	@Override
	public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) throws IOException {
		synchronized (BackupLock.LOCK) {
			super.onRestore(data, appVersionCode, newState);
		}
		Log.d(TAG, "onRestore");
	}
}
