/*
 * A single test that decides whether an item is accepted.
 */
package com.a.c.a.controller;

public interface Filter {
	
	 boolean accept(Object item);
	
}
