package com.telrinia.globaltools.mgp.domain;

/**
 * Defines the types of the containers.
 *
 */
public enum ContainerType {

	/**
	 * The container is part of a request
	 */
	REQUEST, 

	/**
	 * The container is part of a response
	 */
	RESPONSE,  

	/**
	 * The container is part of a request and a resonse
	 */
	BOTH
}
