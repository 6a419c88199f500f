/*
 * Adds nothing; DsUserApp2SDMain returns this class as its settings activity.
 */
package com.melriza.dsapp2sd;

import com.app.manager.SettingsActivity;

public class DsUserApp2SDPreference extends SettingsActivity {
	
}
