package com.melriza.dsapp2sd;

import com.app.manager.AppManagerApplication;

public final class DsUserUtilsApplication extends AppManagerApplication {

	/**
	 * Tells the base application that DsUserApp2SDMain is the main activity class.
	 */
	@Override
	protected final Class getMainClass() {
		return DsUserApp2SDMain.class;
	}
}
