/*
 * Models a message container that carries a type and a variant string, and converts between bytes
 * and element values. decode and encode first call buildWorkingHierarchy, which the inline
 * comments describe as resolving all links, and then work on the returned top element rather than
 * on this one. getWorkingCopy holds the protocol's lock while it builds that hierarchy, copies it
 * under a newly made Protocol, and returns the single Message in the copy that has this message's
 * name.
 */
package com.telrinia.globaltools.mgp.domain;

import com.telrinia.globaltools.mgp.exceptions.MessageDataException;

import java.util.List;

public class Message extends Container {

	private String variant;
	private ContainerType type;
	
	public Message(Element parent, String name, String description, ContainerType type, String variant) {
		super(parent, name,description);
		this.variant=variant;
		this.type=type;
	}

	@Override
	protected ChildElement copy(Element parent) {
		// The new message gets the same name, description, type and variant but no children are
		// added here.
		return new Message(parent,name,description,type,variant);
	}

	public String getVariant() {
		return variant;
	}

	public void setVariant(String variant) {
		this.variant = variant;
	}

	public void setType(ContainerType type) {
		this.type = type;
	}

	public ContainerType getType() {
		return type;
	}

	public Message getWorkingCopy() throws MessageDataException {
		// Locking on the protocol object makes callers that synchronize on the same protocol build
		// working copies one at a time.
		synchronized (getProtocol()) {
			ChildElement root=buildWorkingHierarchy();
			Protocol parent=root.getProtocol();
			// Example: id M1, name Login, type REQUEST in protocol Bank gives "M1-Login-REQUEST
			// [Bank]", used as both name and description prefix of the new protocol.
			String newParentName=getId()+"-"+getName()+"-"+getType()+" ["+parent.getName()+"]";
			Protocol newParent=new Protocol(newParentName,newParentName+" Working Copy",parent.getProtocolVersion(),parent.getLocation());
			root=root.copyElement(newParent,true);
			List<Message> copies=root.findChildElement(Message.class, this.getName());
			// Exactly one match is accepted; zero or several copies with this name end in a
			// MessageDataException.
			if (copies.size()==1) {
				return copies.get(0);
			}
			else {
				throw new MessageDataException("Error generating "+this.getName() +" working copy.");
			}
		}
	}

	@Override
	public void decode(byte[] data) throws MessageDataException {
		// build the hierarchy with all links resolved
		ChildElement topElement=buildWorkingHierarchy();
		
		// decode data
		topElement.decode(data);
	}

	@Override
	public byte[] encode() throws MessageDataException {		

		// build the hierarchy with all links resolved
		ChildElement topElement=buildWorkingHierarchy();
		
		// serialize data
		return topElement.encode();
		
	}
	
	@Override
	public String toString(int indentLevel) {
		StringBuilder nl=getNewLineSB(indentLevel);
		StringBuilder sb=new StringBuilder();
		sb.append(nl).append("ContainerType=").append(type.toString());
		sb.append(super.toString(indentLevel));
		return sb.toString();
	}
	
	/*
	 * Message class extension
	 * ================================= 
	 */

	@Override
	public boolean equals(Object obj) {
		if (obj==null || !Message.class.isInstance(obj)) {
			return false;
		}
		// Type is compared on top of the inherited comparison, while variant is not part of
		// equality.
		if (!super.equals(obj) || !type.equals(((Message)obj).getType())) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Adding the type's hash keeps equal messages, which must share a type, at equal hash
		// codes.
		return super.hashCode()+type.hashCode();
	}

}
