/*
 * Holds one timer request: the name used for filtering and stopping, the delay in milliseconds and
 * whether it repeats. The timer thread rewrites both timestamps every cycle and passes this same
 * object to the action each time, so on a continuous timer the timestamps describe only the latest
 * cycle.
 */
package com.telrinia.globaltools.edt.services.timer;

import com.telrinia.globaltools.edt.services.EdtEvent;
import com.telrinia.globaltools.edt.services.Filter;
import com.telrinia.globaltools.edt.services.Issuer;

public class EdtTimerEvent extends EdtEvent
{
	private static final long serialVersionUID = 1L;
	
	public static final String TIMER_NAME_FILTER="timerNameFilter";
	
	public static enum EdtTimerType
	{
		DELAY_MILLISECONDS,
		STOP,
	}

	public static enum EdtTimerMode
	{
		CONTINUOUS,
		ONE_SHOT,
	}

	private String name;
	private long delay;
	private EdtTimerMode mode;
	/**
	 * Milliseconds from System.currentTimeMillis, written by the timer thread; zero until the
	 * thread first runs.
	 */
	private long startTimeStamp;
	private long exitTimeStamp;

	public EdtTimerEvent(String name, Enum<?> type, long delay)
	{
		this(name, type, delay, null);
	}

	public EdtTimerEvent(String name, Enum<?> type, long delay, Issuer issuer)
	{
		super(type, issuer);
		
		this.name = name;
		this.delay = delay;
		// Starts as ONE_SHOT; the adapter's delay calls overwrite it through setMode.
		this.mode = EdtTimerMode.ONE_SHOT;
	}
	
	@Filter(name=TIMER_NAME_FILTER)
	public String getName()
	{
		return name;
	}
	
	public long getDelay()
	{
		return delay;
	}

	public EdtTimerMode getMode()
	{
		return mode;
	}

	public void setMode(EdtTimerMode mode)
	{
		this.mode = mode;
	}

	public long getStartTimeStamp()
	{
		return startTimeStamp;
	}

	public void setStartTimeStamp(long startTimeStamp)
	{
		this.startTimeStamp = startTimeStamp;
	}
	
	public long getExitTimeStamp()
	{
		return exitTimeStamp;
	}

	public void setExitTimeStamp(long exitTimeStamp)
	{
		this.exitTimeStamp = exitTimeStamp;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		
		sb.append("\n");
		sb.append(super.toString());
		sb.append("\n");
		sb.append("Name: " + name);
		sb.append("\n");
		sb.append("Delay Time: " + delay);
		sb.append("\n");
		sb.append("Start Time: " + startTimeStamp + "\t\t" + getFormatedTimeStamp(startTimeStamp));
		sb.append("\n");
		sb.append("Exit Time: " + exitTimeStamp + "\t\t" + getFormatedTimeStamp(exitTimeStamp));
		sb.append("\n");
		// Example: start 1000 and exit 1250 give 250. If this is printed while a later cycle is
		// waiting, start is new and exit is old, so the result is negative.
		long diff = exitTimeStamp - startTimeStamp;
		sb.append("Elapsed Time: " + diff);
		
		return sb.toString();
	}
}
