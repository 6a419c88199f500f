/*
 * Declares an empty final class with no members of its own.
 */
package com.app.policy;

public final class EmptyHolder {
}
