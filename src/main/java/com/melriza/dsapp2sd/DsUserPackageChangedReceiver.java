/*
 * Adds nothing; the application registers it at startup for package-added broadcasts.
 */
package com.melriza.dsapp2sd;

import com.app.manager.PackageValidator;

public class DsUserPackageChangedReceiver extends PackageValidator {

}
