package com.telrinia.globaltools.edt.services;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation is intended to be used with EdtEvent's that are passed through an EdtEventBus.
 * This is used to denote any extra data, outside the EdtEvent domain, that need to be filtered.
 * 
 * @see com.telrinia.globaltools.edt.services.EdtEvent
 * @see com.telrinia.globaltools.edt.services.EdtEventBus
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Filter {
	
	/**
	 * Denote that the Event classes accessor method should denote the filter name to be
	 * used when creating filter properties. The property value is the string form of the
	 * value returned by the annotated method.
	 * 
	 * @return name (Filter property key)
	 * @see com.telrinia.globaltools.edt.services.EdtEvent#retreiveFilterProperties()
	 */
	String name();
	
	/**
	 * Denotes whether the key should be exposed to external EventBus implementations. This by default 
	 * should always be true. Only use this tag as false if you never intend to use this method in an 
	 * external system. Default is true.
	 * 
	 * @return boolean
	 */
	boolean value() default true;
}
