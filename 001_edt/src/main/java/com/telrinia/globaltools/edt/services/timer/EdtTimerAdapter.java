/*
 * Turns timer requests into events and passes each one, with its action, to the timer service
 * given to the constructor. Delay calls build a DELAY_MILLISECONDS event, set its mode and hand it
 * to onCallTimer. The stop call sends a STOP event that carries only the name, so a timer can be
 * cancelled only by the name it was started with.
 */
package com.telrinia.globaltools.edt.services.timer;

import com.telrinia.globaltools.edt.services.EdtEventAction;
import com.telrinia.globaltools.edt.services.EdtServiceAdapter;
import com.telrinia.globaltools.edt.services.EdtServiceException;
import com.telrinia.globaltools.edt.services.Issuer;
import com.telrinia.globaltools.edt.services.timer.EdtTimerEvent.EdtTimerMode;
import com.telrinia.globaltools.edt.services.timer.EdtTimerEvent.EdtTimerType;

public class EdtTimerAdapter extends EdtServiceAdapter<EdtTimerEvent>
{
	public EdtTimerAdapter(EdtTimerService service) throws EdtServiceException
	{
		super(service);
	}
	
	@Override
	public EdtTimerEvent createEvent(Enum<?> type)
	{
		return new EdtTimerEvent("", type, 0, null);
	}

	public EdtTimerEvent createEvent(String name, Enum<?> type, long delay)
	{
		return createEvent(name, type, delay, null);
	}
	
	public EdtTimerEvent createEvent(String name, Enum<?> type, long delay, Issuer issuer)
	{
		// Zero is allowed and fires at once; a negative delay is refused here rather than failing
		// inside Object.wait on the timer thread.
		if(delay<0)
			throw new IllegalArgumentException("Delay must be grater or equal than zero");
		
		return new EdtTimerEvent(name, type, delay, issuer);
	}	
	
	public void callElapsedTimeAction(String name, long delay, EdtEventAction<EdtTimerEvent> action)
	{
		callElapsedTimeAction(name, delay, EdtTimerMode.ONE_SHOT, action, null);
	}
	
	// Issuer can be null
	public void callElapsedTimeAction(String name, long delay, EdtEventAction<EdtTimerEvent> action, Issuer issuer)
	{
		callElapsedTimeAction(name, delay, EdtTimerMode.ONE_SHOT, action, issuer);
	}
	
	public void callElapsedTimeAction(String name, long delay, EdtTimerMode mode, EdtEventAction<EdtTimerEvent> action, Issuer issuer)
	{
		// Each call makes a new event and thread; calls with equal names are not merged.
		EdtTimerEvent event = createEvent(name, EdtTimerType.DELAY_MILLISECONDS, delay, issuer);
		event.setMode(mode);
		callTimerEvent(event, action);
	}
	
	public void callStopTimerAction(String name)
	{
		callTimerEvent(createEvent(name, EdtTimerType.STOP, 0), null);
	}
	
	private void callTimerEvent(EdtTimerEvent event, EdtEventAction<EdtTimerEvent> action)
	{
		((EdtTimerService)this.service).onCallTimer(event, action);
	}
}
