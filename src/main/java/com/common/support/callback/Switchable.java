/*
 * A single callback that receives the new active flag.
 */
package com.common.support.callback;

/**
 * Told when something it follows becomes active or inactive.
 */
public interface Switchable {
   void setActive(boolean active);
}
