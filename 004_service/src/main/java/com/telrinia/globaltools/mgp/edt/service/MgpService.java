/*
 * Encodes, decodes and validates protocol messages through the injected ProtocolApi, dispatching
 * on the event type in onCallEvent. Decoding and validation turn the ProtocolApi output into a
 * field map with a visitor, then fire result events through onInvokeEvent named after the first
 * map key. setProtocolApi must be called first, and callValidator does nothing until setValidator
 * supplies a validator. Exceptions are caught and logged, so callers get null or false instead.
 */
package com.telrinia.globaltools.mgp.edt.service;

import com.telrinia.globaltools.edt.services.EdtEventAction;
import com.telrinia.globaltools.edt.services.EdtService;
import com.telrinia.globaltools.edt.services.EdtServiceDefinition;
import com.telrinia.globaltools.edt.services.EdtServiceException;
import com.telrinia.globaltools.edt.util.Validator;
import com.telrinia.globaltools.mgp.api.ProtocolApi;
import com.telrinia.globaltools.mgp.domain.ContainerType;
import com.telrinia.globaltools.mgp.domain.Message;
import com.telrinia.globaltools.mgp.edt.service.MgpEvent.EdtMgpType;
import com.telrinia.globaltools.mgp.visitor.AbstractMapVisitor;
import com.telrinia.globaltools.mgp.visitor.MapRawVisitor;
import com.telrinia.globaltools.mgp.visitor.MapVisitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MgpService extends EdtService<MgpEvent>{

	private static final transient Log logger = LogFactory.getLog(MgpService.class);
	
	private Validator validator = null;
	private ProtocolApi protocolApi = null;
	
	public MgpService(EdtServiceDefinition config)
			throws EdtServiceException {
		super(config);
	}
	
	public byte[] callEncode(MgpEvent eventArgs) {
		byte[] result = null;
		try
		{
			result = protocolApi.encode(eventArgs.getDataMap(), eventArgs.getMessageId());
			// Decodes the new bytes as a REQUEST so that a result event of type ENCODE is fired
			// for them; the decoded map is dropped, and because callDecode catches its own
			// failures the encoded bytes are still returned.
			callDecode(new MgpEvent(EdtMgpType.ENCODE, result, eventArgs.getMessageId())
						, ContainerType.REQUEST
						);
		}
		catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		// Null when encode throws.
		return result;
	}

	public Map<String, Object> callDecode(MgpEvent eventArgs) {
		return callDecode(eventArgs, ContainerType.RESPONSE);
	}
	
	public Map<String, Object> callDecode(MgpEvent eventArgs, ContainerType container) {
		AbstractMapVisitor visitor = new MapVisitor();
		Map<String, Object> result = null;
		String className = null;
		try
		{
			
			protocolApi.decodeAndFormat(
					eventArgs.getRawData(), 
					eventArgs.getMessageId(),
					container,
					visitor
					);
			result =(Map<String, Object>)visitor.getVisitorResult();
			// A null visitor result returns here without firing any event.
			if(result == null)
				return null;
			// Takes the text before the first underscore of whichever key the map yields first,
			// e.g. "ABC_len" gives "ABC"; an empty map throws here and the catch returns null.
			className = result.keySet().iterator().next().split("_")[0];
			// The event keeps the incoming event type, and valid is always false on this path;
			// only callValidator sets it from the validator.
			invokeResponse((EdtMgpType) eventArgs.getEventType(), eventArgs.getRawData(), result, false, className);
		}
		catch (Exception e) {
			// The exception itself is logged only when trace is enabled.
			logger.error("Service Decoding ERROR: ");
			if(logger.isTraceEnabled())
				logger.trace(e.getMessage(), e);
			result =  null;
		}
		return result;
	}
	
	public Boolean callValidator(MgpEvent eventArgs) {
		boolean returnValue = false;
		if(validator != null)
		{
			Message decodeMessage = null;
			Collection<Throwable> errors = new ArrayList<Throwable>();
			Map<String, Object> map = null;
			try
			{
				// The bytes are always decoded as RESPONSE, even when a map was supplied, because
				// the Message is also needed for the raw event.
				decodeMessage = protocolApi.decode(
						eventArgs.getRawData(), 
						ContainerType.RESPONSE);
				
				if(eventArgs.getDecodeMap() == null)									
					map = getVisitorResult(new MapVisitor(), decodeMessage);					
				else
					map = eventArgs.getDataMap();
				
				validator.validate(map, errors);
				returnValue = checkResults(errors);
				String className = map.keySet().iterator().next().split("_")[0];
				
				// returnValue is already set here, so if firing an event fails, the validation
				// outcome is still returned.
				invokeResponse(EdtMgpType.RESPONSE_RESULT, 
						eventArgs.getRawData(), map, returnValue,
						className);
				
				// A second event, an MgpRawEvent carrying the MapRawVisitor map of the same
				// message, shares the validity and message name.
				invokeRawEvent(decodeMessage, returnValue, eventArgs, className);
				
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}
		return returnValue;
	}

	public Validator getValidator() {
		return validator;
	}

	public void setValidator(Validator validator) {
		this.validator = validator;
	}

	public List<EdtEventAction<MgpEvent>> getServiceActions() {
		// A new empty list on each call.
		List<EdtEventAction<MgpEvent>> list = new ArrayList<EdtEventAction<MgpEvent>>();
		return list;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <S> S onCallEvent(MgpEvent evtArgs,
			Class<S> returnType) {
		
		// returnType is used only for the generic result; the handler result is cast unchecked,
		// and RESPONSE_RESULT falls through to null.
		switch(evtArgs.getEnumType(EdtMgpType.class))
		{
			case ENCODE:
				return (S) this.callEncode(evtArgs);
			case DECODE:
				return (S) this.callDecode(evtArgs);
			case VALIDATE:
				return (S) this.callValidator(evtArgs);
		}
		return null;
	}

	@Override
	public EdtEventAction<MgpEvent> getAction(MgpEvent evtArgs) {
		return null;
	}

	public void setProtocolApi(ProtocolApi protocolApi) {
		this.protocolApi = protocolApi;
	}
	
	protected void invokeResponse(EdtMgpType eventType
			, byte[] encodedData
			, Map<String, Object> response
			, boolean valid
			, String messageName) throws EdtServiceException
	{
		MgpEvent evt = createResponseEvent(eventType, encodedData, response, valid, messageName);
		
		onInvokeEvent(evt);
	}
	
	private MgpEvent createResponseEvent(EdtMgpType eventType
			, byte[] encodedData
			, Map<String, Object> response
			, boolean valid
			, String messageName)
	{
		return new MgpResultEvent(eventType, encodedData, response, valid, messageName);
	}
	
	private void invokeRawResponse(EdtMgpType eventType
			, byte[] encodedData
			, Map<String, Object> response
			, boolean valid
			, String messageName) throws EdtServiceException
	{
		MgpEvent evt = new MgpRawEvent(eventType, encodedData, response, messageName, valid);
		
		onInvokeEvent(evt);
	}
	
	private Map<String, Object> getVisitorResult(AbstractMapVisitor visitor, Message message) {
		message.accept(visitor);
		return (Map<String, Object>) visitor.getVisitorResult();
	}
	
	private void invokeRawEvent(Message message
								, boolean valid
								, MgpEvent evtArgs
								, String messageName) 
	throws Exception 
	{		
		invokeRawResponse(EdtMgpType.RESPONSE_RESULT, evtArgs.getRawData(), 
				getVisitorResult(new MapRawVisitor(), message), 
				valid, 
				messageName);
	}
	
	/**
	 * Returns true for an empty collection; otherwise it logs each error's message at info and
	 * returns false.
	 */
	private boolean checkResults(Collection<Throwable> results) {
		if(results.isEmpty())
			return true;
		else
		{
			for(Throwable e : results)
			{
				logger.info("Validator error: " + e.getMessage());
			}
			return false;
		}
	}  
}
