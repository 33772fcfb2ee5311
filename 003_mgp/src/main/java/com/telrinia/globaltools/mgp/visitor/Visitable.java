/*
 * Contract letting a Visitor traverse an element and return its result.
 */
package com.telrinia.globaltools.mgp.visitor;

public interface Visitable {
	public abstract void accept( Visitor visitor );
	public abstract Object getVisitorResult(Visitor visitor);
}
