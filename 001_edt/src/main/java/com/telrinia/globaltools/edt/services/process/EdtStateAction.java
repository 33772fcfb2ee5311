package com.telrinia.globaltools.edt.services.process;

import com.telrinia.globaltools.edt.services.EdtEventAction;

/**
 * Performs the action for EdtProcessService.
 * 
 *
 */
public class EdtStateAction implements EdtEventAction<EdtProcessEvent>
{
	/**
	 * The service whose state this action reads and moves.
	 */
	private final EdtProcessService service;
	
	/**
	 * Constructor.
	 * @param service the process service whose state the action works on.
	 */
	public EdtStateAction(EdtProcessService service)
	{
		this.service = service;
	}
	
	public Object onCallEvent(EdtProcessEvent event)
	{
		switch(event.getEnumType(EdtProcessEvent.ProcessEventType.class))
		{
			
		case MOVE_TO_STATE:
			return changeToState(event.getSource(), event.getDestination());
			
		case SET_STATE:
			// SET_STATE uses the current state as its source, so it always moves.
			return changeToState(getCurrentState(), event.getDestination());
			
		case GET_STATE:
			return getCurrentState();
			
		default:
			break;
		}
				
		return null;
	}

	
	
	
	@Override
	public void onInvokeEvent(EdtProcessEvent event) 
	{
		// Any result is dropped; only the change of state remains.
		onCallEvent(event);
	}

	
	
	
	@Override
	public Class<EdtProcessEvent> getEventClass() 
	{
		return EdtProcessEvent.class;
	}
	
	
	
	@Override
	public boolean justOnce() 
	{
		// False keeps the action subscribed after its first event.
		return false;
	}
	
	
	
	@Override
	public String getSubscriptionFilter() 
	{
		return null;
	}

	
	/**
	 * An action can retrieve and update the state of the service.
	 * @param source the source state.
	 * @param destination the destination state.
	 * @return the resulting current state.
	 */
	public String changeToState(String source, String destination)
	{
		// For example, with the state at "A", changeToState("A","B") gives "B", while
		// changeToState("X","B") gives "A"; a move notifies STATE_CHANGED.
		return service.callChangeToState(source, destination, null, "", null);
	}
	
	/**
	 * Gets the current state.
	 * @return the current state.
	 */
	public String getCurrentState()
	{
		return service.getCurrentState();
	}
}
