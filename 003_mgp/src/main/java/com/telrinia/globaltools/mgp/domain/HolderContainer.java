/*
 * A Container of Holders, tagged with a ContainerType that the constructor sets and that setType
 * can change later. copy passes the name, description and type on.
 */
package com.telrinia.globaltools.mgp.domain;

import java.util.Collection;

@SuppressWarnings("serial")
public class HolderContainer extends Container {

	private ContainerType type;
	
	public void setType(ContainerType type) {
		this.type = type;
	}
	
	public ContainerType getType() {
		return type;
	}

	public HolderContainer(Element parent, String name, String description, ContainerType type) {
		super(parent, name, description);
		this.type = type;
	}
	
	public void addHolder(Holder holder) {
		super.addElement(holder);
	}
	
	public Holder getHolderElement(String holderId) {
		return super.getChildElement(Holder.class, holderId);
	}
	
	public Collection<Holder> findHolderElement(String holderName) {
		return super.findChildElement(Holder.class, holderName);
	}
	
	@Override
	protected ChildElement copy(Element parent) {
		return new HolderContainer(parent, name, description, type);
	}
	
	/**
	 * The type line is printed before the parent's output. A null type throws NullPointerException
	 * here.
	 */
	@Override
	public String toString(int indentLevel) {
		StringBuilder nl = getNewLineSB(indentLevel);
		StringBuilder sb = new StringBuilder();
		sb.append(nl).append("ContainerType=").append(type.toString());
		sb.append(super.toString(indentLevel));
		return sb.toString();
	}
}
