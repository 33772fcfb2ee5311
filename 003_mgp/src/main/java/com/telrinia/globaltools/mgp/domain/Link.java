/*
 * Represents a child element that hands data, presence and downward lookup to another ChildElement
 * it points at, so one element can appear in several places of the hierarchy. The target comes
 * from the four-argument constructor or from addField/addContainer. copy(parent) builds a new Link
 * under the given parent that points at the same target object rather than at a copy of it.
 */
package com.telrinia.globaltools.mgp.domain;

import com.telrinia.globaltools.mgp.exceptions.MessageDataException;
import com.telrinia.globaltools.mgp.exceptions.PredicateException;

public class Link extends ChildElement {
	
	// linked element
	private ChildElement linkedElement;

	public Link(Element parent, String name, String description) {
		super(parent, name, description);
	}

	public Link(Element parent, String name, String description, ChildElement element) {
		this(parent,name,description);
		this.linkedElement=element;
	}
	
	/**
	 * Both adders go through the same setter, so each call replaces the earlier target and only
	 * the last field or container added stays linked.
	 */
	public void addField(Field field) {
		setLinkedElement(field);
	}

	public void addContainer(Container container) {
		setLinkedElement(container);
	}

	public ChildElement getLinkedElement() {
		return linkedElement;
	}

	private void setLinkedElement(ChildElement linkedElement) {
		this.linkedElement = linkedElement;
	}	
	
	public ChildElement copy(Element parent) {
		Link link=new Link(parent,name,description);
		link.setLinkedElement(linkedElement);
		return link;
	}

	@Override
	public boolean existsElementDown(Element element) {
		return linkedElement.existsElementDown(element);
	}
	
	@Override
	public byte[] getData() throws MessageDataException {
		// With no target there is nothing to serialize, so null is returned instead of delegating.
		if (linkedElement==null) {
			return null;
		}
		return linkedElement.getData();
	}

	@Override
	public String toString(int indentLevel) {
		StringBuilder nl=getNewLineSB(indentLevel);
		StringBuilder sb=new StringBuilder();
		sb.append(super.toString(indentLevel));
		sb.append(nl).append("LinkedElement=");
		if (linkedElement!=null) {
			sb.append(linkedElement.toString(indentLevel+1));
		}
		return sb.toString();
	}

	@Override
	public boolean isPresent() throws PredicateException {
		return linkedElement.isPresent();
	}

}
