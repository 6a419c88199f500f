/*
 * Three distribution choices; General names no particular store.
 */
package com.a.c.a.appmanager;

/**
 * The store the app is distributed through; it decides which market links are opened.
 */
public enum MarketType {
	General,
	Google,
	Amazon
}
