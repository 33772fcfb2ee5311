/*
 * Runs each DELAY_MILLISECONDS event on a new thread that waits the delay, stamps the event and
 * invokes the action, looping while the mode is CONTINUOUS; an interrupt ends the loop without
 * invoking the action. A STOP event finds running timers by thread name, which joins the thread id
 * and the timer name. That name is the only link between starting and stopping a timer.
 */
package com.telrinia.globaltools.edt.services.timer;

import com.telrinia.globaltools.edt.services.EdtEventAction;
import com.telrinia.globaltools.edt.services.EdtService;
import com.telrinia.globaltools.edt.services.EdtServiceDefinition;
import com.telrinia.globaltools.edt.services.EdtServiceException;
import com.telrinia.globaltools.edt.services.timer.EdtTimerEvent.EdtTimerMode;
import com.telrinia.globaltools.edt.services.timer.EdtTimerEvent.EdtTimerType;

import java.util.ArrayList;
import java.util.List;

public class EdtTimerService extends EdtService<EdtTimerEvent>
{
	private static final String THREADNAME = "EdtTimerService-TimerThread";
	
	/**
	 * Example: id 12 and name "poll" give "EdtTimerService-TimerThread[12]-poll".
	 */
	private static final String buildThreadName(long id, String name)
	{
		return THREADNAME + "[" + id + "]-" + name;
	}
	
	public EdtTimerService(EdtServiceDefinition definition) throws EdtServiceException
	{
		super(definition);
	}

	@Override
	public List<EdtEventAction<EdtTimerEvent>> getServiceActions()
	{
		List<EdtEventAction<EdtTimerEvent>> actions = new ArrayList<EdtEventAction<EdtTimerEvent>>();
		return actions;
	}

	@Override
	public <S> S onCallEvent(EdtTimerEvent event, Class<S> returnType)
	{
		return null;
	}

	public void onCallTimer(EdtTimerEvent event, EdtEventAction<EdtTimerEvent> action)
	{
		switch(event.getEnumType(EdtTimerType.class))
		{
		case DELAY_MILLISECONDS:
			TimerThread timer = new TimerThread(event, action);	
			timer.start();
			break;
		case STOP:
			callStopTimer(event);
			break;
		default:
			break;
		}
	}

	@Override
	public EdtEventAction<EdtTimerEvent> getAction(EdtTimerEvent event)
	{
		return null;
	}
	
	private class TimerThread extends Thread
	{		
		private EdtEventAction<EdtTimerEvent> action;
		private EdtTimerEvent event;
		
		public TimerThread(EdtTimerEvent event, EdtEventAction<EdtTimerEvent> action)
		{
			this.event = event;
			this.action = action;
			setName(buildThreadName(getId(), event.getName()));
		}
		
		public void run()
		{			
			boolean continuous = true;
			
			while(continuous)
			{
				// Store start time
				event.setStartTimeStamp(System.currentTimeMillis());
				
				try
				{
					// wait needs this monitor; nothing here notifies it, so only the timeout or an
					// interrupt ends the wait.
					synchronized (this)
					{
						// A zero delay fires at once; wait(0) is reached only when interrupted,
						// where it throws at once instead of blocking.
						if (event.getDelay() > 0 || isInterrupted())
						{
							wait(event.getDelay());
						}
					}

					// Store exit time
					event.setExitTimeStamp(System.currentTimeMillis());					
					
					// Invoke action
					action.onInvokeEvent(event);
					
					// Is the timer continuous
					continuous = event.getMode().equals(EdtTimerMode.CONTINUOUS);
				}
				catch (InterruptedException e)
				{
					// Store exit time
					event.setExitTimeStamp(System.currentTimeMillis());

					// Do not invoke action
															
					// Exit while loop
					continuous = false;					
				}
			}
		}
	}	
	
	// Interrupts every timer thread started under the event's name
	private void callStopTimer(EdtTimerEvent event)
	{
		// New threads join their starter's group, and enumerate recurses, so this search reaches
		// the caller's group and its sibling groups.
		ThreadGroup tg = Thread.currentThread().getThreadGroup().getParent();
		// Slots left unfilled stay null, hence the null check below.
		int count = tg.activeCount();
		Thread[] threadArray = new Thread[count];
		tg.enumerate(threadArray);
		
		for(Thread t : threadArray)
		{
			// Rebuilding the name from t's own id makes the id part always match, so every listed
			// thread with this timer name is interrupted.
			if (t != null && t.getName().equals(buildThreadName(t.getId(), event.getName())))
			{
				// A waiting timer throws InterruptedException and skips its action; one still
				// inside the action stops at its next wait unless the action clears the flag.
				t.interrupt();
			}			
		}
	}
}
