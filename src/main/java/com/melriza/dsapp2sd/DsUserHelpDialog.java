/*
 * Adds nothing; DsUserApp2SDMain returns this class as its help activity.
 */
package com.melriza.dsapp2sd;

import com.app.core.android.common.ui.HelpActivity;

public class DsUserHelpDialog extends HelpActivity {

}
