/*
 * Settings screen with two clickable entries. Scanning lists the SD-card disks and leads to
 * partition setup, with a root-permission notice first when storage is ready. The system-app move
 * entry opens a confirmation and is enabled only when storage is ready. The handler passed to
 * AppOperations is a SettingsHandler. On destroy, the setup and clean threads are cancelled and
 * its message ids 1 to 3 are removed.
 */
package com.app.manager;

import android.os.Bundle;
import android.preference.Preference;

import com.adframe.BasePreferenceActivity;
import com.dalbemex.dialog.DialogUtils;
import com.storage.util.MessageHandler;
import com.a.c.a.file.VolumeUtils;

public class SettingsActivity extends BasePreferenceActivity
implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

	/**
	 * Package-visible so that PermissionRetryListener can pass it on. It is null after release.
	 */
	MessageHandler handler = null;
	private Preference scanPreference = null;
	private Preference movePreference = null;

	/**
	 * Drops the preference and handler references before the base class releases.
	 */
	@Override
	public final void release() {

		this.scanPreference = null;
		this.movePreference = null;
		this.handler = null;

		super.release();
	}

	@Override
	protected void onCreate( final Bundle savedInstanceState ) {

		super.onCreate(savedInstanceState);
		this.addPreferencesFromResource(R.layout.activity_settings);

		// The handler is created before the click listeners are set, so it exists when a click
		// passes it to AppOperations.
		this.handler = new SettingsHandler(this);

		this.scanPreference = this.findPreference(this.getString(R.string.key_cfg_scan_app));
		this.scanPreference.setOnPreferenceClickListener(this);

		this.movePreference = this.findPreference(this.getString(R.string.key_cfg_move_system_app));
		this.movePreference.setOnPreferenceClickListener(this);

		final boolean isRooted = AppOperations.isStorageReady();

		this.movePreference.setEnabled(isRooted);
	}

	@Override
	public void onDestroy() {

		AppOperations.cancelSetupThread();
		AppOperations.cancelCleanThread();

		// Removing ids 1 to 3 keeps pending messages from reaching the activity after it is
		// destroyed.
		for( int id = 1; id <= 3; id++ ) {

			this.handler.removeMessages(id);
		}

		super.onDestroy();
	}

	@Override
	public boolean onPreferenceChange( final Preference preference, final Object newValue ) {

		// Accepts every change.
		return true;
	}

	@Override
	public boolean onPreferenceClick( final Preference preference ) {

		if( preference.getKey().equals(this.getString(R.string.key_cfg_scan_app)) ) {

			final String[] list = VolumeUtils.listSdCardDisks();
			// A null disk list shows only a notice that internal storage info could not be read.
			if( list == null ) {

				DialogUtils.showDialog(
						this, this.getString(R.string.msg_failed_to_get_internal_storage_info),
						this.getString(R.string.lbl_ok), null, new SettingsCancelListener(this)
						);
			} else {

				// When storage is ready, the user first confirms root permission and
				// PermissionRetryListener opens setup. Otherwise setup opens directly.
				if( AppOperations.isStorageReady() ) {

					DialogUtils.showDialog(
							this, this.getString(R.string.msg_confirm_root_permission),
							this.getString(R.string.lbl_ok), null, new PermissionRetryListener(this, list)
							);
				} else {

					AppOperations.showPartitionSetupConfirm(this, list, this.handler, 2);
				}
			}
		} else if( preference.getKey().equals(this.getString(R.string.key_cfg_move_system_app)) ) {

			AppOperations.showConfirm(this, this.handler);
		}

		// Reports the click as handled for every key, including unmatched ones.
		return true;
	}
}
