/*
 * Protocol API error whose message always carries a fixed prefix, with any given text appended
 * after a colon.
 */
package com.telrinia.globaltools.mgp.api;

public class ProtocolApiException extends Exception
{

	private static final long	serialVersionUID	= 1L;

	public ProtocolApiException()
	{
		super("SpotProtocolException");
	}

	public ProtocolApiException(String message)
	{
		super("SpotProtocolException: " + message);
	}

}
