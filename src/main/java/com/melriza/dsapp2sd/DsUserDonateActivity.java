/*
 * Adds nothing; DsUserApp2SDMain returns this class as its donate activity.
 */
package com.melriza.dsapp2sd;

import com.app.license.LicenseActivity;

public class DsUserDonateActivity extends LicenseActivity {

}
