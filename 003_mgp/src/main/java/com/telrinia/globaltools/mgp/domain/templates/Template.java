package com.telrinia.globaltools.mgp.domain.templates;

import com.telrinia.globaltools.mgp.domain.ChildElement;
import com.telrinia.globaltools.mgp.domain.Element;

/**
 * Template means predefined implementation of entity 
 * which is reusable in protocol definition
 *
 */
public interface Template<T extends ChildElement> {

	/**
	 * Each call is expected to build a fresh child from this template, using the supplied element
	 * as its context.
	 */
	public abstract T getNewElement(Element element);

}
