package com.telrinia.globaltools.edt.services.process;

import com.telrinia.globaltools.edt.services.EdtEventAction;
import com.telrinia.globaltools.edt.services.EdtService;
import com.telrinia.globaltools.edt.services.EdtServiceDefinition;
import com.telrinia.globaltools.edt.services.EdtServiceException;
import com.telrinia.globaltools.edt.services.Issuer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Represents a state machine service.
 * 
 */
public class EdtProcessService extends EdtService<EdtProcessEvent>
{
	private String currentState;
	
	/**
	 * Constructor.
	 * @param definition	the service definition.
	 */
	public EdtProcessService(EdtServiceDefinition definition)
	{
		super(definition);
		// The machine starts in the empty state, so the first move must give "" as its source.
		this.currentState = "";
	}

	
	/**
	 * Invokes state changed.
	 * @param event	the state changed event.
	 * @throws EdtServiceException
	 */
	public void invokeStateChanged(EdtProcessEvent event) throws EdtServiceException
	{
		onInvokeEvent(event);
	}
	
	
	/**
	 * Changes to a new state and notifies the change when it succeeds.
	 * @param source	the current state.
	 * @param destination	the new state.
	 * @param issuer	who triggers the change.
	 * @param description	the description.
	 * @param properties	the event properties.
	 * @return the resulting current state.
	 */
	public String callChangeToState(String source, String destination, Issuer issuer, String description,
			Map<String, Object> properties)
	{
		// If the source does not match, the state stays as it was and that state is returned.
		boolean moves = source.equals(getCurrentState());
		String result = changeToState(source, destination);
		
		// A notification goes out only when the move applied. A move to the state already
		// current, with a matching source, still notifies.
		if (moves)
		{
			try 
			{
				// The transition is null, since the state change event carries only the source and
				// the destination.
				invokeStateChanged(source, null, result, issuer, description, properties);
			} 
			catch (EdtServiceException e) 
			{
				// A failed notification does not undo the state change; the new state is still
				// returned.
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	
	/**
	 * Gets the current state.
	 * @return the current state.
	 */
	public String getCurrentState()
	{
		return this.currentState;
	}


	@Override
	public List<EdtEventAction<EdtProcessEvent>> getServiceActions() 
	{
		List<EdtEventAction<EdtProcessEvent>> actions = new ArrayList<EdtEventAction<EdtProcessEvent>>();
		actions.add(new EdtStateAction(this));
		return actions;
	}

	
	@Override
	public <T> T onCallEvent(EdtProcessEvent event, Class<T> returnType)
	{
		switch(event.getEnumType(EdtProcessEvent.ProcessEventType.class))
		{
		case STATE_CHANGED:
			// A STATE_CHANGED call uses the current state as its source, so the move always
			// applies.
			return (T) callChangeToState(getCurrentState(), event.getDestination(), 
					event.getIssuer(), event.getDescription(), event.getEventProperties());
			
		case GET_STATE:
			// The unchecked casts assume that T is String for these types.
			return (T) getCurrentState();
			
		case MOVE_TO_STATE:
			return (T) callChangeToState(event.getSource(), event.getDestination(), 
					event.getIssuer(), event.getDescription(), 
					event.getEventProperties());
			
		default:
			break;
		}
				
		return null;
	}

	
	
	
	@Override
	public EdtEventAction<EdtProcessEvent> getAction(EdtProcessEvent event) 
	{
		// No per-event action; the service works only through onCallEvent and the actions listed.
		return null;
	}
	

	/**
	 * Encapsulates invoke state changed method calling. 
	 * @param source	the current state.
	 * @param transition	the triggered transition.
	 * @param destination	the new state.
	 * @param issuer -	who triggers the event.
	 * @param description the description.
	 * @param properties	the event properties.
	 * @throws EdtServiceException
	 */
	private void invokeStateChanged(String source, String transition, 
			String destination, Issuer issuer, String description, 
			Map<String, Object> properties) throws EdtServiceException
	{		
		onInvokeEvent(
				new EdtProcessEvent(EdtProcessEvent.ProcessEventType.STATE_CHANGED, 
						source, transition, destination, issuer, description, properties));
	}
	
	
	/**
	 * Changes to a new state if the source matches the current state.
	 * @param source	the expected current state.
	 * @param destination	the new state.
	 * @return the resulting current state.
	 */
	private String changeToState(String source, String destination)
	{
		// A null source throws here; a mismatched source leaves the state unchanged.
		if (source.equals(this.currentState))
		{
			this.currentState = destination;
		}
		
		return currentState;
	}
}
