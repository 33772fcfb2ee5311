package com.telrinia.globaltools.edt.services;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The EdtServiceDefinition is to be used as a means of locating the 
 * proper EdtService.
 * 
 * 
 * @see com.telrinia.globaltools.edt.services.EdtService
 * @see com.telrinia.globaltools.edt.services.EdtServiceManager
 */
public class EdtServiceDefinition implements Serializable {

	
	private static final long serialVersionUID = 1L;
	
	private String name;
	private String adapterClass;
	private Map<Enum<?>, String> defaultActionsFilter;
	
	
	/**
	 * Instantiate a new EdtServiceDefinition. This will allow a company 
	 * to label any EdtService with a unique name.
	 * 
	 * @param name Name of the service
	 * @param adapterClass Name of the EdtServiceAdapter class
	 */
	public EdtServiceDefinition(String name, String adapterClass) {
		// Only the name is checked; a null adapterClass passes here but breaks hashCode, equals
		// and getAdapterClass.
		if (name == null || "".equals(name)) {
			throw new IllegalArgumentException("name con not be null or empty");
		}
		
		this.name = name;
		this.adapterClass = adapterClass;
	}
	
	
	
	
	/**
	 * Return name of definition
	 */
	public String getName() {
		return name;
	}
	
	
	
	
	/**
	 * Return the name of the EdtServiceAdapter class for the definition
	 */
	public String getAdapterClassName() {
		return adapterClass;
	}
	
	
	

	/**
	 * Return Default Actions for definition.
	 * <p>
	 * This may be used as an indirection for applications
	 */
	public Map<Enum<?>, String> getDefaultActionsFilter() {
		// Created lazily, so callers always get a map they can add to.
		if (defaultActionsFilter == null) {
			defaultActionsFilter = new HashMap<Enum<?>, String>();
		}
		
		return defaultActionsFilter;
	}
	
	
	
	
	/**
	 * Set the Default Actions for definition
	 * @param defaultActionsFilter Map of Event Type Keys and JMS Selector values 
	 * @see EdtEvent#getEventType()
	 */
	public void setDefaultActionFilter( Map<Enum<?>, String> defaultActionsFilter) {
		this.defaultActionsFilter = defaultActionsFilter;
	}
	
	
	
	
	
	/**
	 * Return the class of EdtServiceAdapter for the definition
	 * @return Class of Type EdtServiceAdapter
	 */
	@SuppressWarnings("unchecked")
	public Class<EdtServiceAdapter<?>> getAdapterClass() throws ClassNotFoundException {
		// Unchecked: the class is not verified to be an EdtServiceAdapter until it is used.
		return (Class<EdtServiceAdapter<?>>) Class.forName(adapterClass);
	}
	
	
	
	
	
	
	public int hashCode() {
		// Must stay consistent with equals, which compares the same two fields; this is the
		// registry's map key.
		return name.hashCode() + adapterClass.hashCode();
	}
	
	
	
	
	
	public boolean equals(Object obj) {
		if (!EdtServiceDefinition.class.isInstance(obj)) {
			return false;
		}
		
		EdtServiceDefinition def = (EdtServiceDefinition) obj;
		
		return name.equals(def.getName()) && adapterClass.equals(def.adapterClass);
	}
	
	
	
	
	
	public String toString() {
		StringBuilder sb = new StringBuilder();
		
		sb.append("Name: " + name);
		sb.append(", Adapter Class: " + adapterClass);
		
		return sb.toString();
	}
	
}
