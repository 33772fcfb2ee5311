package com.telrinia.globaltools.edt.services.logging;

import com.telrinia.globaltools.edt.services.EdtEventAction;
import com.telrinia.globaltools.edt.services.logging.EdtLoggingEvent.LogType;
import com.telrinia.globaltools.edt.util.EdtDateTimeUtil;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Writes log events to the file edt.log in the working directory, one line each: date and time,
 * level, text.
 */
public class EdtFileLogger implements EdtEventAction<EdtLoggingEvent>
{
	/**
	 * The log file, in the working directory.
	 */
	public static final String LOG_FILE_NAME = "edt.log";

	/**
	 * Appends one line to the log file; a write failure is printed, not thrown.
	 * @param logType the log level.
	 * @param logText the log message.
	 */
	public static synchronized void logMessage(LogType logType, String logText)
	{
		// Synchronized, so lines from concurrent events never interleave. The file is opened in
		// append mode and closed again for every line.
		try (Writer writer = new FileWriter(LOG_FILE_NAME, true))
		{
			writer.write(EdtDateTimeUtil.getDateTime() + " " + logType + " " + logText + System.lineSeparator());
		}
		catch (IOException e)
		{
			// A failed write goes to standard error, so the event that caused it is not disturbed.
			e.printStackTrace();
		}
	}

	@Override
	public Class<EdtLoggingEvent> getEventClass()
	{
		return EdtLoggingEvent.class;
	}

	@Override
	public String getSubscriptionFilter()
	{
		// Every logging event is written.
		return null;
	}

	@Override
	public void onInvokeEvent(EdtLoggingEvent event)
	{
		// The level is the event's LogType and the text its log text, in that order on the line.
		logMessage(event.getEnumType(LogType.class), event.getLogText());
	}

	@Override
	public boolean justOnce()
	{
		// The logger stays subscribed after each event.
		return false;
	}
}
