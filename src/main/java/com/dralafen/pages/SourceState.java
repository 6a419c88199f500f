/*
 * Read-only view of a source's enabled, locked and hidden flags and its label.
 */
package com.dralafen.pages;

public interface SourceState {
    boolean isEnabled();

    boolean isLocked();

    boolean isHidden();

    String getLabel();
}
