/*
 * Contract for pushing outgoing byte data, either by a call or by an invocation.
 */
package com.telrinia.globaltools.edt.services.io;

public interface DataCommunicationLayer {
	public void invokeSendData(byte [] data) throws Exception;
	public void callSendData(byte [] data) throws Exception;
}
