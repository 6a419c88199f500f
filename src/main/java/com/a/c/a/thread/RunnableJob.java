package com.a.c.a.thread;

/**
 * A job posted to a handler or thread; subclasses supply run().
 */
public abstract class RunnableJob implements Runnable {
}
