/*
 * Options menu actions. Each item's id is its ordinal plus one, and its menu position equals its
 * ordinal.
 */
package com.app.manager;

enum MenuAction {
   appRemover,
   setInstallLocation,
   clearCache,
   sort,
   refresh,
   cleanLinkFiles,
   donate,
   Settings,
   feedback,
   help,
   about,
   exit
}
