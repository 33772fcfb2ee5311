/*
 * Anchors an element tree by owning an IdManager that hands out ids and maps ids and names back to
 * elements. Elements below obtain ids through getNextId, and lookups, typed lookups and renames
 * all delegate to that same manager. existsElementUp returns false because nothing lies above the
 * root.
 */
package com.telrinia.globaltools.mgp.domain;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class RootElement extends Element {

	private IdManager idManager=null;

	public RootElement(String name, String description) {
		super(name, description);
		// this has to be here since a RootElement is also Element and
		// IDs need to be assigned to itself too
		idManager=new IdManager();
		this.id=idManager.getNextId(this, name);
	}

	public String getNextId(Element elem, String name) {
		return idManager.getNextId(elem, name);
	}
	
	@Override
	public boolean existsElementUp(Element element) {
		return false;
	}
	
	public Element getElement(String elemId) {
		return idManager.getElement(elemId);
	}

	public <T extends Element> T getElement(Class<T> clazz, String elemId) {
		Element elem=idManager.getElement(elemId);
		// A null or wrongly typed result fails isInstance, so the caller gets null rather than a
		// ClassCastException.
		if (clazz.isInstance(elem)) {
			return clazz.cast(elem);
		}
		return null;
	}

	public List<Element> findByName(String name) {
		return idManager.findByName(name);
	}

	public <T extends Element> List<T> findByName(Class<T> clazz, String name) {
		// Works on a new list so removing non-matching classes leaves the manager's own list
		// alone; the unchecked cast holds because only instances of clazz remain.
		List<Element> elems=new ArrayList<>(idManager.findByName(name));
		for (Iterator<Element> it=elems.iterator(); it.hasNext();) {
			if (!clazz.isInstance(it.next())) {
				it.remove();
			}
		}
		return (List<T>) (List) elems;
	}
	
	public boolean updateElementName(Element elem,String newName) {
		return idManager.updateElementName(elem, newName);
	}
	
}
