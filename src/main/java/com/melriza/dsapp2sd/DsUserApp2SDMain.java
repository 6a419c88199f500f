package com.melriza.dsapp2sd;

import com.app.manager.MainActivity;

/**
 * Tells the base main activity which of this package's classes to open for settings, what's new, help
 * and donate.
 */
public class DsUserApp2SDMain extends MainActivity {

	@Override
	protected final Class getSettingsActivityClass() {
		return DsUserApp2SDPreference.class;
	}
	
	@Override
	protected final Class getWhatsNewActivityClass() {
		return DsUserWelcomeDialog.class;
	}

	@Override
	protected final Class getHelpActivityClass() {
		return DsUserHelpDialog.class;
	}
	
	@Override
	protected final Class getDonateActivityClass() {
		return DsUserDonateActivity.class;
	}
	
}
