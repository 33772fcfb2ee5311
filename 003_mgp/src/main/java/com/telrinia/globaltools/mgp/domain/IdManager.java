/*
 * Hands out sequential string ids and keeps two indexes: id to element, and name to the list of
 * ids that share that name. Elements are registered only through getNextId, and renames must go
 * through updateElementName so that the name index stays in step.
 */
package com.telrinia.globaltools.mgp.domain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class IdManager {

	/**
	 * Starts at 0, so the ids issued are "0", "1", "2" and so on.
	 */
	private AtomicInteger nextId = new AtomicInteger(0);
	private HashMap<String, Element> mapIdElem = new HashMap<String, Element>();
	private HashMap<String, List<String>> mapNameId = new HashMap<String, List<String>>();
	
	/**
	 * Returns null, and records nothing, if the new id is already mapped.
	 */
	public String getNextId(Element elem, String name) {
		String newId = getNextId();
		
		if(mapIdElem.keySet().contains(newId)) {
			// el id generado ya esta en uso
			return null;
		}
		
		addNameIdRelation(name, newId);
		addIdElementRelation(newId, elem);
		return newId;
	}
	
	public Element getElement(String id) {
		return mapIdElem.get(id);
	}
	
	/**
	 * Always returns a new list, empty for a name that is not known. Elements appear in the order
	 * their ids were added under that name.
	 */
	public List<Element> findByName(String name) {
		List<Element> elemList = new ArrayList<Element>();
		List<String> idList = mapNameId.get(name);
		if(idList != null) {
			for(Iterator<String> iter = idList.iterator(); iter.hasNext(); ) {
				elemList.add(mapIdElem.get(iter.next()));
			}
			return elemList;
		} else {
			return elemList;
		}
	}
	
	/**
	 * Must be called while elem.getName() still returns the old name, because that name is the key
	 * used for removal. That name must be registered. Returns false, leaving the name index
	 * unchanged, when elem's id is not listed under it.
	 */
	public boolean updateElementName(Element elem, String newName) {
		boolean elimino = removeNameIdRelation(elem);
		if(!elimino) 
			return false;
		
		addNameIdRelation(newName, elem.getId());
		return true;
	}
		
	private String getNextId() {
		return new StringBuilder()
			.append(nextId.getAndIncrement()).toString();
	}
	
	private void addNameIdRelation(String name, String id) {
		if(mapNameId.get(name) != null) {
			mapNameId.get(name).add(id);
		} else {
			List<String> theList = new ArrayList<String>();
			theList.add(id);
			mapNameId.put(name, theList);
		}
	}
	
	private boolean removeNameIdRelation(Element elem) {
		List<String> ids = mapNameId.get(elem.getName());
		
		// When the name holds a single id, the whole entry is removed and the call returns true,
		// since remove returns that same list.
		if(ids.size() == 1) {
			return mapNameId.remove(elem.getName()).equals(ids);
		} else {
			return ids.remove(elem.getId());
		}
	}
	
	private Element addIdElementRelation(String id, Element elem) {
		return mapIdElem.put(id, elem);
	}

}
