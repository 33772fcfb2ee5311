package com.telrinia.globaltools.edt.services.process;

import com.telrinia.globaltools.edt.services.EdtServiceAdapter;
import com.telrinia.globaltools.edt.services.EdtServiceException;
import com.telrinia.globaltools.edt.services.Issuer;

import java.util.Map;

/**
 * Encapsulates a process service.
 * 
 */
public class EdtProcessAdapter extends EdtServiceAdapter<EdtProcessEvent>
{
	/**
	 * Constructor.
	 */
	public EdtProcessAdapter(EdtProcessService service) throws EdtServiceException
	{
		super(service);
	}
	
	@Override
	public EdtProcessEvent createEvent(Enum<?> eventType)
	{
		// Strings default to empty rather than null; the issuer and the properties stay null.
		return new EdtProcessEvent(eventType, "", "", "", null, "", null); 
	}
	
	
	
	/**
	 * Gets the current state.
	 * @return the current state.
	 * @throws EdtServiceException
	 */
	public String getCurrentState() throws EdtServiceException
	{
		// The state fields are null, since a GET_STATE request only reads the current state.
		EdtProcessEvent event = createEvent(EdtProcessEvent.ProcessEventType.GET_STATE, null, null, null);
		// This goes straight to the service's onCallEvent, not through the adapter's invoke path.
		return service.onCallEvent(event, String.class);
	}
	

	/**
	 * Call for moving to given state.
	 * @param source	the current state source.
	 * @param destination the new state name.
	 * @param description	the description.
	 * @param eventProperties the event properties.
	 * @return the new current state.
	 * @throws EdtServiceException
	 */
	public String callChangeToState(String source, String destination, String description, 
			Map<String, Object> eventProperties) throws EdtServiceException
	{
		// With no issuer given, a state-changed event that follows carries none.
		return callChangeToState(source, destination, null, description, eventProperties);
	}

	/**
	 * Call for moving to given state.
	 * @param source the current state source.
	 * @param destination the new state name.
	 * @param issuer the initiator of the state change.
	 * @param description the description.
	 * @return the new current state.
	 * @throws EdtServiceException
	 */
	public String callChangeToState(String source, String destination, Issuer issuer, 
			String description) throws EdtServiceException
	{
		return callChangeToState(source, destination, issuer, description, null);
	}

	
	/**
	 * Call for moving to given state.
	 * @param source the current state source.
	 * @param destination the new state name.
	 * @param issuer - the initiator of the state change.
	 * @param description	the description.
	 * @param eventProperties the event properties.
	 * @return the new current state.
	 * @throws EdtServiceException
	 */
	public String callChangeToState(String source, String destination, Issuer issuer, 
			String description, Map<String, Object> eventProperties) throws EdtServiceException
	{		
		// The transition is always null; only the source and the destination take part in the
		// move.
		EdtProcessEvent event = createEvent(EdtProcessEvent.ProcessEventType.MOVE_TO_STATE, 
				source, null, destination, issuer, description, eventProperties);
		
		// The result is the state after the attempt; it equals the destination only when the
		// source matched.
		return service.onCallEvent(event, String.class);		
	}
	
	/**
	 * Moves to a new state no matter the current state. 
	 * @param destination the destination state.
	 * @param description the description.
	 * @return the new current state.
	 * @throws EdtServiceException
	 */
	public String callForceNewState(String destination, String description)
	throws EdtServiceException
	{
		return callForceNewState(destination, null, description);
	}
	
	
	
	/**
	 * Moves to a new state no matter the current state. 
	 * @param destination the destination state.
	 * @param issuer	the initiator of the state change.
	 * @param description the description.
	 * @return the new current state.
	 * @throws EdtServiceException
	 */
	public String callForceNewState(String destination, Issuer issuer, String description)
	throws EdtServiceException
	{
		return callForceNewState(destination, issuer, description, null);
	}
	
	
	/**
	 * Moves to a new state no matter the current state. 
	 * @param destination the destination state.
	 * @param issuer the initiator of the state change.
	 * @param description the description.
	 * @param eventProperties the event properties.
	 * @return the new current state.
	 * @throws EdtServiceException
	 */
	public String callForceNewState(String destination, Issuer issuer, String description, 
			Map<String, Object> eventProperties) throws EdtServiceException
	{
		// The current state is read first and used as the source, so the move always matches.
		// Another change between the two calls can still make it fail.
		String currentState = getCurrentState();
		EdtProcessEvent event = createEvent(EdtProcessEvent.ProcessEventType.MOVE_TO_STATE, 
				currentState, null, destination, issuer, description, eventProperties);
		
		// Returns the destination when the read state was still current.
		return service.onCallEvent(event, String.class);		
	}
	
	/**
	 * Invokes change to state event.
	 * @param source	the current state source.
	 * @param destination the new state name.
	 * @param description	the description.
	 * @throws EdtServiceException
	 */
	public void invokeChangeToState(String source, String destination, String description) 
			throws EdtServiceException
	{
		invokeChangeToState(source, destination, null, description);
	}
	
	
	/**
	 * Invokes change to state event.
	 * @param source the current state source.
	 * @param destination the new state name.
	 * @param issuer -	the initiator of the state change.
	 * @param description	the description.
	 * @throws EdtServiceException
	 */
	public void invokeChangeToState(String source, String destination, Issuer issuer, String description) 
			throws EdtServiceException
	{
		// Properties are null here, unlike the call variants that take them.
		EdtProcessEvent event = createEvent(EdtProcessEvent.ProcessEventType.MOVE_TO_STATE, 
				source, null, destination, issuer, description, null);
		
		// Sent as an invoke, so no resulting state comes back and a failed move is not reported.
		service.onInvokeEvent(event);	
	}
	

	/**
	 * Creates a process event. Encapsulates the process event constructor.
	 * @param eventType the event type.
	 * @param source	the current state source.
	 * @param transition the triggered transition.
	 * @param destination	the new state name.
	 * @return the process event.
	 */
	protected EdtProcessEvent createEvent(EdtProcessEvent.ProcessEventType eventType,
			String source, String transition, String destination)
	{
		// This overload uses an empty description and a new empty properties map.
		return new EdtProcessEvent(eventType, source, transition, destination);
	}
	
	
	/**
	 * Creates a process event. Encapsulates the process event constructor.
	 * @param eventType the event type.
	 * @param source				the current state source.
	 * @param transition the triggered transition.
	 * @param destination	the new state name.
	 * @param issuer - the initiator for the process event.
	 * @param description the description.
	 * @param eventProperties the event properties.
	 * @return the event.
	 */
	protected EdtProcessEvent createEvent(EdtProcessEvent.ProcessEventType eventType,
			String source, String transition, String destination, 
			Issuer issuer, String description, Map<String, Object> eventProperties)
	{
		// Arguments go through unchanged, nulls included.
		return new EdtProcessEvent(eventType, source, transition, destination, issuer, 
				description, eventProperties);
	}
}
