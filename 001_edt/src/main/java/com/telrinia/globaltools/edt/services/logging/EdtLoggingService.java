/*
 * Sends logging events to file logging: the action list and each action lookup hand out a new
 * EdtFileLogger, while a direct call writes the event's level and text through EdtFileLogger's
 * static logMessage.
 */
package com.telrinia.globaltools.edt.services.logging;

import com.telrinia.globaltools.edt.services.EdtEventAction;
import com.telrinia.globaltools.edt.services.EdtService;
import com.telrinia.globaltools.edt.services.EdtServiceDefinition;

import java.util.ArrayList;
import java.util.List;

/**
 * Attends as a logger service for EDT services.
 *
 */
public class EdtLoggingService extends EdtService<EdtLoggingEvent>
{
	/**
	 * Constructor.
	 * @param definition	the service definition.
	 */
	public EdtLoggingService(EdtServiceDefinition definition) 
	{
		super(definition);
	}
	
	

	@Override
	public List<EdtEventAction<EdtLoggingEvent>> getServiceActions()
	{
		List<EdtEventAction<EdtLoggingEvent>> actions = new ArrayList<EdtEventAction<EdtLoggingEvent>>();
		actions.add(new EdtFileLogger());
		return actions;
	}

	
	
	@Override
	public <S> S onCallEvent(EdtLoggingEvent event, Class<S> returnType)
	{
		EdtFileLogger.logMessage(event.getEnumType(EdtLoggingEvent.LogType.class), 
				event.getLogText());
		// Logging yields no value, so a caller gets null whatever return type it asks for.
		return null;
	}

	
	
	@Override
	public EdtEventAction<EdtLoggingEvent> getAction(EdtLoggingEvent event)
	{
		// Each lookup builds a fresh logger rather than reusing one instance.
		return new EdtFileLogger();
	}
	

}
