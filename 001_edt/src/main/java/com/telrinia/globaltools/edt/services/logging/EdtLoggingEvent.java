package com.telrinia.globaltools.edt.services.logging;

import com.telrinia.globaltools.edt.services.EdtEvent;
import com.telrinia.globaltools.edt.services.Issuer;

/**
 * Represents a log event.
 *
 */
public class EdtLoggingEvent extends EdtEvent
{
	/** Used for serialization. */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The order runs from least to most severe, DEBUG to ERROR.
	 */
	public enum LogType
	{
		DEBUG,
		INFO,
		WARN,
		ERROR
	};

	private String logText;
	
	
	/**
	 * Constructor.
	 * @param eventType - the event type.
	 */
	public EdtLoggingEvent(Enum<?> eventType) 
	{
		super(eventType);
	}
	
	
	/**
	 * Constructor.
	 * @param logText the log message.
	 * @param logType the log level, type or category.
	 */
	public EdtLoggingEvent(String logText, LogType logType)
	{
		this(logText, logType, null);
	}
	
	
	/**
	 * Constructor.
	 * @param logText the log message.
	 * @param logType the log level, type or category.
	 * @param issuer the log source.
	 */
	public EdtLoggingEvent(String logText, LogType logType, Issuer issuer)
	{
		// The level is stored as the event type, which is why setLevel writes to type.
		super(logType, issuer);

		this.logText = logText;			
	}	

	 
	
	/**
	 * Gets the log message.
	 * @return String the log message.
	 */
	public String getLogText()
	{
		return logText;
	}

	/**
	 * Sets the log message.
	 * @param logText the log message.
	 */
	public void setLogText(String logText) 
	{
		this.logText = logText;
	}

	
	/**
	 * Sets the log level, type or category.
	 * @param logType	the log type.
	 */
	public void setLevel(LogType logType) 
	{
		// This overwrites the event type itself, so a level set here replaces whatever type the
		// event was built with.
		this.type = logType;
	}
	
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append(super.toString());
		// This throws if the type is null; otherwise it prints the enum name, such as "WARN".
		builder.append("\nLevel: " + this.type.name());
		builder.append("\nMessage: " + getLogText());
		
		// The issuer line is added only when an issuer exists, so events without one print no
		// empty line.
		if (getIssuer() != null)
		{
			builder.append("\n" + getIssuer());
		}
		
		return builder.toString();
	}


	
}
