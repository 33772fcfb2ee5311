/*
 * Element is an abstract tree node with an id, name, description, an optional parent and a map of
 * ChildElement children keyed by id. A node built with a parent gets its id from the Protocol,
 * which it reaches by walking parent links upward, so the parent must be set before the id is
 * requested. getProtocol and existsElementUp simply forward to the parent, so on a node whose
 * parent is null they throw NullPointerException unless a subclass overrides them. Serialization
 * goes up the tree: getData and getEdtBuffer join the bytes of every present child. computeData,
 * cleanDownData and isDataAvilable recurse down, and the find methods search the whole subtree
 * depth first.
 */
package com.telrinia.globaltools.mgp.domain;

import com.telrinia.globaltools.edt.util.EdtBuffer;
import com.telrinia.globaltools.mgp.exceptions.MessageDataException;
import com.telrinia.globaltools.mgp.exceptions.MessageStructureException;
import com.telrinia.globaltools.mgp.exceptions.PredicateException;
import com.telrinia.globaltools.mgp.utils.SortableOrderedMap;
import com.telrinia.globaltools.mgp.visitor.Visitable;
import com.telrinia.globaltools.mgp.visitor.Visitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class Element implements Visitable {
	protected String id;
	protected String name;
	protected String description;

	protected Element parent;
	/**
	 * Keyed by each child's id, and addElement rejects a second child with the same id. Every
	 * data, search and print method walks values() of this map.
	 */
	protected SortableOrderedMap<String, ChildElement> children;

	/**
	 * Leaves id and parent null, so getProtocol and existsElementUp on a node built only this way
	 * throw NullPointerException unless a subclass overrides them.
	 */
	protected Element(String name, String description) {
		this.name = name;
		this.description = description;
		this.children = new SortableOrderedMap<String, ChildElement>();
	}

	public Element(Element parent, String name, String description) {
		this(name, description);

		if (parent == null)
			throw new IllegalArgumentException("parent Element can NOT be null.");

		this.parent = parent;
		// This must follow the parent assignment because getProtocol walks through this.parent.
		// The protocol receives both this node and its name when it makes the id.
		this.id = this.parent.getProtocol().getNextId(this, name);
	}

	public String getId() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * The protocol is asked first, and on refusal the exception leaves the old name in place, so
	 * the node and the protocol's record keep the same name.
	 */
	public void setName(String name) throws Exception {
		if (!this.getProtocol().updateElementName(this, name))
			throw new Exception("IdentityManager could not update the name. Operation can't go on.");

		this.name = name;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Collection<ChildElement> getChildren() {
		return this.children.values();
	}

	public boolean existsElementUp(Element element) {
		return this.parent.existsElementUp(element);
	}

	public Element getParent() {
		return this.parent;
	}

	/**
	 * An id that is not in the map is ignored without error. The removed child's parent link is
	 * cleared so it no longer reaches this tree through getParent or getProtocol.
	 */
	public void removeElement(ChildElement element) throws MessageStructureException {
		if (this.children.containsKey(element.getId())) {
			Element removed = this.children.remove(element.getId());
			removed.parent = null;
		}
	}

	/**
	 * For example, indentLevel 2 gives "\n\t\t".
	 */
	protected static StringBuilder getNewLineSB(int indentLevel) {
		StringBuilder nl = new StringBuilder();
		nl.append("\n");
		for (int i = 0; i < indentLevel; i++)
			nl.append("\t");
		return nl;
	}

	protected Element getRoot() {
		if (this.parent != null)
			return this.parent.getRoot();

		return this;
	}

	/**
	 * On a duplicate id the existing child is kept and a MessageStructureException names the
	 * rejected element.
	 */
	protected void addElement(ChildElement element) throws MessageStructureException {
		if (!this.children.containsKey(element.getId()))
			this.children.put(element.getId(), element);
		else
			throw new MessageStructureException(new StringBuilder("Can't add the Element [").append(element.getName())
					.append("] , the Id [").append(element.getId()).append("] already exists.").toString());
	}

	protected ChildElement getChildElement(String elemId) {
		return this.children.get(elemId);
	}

	/**
	 * Returns null both when no child has that id and when the child with that id is of another
	 * type.
	 */
	protected <T extends ChildElement> T getChildElement(Class<T> clazz, String elemId) {
		Element elem = this.getChildElement(elemId);
		if (clazz.isInstance(elem)) {
			return clazz.cast(elem);
		}

		return null;
	}

	/**
	 * Only children whose isPresent check passes add their bytes. A PredicateException from that
	 * check is rethrown as MessageDataException.
	 */
	protected FieldData getFieldData() throws MessageDataException {
		FieldData fd = new FieldData();

		for (ChildElement elem : this.getChildren()) {
			try {
				if (elem.isPresent())
					fd.appendData(elem.getData());
			} catch (PredicateException e) {
				throw new MessageDataException(e.getMessage(), e);
			}
		}

		return fd;
	}

	protected void cleanDownData() {
		for (Element elem : this.getChildren())
			elem.cleanDownData();
	}

	public byte[] getData() throws MessageDataException {
		return this.getFieldData().getBytes();
	}

	public EdtBuffer getEdtBuffer() throws MessageDataException {
		return this.getFieldData().getData();
	}

	public void computeData() throws MessageDataException {
		for (Element elem : this.getChildren())
			elem.computeData();
	}

	/**
	 * Returns true when there are no children at all.
	 */
	public boolean isDataAvilable() {
		for (ChildElement elem : this.getChildren()) {
			if (!elem.isDataAvilable())
				return false;
		}
		return true;
	}

	public Protocol getProtocol() {
		return this.parent.getProtocol();
	}

	public boolean hasChildren() {
		if (this.children == null || this.children.isEmpty())
			return false;
		return true;
	}

	/**
	 * Depth first, so each matching child comes before matches inside its own subtree. The search
	 * starts at the children, so this node itself is never returned.
	 */
	public <T extends ChildElement> List<T> findChildElement(String name) {
		List<T> found = new ArrayList<T>();

		for (ChildElement elem : this.children.values()) {
			if (elem.name.equals(name))
				found.add((T) elem);

			found.addAll(elem.findChildElement(name));
		}
		return found;
	}

	/**
	 * A child must match both the name and clazz to be added, but every child is still searched
	 * below, whether it matched or not.
	 */
	public <T extends ChildElement> List<T> findChildElement(Class<T> clazz, String name) {
		List<T> found = new ArrayList<T>();

		for (ChildElement elem : this.children.values()) {
			if (elem.name.equals(name) && clazz.isInstance(elem))
				found.add(clazz.cast(elem));

			found.addAll(elem.findChildElement(clazz, name));
		}
		return found;
	}

	/**
	 * Each child prints itself at indentLevel + 1, which nests the output as a tree.
	 */
	public String toString(int indentLevel) {
		StringBuilder nl = Element.getNewLineSB(indentLevel);

		StringBuilder sb = new StringBuilder();
		sb.append(nl).append("Name=").append(this.name);
		sb.append(nl).append("Id=").append(this.id);
		sb.append(nl).append("Type=").append(this.getClass().getSimpleName());
		sb.append(nl).append("Parent=").append((this.parent != null ? this.parent.getName() : "null"));

		sb.append(nl).append("Children=");
		int nextLevel = indentLevel + 1;
		for (ChildElement elem : this.getChildren())
			sb.append(elem.toString(nextLevel));

		return sb.toString();
	}

	public String toString() {
		return this.toString(0);
	}

	/**
	 * Equal ids are enough. Failing that, equal name and description also count, so elements with
	 * different ids can compare equal.
	 */
	public boolean equals(Object obj) {
		if (!Element.class.isInstance(obj))
			return false;

		Element elem = (Element) obj;
		if (this.id.equals(elem.id))
			return true;

		if (this.name.equals(elem.name) && this.description.equals(elem.description))
			return true;

		return false;
	}

	/**
	 * Built only from name and description.
	 */
	public int hashCode() {
		return this.name.hashCode() + this.description.hashCode();
	}

	@Override
	public void accept(Visitor v) {
		v.visit(this);
	}

	@Override
	public Object getVisitorResult(Visitor v) {
		return v.getVisitorResult();
	}
}
