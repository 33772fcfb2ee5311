/*
 * Gives callers typed encode, decode and validate calls on an MgpService. Each call builds an
 * MgpEvent through createEvent and passes it to the service's onCallEvent with the expected return
 * class. Failures inside the service come back as null or false.
 */
package com.telrinia.globaltools.mgp.edt.service;

import com.telrinia.globaltools.edt.services.EdtServiceAdapter;
import com.telrinia.globaltools.edt.services.EdtServiceException;
import com.telrinia.globaltools.mgp.edt.service.MgpEvent.EdtMgpType;

import java.util.Map;

public class MgpServiceAdapter extends EdtServiceAdapter<MgpEvent> 
{

	public MgpServiceAdapter( MgpService service ) throws EdtServiceException 
	{
		super(service);
	}
	
	/**
	 * Create an MgpEvent of the given type with empty raw data.
	 */
	public MgpEvent createEvent(Enum<?> eventType) 
	{
		return new MgpEvent(eventType, new byte[0]);
	}

	public byte [] callEncode(Map<String, Object> data, byte... messageId) throws EdtServiceException
	{
		// Calling with no ids gives an empty id array, not null; the raw data stays null because
		// the service encodes from the map.
		MgpEvent ev = createEvent(EdtMgpType.ENCODE, null, data, messageId);
		return service.onCallEvent(ev, byte [].class);
	}
	
	@SuppressWarnings("unchecked")
	public Map<String, Object> callDecode(byte[] data)throws EdtServiceException
	{
		MgpEvent ev = createEvent(EdtMgpType.DECODE, data, null, (byte[])null);
		return (Map<String, Object>)service.onCallEvent(ev, Map.class);
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> callDecode(byte[] data, byte... messageId)throws EdtServiceException
	{
		MgpEvent ev = createEvent(EdtMgpType.DECODE, data, null, messageId);
		return (Map<String, Object>)service.onCallEvent(ev, Map.class);
	}

	
	public boolean callValidator(byte[] data, Map<String, Object> decode)throws EdtServiceException
	{
		// A supplied map is validated as it is, while the bytes are still decoded for the raw
		// event.
		MgpEvent ev = createEvent(EdtMgpType.VALIDATE, data, decode, (byte[])null);
		return service.onCallEvent(ev, Boolean.class);
	}

	public boolean callValidator(byte[] data)throws EdtServiceException
	{
		MgpEvent ev = createEvent(EdtMgpType.VALIDATE, data, null, (byte[])null);
		return service.onCallEvent(ev, Boolean.class);
	}

	/**
	 * Every event built here has valid set to true; subclasses can override this to build other
	 * event types.
	 */
	protected MgpEvent createEvent(Enum<?> eventType, byte[] data,
			Map<String, Object> decodeData,
			byte... messageId) 
	{
		return new MgpEvent(eventType, data, decodeData, messageId);
	}
}
