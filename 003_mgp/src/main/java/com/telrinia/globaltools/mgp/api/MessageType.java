/*
 * Names a message kind and gives the command bytes that decoding and encoding compare against.
 */
package com.telrinia.globaltools.mgp.api;

public interface MessageType
{

	public String getName();

	public byte[] getCommand();

}
