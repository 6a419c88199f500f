package com.melriza.dsapp2sd;

import com.app.core.android.common.ui.WhatsNewActivity;

/**
 * Adds nothing. DsUserApp2SDMain returns it as the what's new activity.
 */
public class DsUserWelcomeDialog extends WhatsNewActivity {

}
