/*
 * Produces a copy of an object rebound to a given parent element.
 */
package com.telrinia.globaltools.mgp.domain;

public interface Replicable<T> {

	public T replicate(Element parent);
	
}
