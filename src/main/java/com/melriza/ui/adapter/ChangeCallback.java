/*
 * Called by the check listener after the user toggles an item's checkbox.
 */
package com.melriza.ui.adapter;

public interface ChangeCallback {
    void notifyChanged();
}
