/*
 * Lists the kinds of app attribute as enum constants, with no fields, methods or ordering rules of
 * their own.
 */
package com.app.policy;

public enum AppAttribute {
	
	StorageType, LinkedType, RunningStatus, AppSvrType, CanAccessInternet, CanCallOutgoing, CanSendMessage, CanAccessCamera, CanAccessContact, CanAccessGmail, CanReadPhoneState, CanAccessLocation, CanAccessBookmark, AppBlocked, CanAutoRun, HasAD, MarkedAsDoNotKill, FolderType, HasBackup, InstalledApp, MatchSearchText;

}
