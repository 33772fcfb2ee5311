package com.telrinia.globaltools.edt.services;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * EdtEvent is the base class for EDT Events.
 * <p>
 * The default implementation of DefaultEventBus serializes this is an object message. Any data that 
 * needs to be transported along to event consumers, needs be set as an eventProperty using addProperties
 */
public class EdtEvent implements Serializable {
	
	/**
	 * Events travel as serialized objects, so changing fields needs care with this version number.
	 */
	private static final long serialVersionUID = 1L;
	protected static final transient String NEW_LINE = "\n";
	protected static final transient String DEFAULT_EVENT_TIME_FORMAT = "HH:mm:ss.SSS";
	public  static final transient String EVENT_TYPE_FILTER = "EventType";
	public  static final transient String ISSUER_FILTER = "Issuer";
	
	protected Enum<?> type;
	private long createTimeStamp;
	private long processTimeStamp;
	private Issuer issuer;
	Map<String, Object> eventProperties = null;
	
	
	/**
	 * Create an EdtEvent of type type with no Issuer
	 */
	public EdtEvent(Enum<?> type) {
		// Passes a fresh map so each event owns its properties.
		this(type, null, new HashMap<String, Object>());
	}
	
	
	
	
	/**
	 * Create an EdtEvent of type type issued by the given Issuer
	 */
	public EdtEvent(Enum<?> type, Issuer issuer) {
		this(type, issuer, new HashMap<String,Object>());
	}
	
	
	
	
	/**
	 * Create an EdtEvent of type type issued by the given Issuer, with event properties
	 */
	public EdtEvent(Enum<?> type, Issuer issuer, Map<String,Object> eventProperties) {
		this.type = type;
		this.issuer = issuer;
		this.createTimeStamp = System.currentTimeMillis();
		this.processTimeStamp = 0;
		
		if (eventProperties == null) {
			this.eventProperties = new HashMap<String, Object>();
		} else {
			// The given map is kept, not copied, so later changes by the caller show up in this
			// event.
			this.eventProperties = eventProperties;
		}
	}
	
	
	
	
	/**
	 * Return the event type
	 */
	@Filter(name = EVENT_TYPE_FILTER)
	public Enum<?> getEventType() {
		return type;
	}
	
	
	
	
	/**
	 * Return the Enum type of the event
	 * @param enumType Enum class
	 */
	public <T extends Enum<T>> T getEnumType(Class<T> enumType) {
		// Converts by name, so it throws IllegalArgumentException when enumType has no constant
		// with the same name, and fails on a null type.
		return Enum.valueOf(enumType, type.name());
	}
	
	
	/**
	 * Returns the epoch time that the event was processed
	 * @see EdtEvent#getProcessTimeStamp()
	 * @see EdtEvent#setProcessTimeStamp(long)
	 */
	public long getProcessTimeStamp() {
		return processTimeStamp;
	}
	
	
	
	
	/**
	 * Set the epoch time stamp for when the event was processed
	 * @see EdtEvent#getProcessTimeStamp()
	 * @see EdtEvent#setProcessTimeStamp(long)
	 */
	public void setProcessTimeStamp(long processTimeStamp) {
		this.processTimeStamp = processTimeStamp;
	}
	
	
	
	
	/**
	 * Returns the epoch time when the event was created
	 * @see EdtEvent#setProcessTimeStamp(long)
	 * @see EdtEvent#getProcessTimeStamp()
	 */
	public long getCreateTimeStamp() {
		return createTimeStamp;
	}
	
	
	
	
	/**
	 * Formats the epoch time with the default format of HH:mm:ss.SSS and returns the result
	 * @see EdtEvent#DEFAULT_EVENT_TIME_FORMAT
	 */
	public String getFormatedTimeStamp(long timeStamp) {
		return getFormatedTimeStamp(timeStamp, DEFAULT_EVENT_TIME_FORMAT);
	}
	
	
	
	
	/**
	 * Formats the epoch time with the format specified, and then returns it
	 * @see EdtEvent#DEFAULT_EVENT_TIME_FORMAT
	 */
	public String getFormatedTimeStamp(long timeStamp, String format) {
		// A new formatter per call, since SimpleDateFormat is not thread-safe.
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(new Date(timeStamp));	
	}
	
	
	
	
	
	/**
	 * Returns the Issuer 
	 * @see EdtEvent#setIssuer(Issuer)
	 */
	@Filter(name = ISSUER_FILTER)
	public Issuer getIssuer() {
		return issuer;
	}
	
	
	
	
	
	/**
	 * Sets the Issuer which represents who issues this event
	 * @see EdtEvent#getIssuer()
	 */
	public void setIssuer(Issuer issuer) {
		this.issuer = issuer;
	}
	
	
	
	
	
	/*
	 * This method will look for any methods that are annotated with the Filter java annotation
	 * and then create filter properties based on the output of the methods.
	 * 
	 * A null result is stored as an empty string; any other result is stored using its toString() value.
	 */
	public Map<String, String> retreiveFilterProperties() {
		
		HashMap<String, String> properties = new HashMap<String, String>();
				
		// Only public methods, inherited ones included, are scanned, so a @Filter on a non-public
		// method is ignored.
		for (Method m : this.getClass().getMethods()) {
			Filter f = m.getAnnotation(Filter.class);
			
			if (f != null) {
				try {
					// Annotated methods must take no arguments; a failing one is printed and left
					// out of the map.
					Object o = m.invoke(this);
					
					// For example, a null Issuer gives Issuer = "" rather than no property.
					properties.put(f.name(), (o == null) ? "" : o.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return properties;
	}
	
	
	
	
	public String toString() {
		SimpleDateFormat formater =  (SimpleDateFormat) DateFormat.getDateTimeInstance();
		formater.applyPattern("yyyy MM dd HH:mm:ss.SSS");
		
		StringBuffer sb = new StringBuffer();
		
		// Throws a NullPointerException when the event was created with a null type.
		sb.append(NEW_LINE + "Type: " + type.name());
		
		sb.append(NEW_LINE + "Created: " + formater.format(new Date(createTimeStamp)));
		
		// A process stamp of zero, the default, is never shown because it is earlier than
		// creation.
		if (processTimeStamp >= createTimeStamp) {
			sb.append(NEW_LINE + "Processed: "+ formater.format(new Date(processTimeStamp)));
		}
		
		if (issuer != null) {
			sb.append(NEW_LINE + issuer);
		}
		
		if (!eventProperties.isEmpty()) {
			sb.append(eventProperties);
		}
		
		return sb.toString();
	}


	/*
	 * Add a property to the Event
	 * @param key The properties key
	 * @param value The object property
	 * @see EdtEvent#getEventProperties()
	 */
	public synchronized Object addProperties(String key, Object value) {
		// Returns the value the key previously had, or null.
		return eventProperties.put(key, value);
	}


	/*
	 * Returns a map of EdtEvent properties 
	 * @see EdtEvent#addProperties(String, Object)
	 */
	public synchronized Map<String, Object> getEventProperties() {
		// Returns the live map, not a copy, so changes through it are not synchronized.
		return eventProperties;
	}

	
}
