/*
 * Serves as the root of an element tree, storing a protocol version, a location and audit fields,
 * and giving typed access to its top-level messages, holder containers and containers. getMessages
 * and getHolderContainers filter the direct children map by class, getMessage and findMessage
 * search through the root's id manager, and the container lookups use the inherited
 * getChildElement/findChildElement. Equality rests only on name and protocol version. getProtocol
 * returns the instance itself, so it ends the walk from any element up to its protocol.
 */
package com.telrinia.globaltools.mgp.domain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class Protocol extends RootElement {
	
	protected String protocolVersion;
	protected String location;
	
	// audit information
	protected Date creationDate;
	protected String creationUser;
	protected Date lastModificationDate;
	protected String lastModificationUser;
	
	/**
	 * Location stays null with this constructor, and toString then prints "Location=null".
	 */
	public Protocol(String name, String description, String version) {
		super(name,description);
		this.protocolVersion=version;
	}

	public Protocol(String name, String description, String version, String location) {
		super(name,description);
		this.protocolVersion=version;
		this.location=location;
	}

	public String getProtocolVersion() {
		return protocolVersion;
	}

	public void setProtocolVersion(String protocolVersion) {
		this.protocolVersion = protocolVersion;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
	
	// get only top-level messages
	public Collection<Message> getMessages() {
		ArrayList<Message> messages=new ArrayList<>();
		for (ChildElement elem:children.values()) {
			if (Message.class.isInstance(elem)) {
				messages.add((Message) elem);
			}
		}
		return messages;
	}

	public void addMessage(Message message) {
		super.addElement(message);
	}

	// get a message by id
	public Message getMessage(String messageId) {
		// An unknown id, or an id that names an element other than a Message, yields null.
		return super.getElement(Message.class, messageId);
	}

	// get messages by name
	public List<Message> findMessage(String messageName) {
		// Goes through the id manager's name index, so the result is limited to Message instances
		// but not to top-level children.
		return super.findByName(Message.class, messageName);
	}

	// get messages by name and type
	public List<Message> findMessage(String messageName, ContainerType type) {
		// Filters the name matches by type; for two messages named Login with types REQUEST and
		// RESPONSE, asking for REQUEST returns only the first.
		List<Message> typedMessages=new ArrayList<>();
		for (Message m:findMessage(messageName)) {
			if (m.getType().equals(type)) {
				typedMessages.add(m);
			}
		}
		return typedMessages;
	}

	// get only top-level holder containers
	public Collection<HolderContainer> getHolderContainers() {
		ArrayList<HolderContainer> holderContainers=new ArrayList<>();
		for (ChildElement elem:children.values()) {
			if (HolderContainer.class.isInstance(elem)) {
				holderContainers.add((HolderContainer) elem);
			}
		}
		return holderContainers;
	}
	
	// add only top-level holder containers
	public void addHolderContainer(HolderContainer container) {
		super.addElement(container);
	}

	// get only top-level holder container
	public HolderContainer getHolderContainer(String containerId) {
		return super.getChildElement(HolderContainer.class, containerId);
	}

	// get only top-level holder containers by name
	public Collection<HolderContainer> findHolderContainer(String containerName) {
		return super.findChildElement(HolderContainer.class, containerName);
	}	

	// add only top-level containers
	public void addContainer(Container container) {
		super.addElement(container);
	}	
	
	// get only top-level containers by id
	public Container getContainer(String containerId) {
		return super.getChildElement(Container.class, containerId);
	}

	// get only top-level containers by name
	public Collection<Container> findContainer(String containerName) {
		return super.findChildElement(Container.class, containerName);
	}
	
	@Override
	public String toString(int indentLevel) {
		StringBuilder nl=getNewLineSB(indentLevel);
		StringBuilder sb=new StringBuilder();
		sb.append(super.toString(indentLevel));
		sb.append(nl).append("ProtocolVersion=").append(protocolVersion);
		sb.append(nl).append("Location=").append(location);
		return sb.toString();		
	}

	/*
	 * Protocol class extension
	 * ================================= 
	 */
	
	@Override
	public boolean equals(Object obj) {
		// Accepts objects of this protocol's runtime class, then compares only name and version;
		// location and audit fields do not count.
		if (obj==null || !this.getClass().isInstance(obj)) {
			return false;
		}
		Protocol prot=this.getClass().cast(obj);
		if (!this.name.equals(prot.getName()) || !this.protocolVersion.equals(prot.getProtocolVersion())) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Adds the version hash to the inherited one, matching the version's part in equals.
		return super.hashCode()+protocolVersion.hashCode();
	}

	@Override
	public Protocol getProtocol() {
		return this;
	}
	
}
