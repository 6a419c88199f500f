/*
 * Two boolean queries that callers read separately to learn the state.
 */
package com.common.support;

/**
 * A state that is active, pending, or neither.
 */
public interface TaskState {
   boolean isActive();

   boolean isPending();
}
