/*
 * Two license actions, loading the license and exiting, held as enum constants.
 */
package com.app.license;

enum LicenseAction {
   LoadLic,
   Exit;
}
