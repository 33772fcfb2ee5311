package com.telrinia.globaltools.edt.services.logging;

import com.telrinia.globaltools.edt.services.EdtServiceAdapter;
import com.telrinia.globaltools.edt.services.EdtServiceException;
import com.telrinia.globaltools.edt.services.Issuer;

/**
 * Attends as a logger service for EDT services.
 *
 */
public class EdtLoggingAdapter extends EdtServiceAdapter<EdtLoggingEvent>
{
	/**
	 * Constructor.
	 */
	public EdtLoggingAdapter(EdtLoggingService service) throws EdtServiceException
	{
		// The adapter is bound to the given logging service, and every invoke call below is routed
		// to it.
		super(service);
	}
	
	
	@Override
	public EdtLoggingEvent createEvent(Enum<?> eventType)
	{
		// Only the type is set here; the text and the issuer are left for the caller to fill in.
		return new EdtLoggingEvent(eventType);
	}

	/**
	 * Creates a logging event.
	 * @param eventType - the event type.
	 * @param logText - the log message.
	 * @return EdtEvent - the event.
	 */
	public EdtLoggingEvent createEvent(Enum<?> eventType, String logText)
	{
		// With no issuer given, the event's toString prints no issuer line.
		return createEvent(eventType, logText, null);
	}
	
	
	/**
	 * Creates a logging event.
	 * @param eventType - the event type.
	 * @param logText - the log message.
	 * @param issuer - the issuer of the log message (who produces the log).
	 * @return EdtEvent - the event.
	 */
	public EdtLoggingEvent createEvent(Enum<?> eventType, String logText, Issuer issuer)
	{
		// Goes through the one-argument factory, so an override of it also takes effect here.
		EdtLoggingEvent event = createEvent(eventType);
		event.setLogText(logText);
		event.setIssuer(issuer);
		
		return event;
	}
	
	
	/**
	 * Invokes a log event of the given level.
	 * @param logType - the log level or type.
	 * @param logText - the log text.
	 * @return void - does not return any value.
	 */
	public void invokeLog(EdtLoggingEvent.LogType logType, String logText) throws EdtServiceException
	{		
		// A LogType is passed where any Enum is accepted, so the level becomes the event type.
		invoke(createEvent(logType, logText));
	}

	
	/**
	 * Invokes debug level log event.
	 * @param logText - the log text.
	 * @return void - does not returns any object.
	 */
	public void invokeDebugLog(String logText) throws EdtServiceException
	{
		// Each level helper differs only in the LogType it passes; the text is forwarded as given,
		// null included.
		this.invokeLog(EdtLoggingEvent.LogType.DEBUG, logText);	
	}
	
	
	/**
	 *Invokes error level log event.
	 * @param logText - the log text.
	 * @return void - does not returns any object.
	 */
	public void invokeErrorLog(String logText) throws EdtServiceException
	{
		this.invokeLog(EdtLoggingEvent.LogType.ERROR, logText);		
	}
	
	
	/**
	 * Invokes info level log event.
	 * @param logText - the log text.
	 * @return void - does not returns any object.
	 */
	public void invokeInfoLog(String logText) throws EdtServiceException
	{
		this.invokeLog(EdtLoggingEvent.LogType.INFO, logText);		
	}
	
	
	/**
	 * Invokes warn level log event.
	 * @param logText - the log text.
	 * @return void - does not returns any object.
	 */
	public void invokeWarnLog(String logText) throws EdtServiceException
	{
		this.invokeLog(EdtLoggingEvent.LogType.WARN, logText);		
	}


	
}
