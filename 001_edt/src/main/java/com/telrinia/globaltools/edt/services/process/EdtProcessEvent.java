package com.telrinia.globaltools.edt.services.process;

import com.telrinia.globaltools.edt.services.EdtEvent;
import com.telrinia.globaltools.edt.services.Filter;
import com.telrinia.globaltools.edt.services.Issuer;

import java.util.HashMap;
import java.util.Map;

/**
 * Defines a processing event.
 * 
 */
public class EdtProcessEvent extends EdtEvent
{
	/** Used for serialization. */
	private static final long serialVersionUID = 1L;
	
	/**
	 * This name ties the filter on getDestination to subscription filters by name.
	 */
	public static final String DESTINATION_STATE_FILTER = "DestinationState";
	
	/**
	 * EdtProcessService handles STATE_CHANGED, GET_STATE and MOVE_TO_STATE in onCallEvent.
	 * EdtStateAction handles MOVE_TO_STATE, SET_STATE and GET_STATE. Other types yield null.
	 */
	public enum ProcessEventType
	{
		MOVE_TO_STATE,
		SET_STATE,
		GET_STATE,
		EXECUTE_TRANSITION, 
		STATE_CHANGED
	}
	
    private String sourceName;
    private String destinationName;
    private String transitionName;
    private String description;
 
    
	/**
     * Constructor
     * @param eventType - the type of event.
     * @param source - the source state.
     * @param transition - the triggered transition.
     * @param destination - the new state name.
     */
    public EdtProcessEvent(Enum<?> eventType, String source, String transition, String destination)
    {
        // This gives an empty description and a fresh mutable map rather than null.
        this(eventType, source, transition, destination, null, "", new HashMap<String, Object>());
    }
    
	/**
	 * Constructor.
	 * @param eventType - the event type.
	 * @param source	the source state.
	 * @param transition	the triggered transition.
	 * @param destination	the new state name.
	 * @param eventProperties the event properties.
	 */
	public EdtProcessEvent(Enum<?> eventType, String source, String transition, 
			String destination, Map<String, Object> eventProperties)
	{
		// The description defaults to empty and the issuer to null; the map is passed on as given.
		this(eventType, source, transition, destination, null, "", 
				eventProperties);
	}
	
	
	/**
	 * Constructor
	 * @param eventType - the type of event.
	 * @param sourceState	the source state.
	 * @param transition the triggered transition.
	 * @param destinationState	the new state name.
	 * @param issuer	the initiator of the event.
	 * @param description	the description.
	 * @param eventProperties the event properties.
	 */
	public EdtProcessEvent(Enum<?> eventType, String sourceState, String transition, 
			String destinationState, Issuer issuer, String description, 
			Map<String, Object> eventProperties)
	{
		// The issuer and the properties are held by EdtEvent; the state names are held here.
		super(eventType, issuer, eventProperties);

		this.sourceName = sourceState;		
		this.transitionName = transition;
		this.destinationName = destinationState;
		this.description = description;
	}


	/**
	 * Gets the current state.
	 * @return the current state.
	 */
	public String getSource()
	{
		return this.sourceName;
	}
	
	
	/**
	 * Sets the current state source.
	 * @param sourceName the current state source.
	 */
	public void setSource(String sourceName)
	{
		this.sourceName = sourceName;
	}
	

	/**
	 * Gets the name of the new state.
	 * @return the name of the new state.
	 */
	@Filter(name = DESTINATION_STATE_FILTER)
	public String getDestination()
	{
		return this.destinationName;
	}
	
	
	/**
	 * Sets the name of the new state.
	 * @param destinationName the name of the new state.
	 */
	public void setDestination(String destinationName)
	{
		this.destinationName = destinationName;
	}

	
	/**
	 * Gets the triggered transition name.
	 * @return the triggered transition name. 
	 */
	public String getTransitionName()
	{
		return transitionName;
	}

	
	/**
	 * Sets a triggered transition name.
	 * @param transitionName a triggered transition name.
	 */
	public void setTransitionName(String transitionName)
	{
		this.transitionName = transitionName;
	}

	
	/**
	 * Gets the description.
	 * @return the description.
	 */
	public String getDescription() 
	{
		return description;
	}
	
	
	/**
	 * Sets a description.
	 * @param description a description.
	 */
	public void setDescription(String description) 
	{
		this.description = description;
	}
}
