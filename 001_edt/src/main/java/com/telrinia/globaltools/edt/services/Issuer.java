package com.telrinia.globaltools.edt.services;

import java.io.Serializable;

/**
 * Issuer names who issues an EdtEvent: a class and, optionally, a name such as a service
 * definition name.
 * <p>
 * Its toString value is the "Issuer" filter property of the event and is put inside JMS
 * selectors (Issuer='...').
 * 
 * @see com.telrinia.globaltools.edt.services.EdtEvent#getIssuer()
 */
public class Issuer implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String issuerClass;
	private final String name;

	/**
	 * Create an Issuer for the given class, with no name
	 */
	public Issuer(Class<?> issuerClass) {
		this(issuerClass, null);
	}

	/**
	 * Create an Issuer for the given class and name
	 */
	public Issuer(Class<?> issuerClass, String name) {
		// The class is kept as its name, a String, so the Issuer serializes without the Class
		// object.
		this.issuerClass = issuerClass.getName();
		this.name = name;
	}

	public String toString() {
		// With no name the value is the class name alone; with name "Def" and class a.B it is
		// "a.B[Def]".
		return (name == null) ? issuerClass : issuerClass + "[" + name + "]";
	}
}
