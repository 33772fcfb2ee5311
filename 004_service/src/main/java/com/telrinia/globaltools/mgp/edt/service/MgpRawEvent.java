/*
 * MgpService fires this result event with the MapRawVisitor map; eventType must be an EdtMgpType
 * because of the cast, and messageId is left null.
 */
package com.telrinia.globaltools.mgp.edt.service;

import java.util.Map;

public class MgpRawEvent extends MgpResultEvent
{
	private static final long serialVersionUID = 1L;
	
	public MgpRawEvent(Enum<?> eventType, byte[] encodeData,
			Map<String, Object> decodeData,
			String messageName,
			boolean valid)
	{
		super((EdtMgpType) eventType, encodeData, decodeData, valid, messageName);
	}
}
