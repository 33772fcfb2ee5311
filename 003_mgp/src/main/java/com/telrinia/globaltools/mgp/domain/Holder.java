/*
 * Stands in for another ChildElement. Reading, writing and computing data are all passed to the
 * held element, while Messages and HolderContainers are registered as children through the parent
 * class. setHoldedElement must be called before getData, setData or computeData, or each of them
 * throws MessageDataException naming this holder.
 */
package com.telrinia.globaltools.mgp.domain;

import com.telrinia.globaltools.mgp.exceptions.MessageDataException;

import java.util.Collection;

@SuppressWarnings("serial")
public class Holder extends ChildElement {
	/**
	 * Set only through setHoldedElement and cleared by cleanDownData. It is not copied by copy.
	 */
	private ChildElement holdedElement;
	
	public Holder(Element parent, String name, String description) {
		super(parent, name, description);
	}
	
	public ChildElement getHoldedElement() {
		return holdedElement;
	}
	public void setHoldedElement(ChildElement element) {
		holdedElement = element;
	}
	
    public void addMessage(Message message) {
        super.addElement(message);
    }

    public Message getMessage(String messageId) {
        return super.getChildElement(Message.class, messageId);
    }
    
    public void addHolderContainer(HolderContainer holderContainer){
    	super.addElement(holderContainer);
    }
    
    public HolderContainer getHolderContainer(String holderContainerId){
    	return super.getChildElement(HolderContainer.class, holderContainerId);
    }
    
    public Collection<HolderContainer> findHolderContainer(String holderContainerName) {
        return super.findChildElement(HolderContainer.class, holderContainerName);
    }
	
	/**
	 * The copy keeps only name and description. The held element must be set again on the new
	 * instance.
	 */
	@Override
	protected ChildElement copy(Element parent) {
		return new Holder(parent, name, description);
	}
	
	@Override
	public byte[] getData() throws MessageDataException {
		if (holdedElement == null)
			throw new MessageDataException(new StringBuilder()
					.append("HoldedElement in Holder ").append(getName())
					.append(" ").append(getId()).append(" is null.")
					.toString());
		return holdedElement.getData();
	}
	/**
	 * Returns whatever the held element's setData returns for the same data and offset.
	 */
	@Override
	protected int setData(byte[] data, int from) throws MessageDataException {
		if (holdedElement == null)
			throw new MessageDataException(new StringBuilder()
					.append("HoldedElement in Holder ").append(getName())
					.append(" ").append(getId()).append(" is null.")
					.toString());
		return holdedElement.setData(data, from);
	}
	@Override
	public void computeData() throws MessageDataException {
		if (holdedElement == null)
			throw new MessageDataException(new StringBuilder()
					.append("HoldedElement in Holder ").append(getName())
					.append(" ").append(getId()).append(" is null.")
					.toString());
		holdedElement.computeData();
	}
	/**
	 * Un holder nunca será un padre ..
	 */
	@Override
	public boolean existsElementDown(Element element) {
		// Returning false means searches for an element never go through this holder.
		return false;
	}
	
	/**
	 * Prints only the held element's name, not its contents, which keeps the output short.
	 */
	@Override
	public String toString(int indentLevel) {
		StringBuilder nl = getNewLineSB(indentLevel);
		StringBuilder sb = new StringBuilder();
		sb.append(super.toString(indentLevel));
		sb.append(nl).append("HoldedElement=").append(holdedElement != null ?
				holdedElement.getName() :
				"null");
		return sb.toString();
	}
	
	@Override
	protected void cleanDownData() {
		if (holdedElement != null)
			holdedElement.cleanDownData();
		holdedElement = null;
	}
}
