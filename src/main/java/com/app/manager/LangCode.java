/*
 * A single constant, eng, with ordinal 0; values() has one entry.
 */
package com.app.manager;

/**
 * Languages the app's texts can be in.
 */
public enum LangCode {
   eng
}
