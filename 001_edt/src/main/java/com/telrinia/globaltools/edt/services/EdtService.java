package com.telrinia.globaltools.edt.services;

import com.telrinia.globaltools.edt.services.logging.EdtLoggingAdapter;
import com.telrinia.globaltools.edt.services.logging.EdtLoggingEvent;
import com.telrinia.globaltools.edt.services.logging.EdtLoggingEvent.LogType;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * EdtService is the based class for application services that implement the 
 * functionality or access to specific logic. This class builds and works in conjunction
 * with EdtEvent as means of communications
 * 
 */
public abstract class EdtService<T extends EdtEvent> {

	/**
	 * Shared by all services, so log entries carry EdtService as their category, not the subclass.
	 */
	private static final transient Log logger = LogFactory.getLog(EdtService.class);
	
	protected EdtServiceDefinition definition;
	protected Issuer serviceIssuer;
	
	private EdtEventBus bus;
	
	
	 
	
	/**
	 * Instantiate a service with the service definition
	 * 
	 * @param definition
	 */
	public <S extends EdtServiceDefinition> EdtService(S definition) {
		this.definition = definition;
		// The Issuer records the concrete subclass and the definition name; a null definition
		// throws here.
		serviceIssuer = new Issuer(this.getClass(), definition.getName());
	}
	
	
	
	
	/**
	 * Retrieve EdtServiceDefinition
	 */
	public EdtServiceDefinition getServiceDefinition() {
		return definition;
	}
	
	
	
	
	/**
	 * Set the Service Managers event bus. This is to allow communication between the event bus and
	 * the created service.
	 * 
	 * Note: This method is invoked when the service is registered to an EdtServiceManager. This is
	 * not a methode that should be invoked by any third party transport mechanisms.
	 * 
	 * @param bus the Edt service manager's Event Bus
	 * @see EdtServiceManager#registerService(EdtService)
	 */
	public void setEventBus(EdtEventBus bus) {
		// Until this is set, onInvokeEvent fails with a null reference.
		this.bus = bus;
	}
	
	
	
	
	/**
	 * Returns a list of registered EdtEventActions. These the action that will be taken
	 * when an event is invoked on for this service.
	 * 
	 * Note: This method is invoked when the service is registered to an EdtServiceManager. This is
	 * not a methode that should be invoked by any third party transport mechanisms.
	 * 
	 * @see EdtServiceManager#registerService(EdtService)
	 */
	public abstract List<EdtEventAction<T>> getServiceActions();
	
	
	
	
	/**
	 * Called when an EdtEvent is invoked. The event returnType is assumed to be of one value.
	 * 
	 * You must be able to access this method from a service adapter. If not the adapter will not 
	 * be able to instantiated.
	 * 
	 * The service is expected to take the data from the EdtEvent and then execution any task.
	 * 
	 * When the type returnType is null, this is a void call
	 * 
	 * @param event EdtEvent that will be processed
	 * @param returnType the type of class to return 
	 * @throw EdtServiceException
	 */
	public abstract <S> S onCallEvent(T event, Class<S> returnType) throws EdtServiceException;
	
	
	
	
	/**
	 * Called when an EdtEvent is invoked. 
	 * 
	 * You must be able to access this method from a service adapter. If not the adapter will not 
	 * be able to instantiated.
	 * 
	 * The default implementation broadcasts the event on the event bus.
	 * 
	 * @param event EdtEvent that will be processed
	 * @throw EdtServiceException
	 */
	public void onInvokeEvent(T event) throws EdtServiceException {
		// Broadcasting here means a service's own subscriptions may receive the event it invokes.
		bus.brodcast(event);
	}
	
	
	
	
	
	/**
	 * Returns the default action to take for a given event or null for default.
	 * 
	 * Allows a service to add a default behavior for an event
	 * @param event to be checked for a default action
	 * @return EdtEventAction
	 */
	public abstract EdtEventAction<T> getAction(T event);
	
	
	
	
	/**
	 * Returns Issuer for this service
	 */
	public Issuer getServiceIssuer() {
		return serviceIssuer;
	}
	
	
	
	
	
	/**
	 * Return the Action filter for given event
	 * @param eventType Retrieve the filter for this eventType
	 */
	protected String getActionFilter(Enum<?> eventType) {
		// Returns null when no filter is set for the type, which subscribe treats as no selector.
		return definition.getDefaultActionsFilter().get(eventType);
	}
	
	
	
	
	
	/**
	 * Convenience method to format the log message for EdtServices.
	 * Also logs message to the local logger and then passes message to EdtLoggingAdapter
	 * 
	 * @see EdtLoggingAdapter
	 * @see EdtLoggingEvent
	 * 
	 * @param message Message that will be logged
	 * @param edtLogger which EdtLoggingAdapter will be invoked
	 * @param logType EdtLogType 
	 */
	protected void log(String message, EdtLoggingAdapter edtLogger, LogType logType) {
		
		if (edtLogger != null) {
		
			// The event is tagged with the concrete service class name.
			EdtLoggingEvent event = edtLogger.createEvent(logType, getClass().getName());
			event.setLogText(message);
			
			try {
				edtLogger.invoke(event);
				
			} catch (EdtServiceException e) {
				// Failures of the adapter are logged only, so logging never throws to the caller.
				logger.error("Error logging service message [" + message + "]");
				logger.error(e.getMessage(), e);
			}
		}
	
		
		// Always logs locally as well, whether or not an adapter is given.
		log(message,logType);
	}
	
	
	
	
	/**
	 * Convenience method to format the log message for EdtServices.
	 * 
	 * This is an internal only method. When invoked, this will not invoke any EdtLoggingAdapter.
	 * 
	 * @see EdtLoggingAdapter
	 * @see EdtLoggingEvent
	 * 
	 * @param message Message that will be logged
	 * @param logType EdtLogType 
	 */
	protected void log(String message, LogType logType) {
		// Each type matches only its own branch, so a message is written at most once; other types
		// are dropped.
		if (logger.isDebugEnabled() && logType.equals(LogType.DEBUG)) {
			logger.debug(message);
		}
		
		if (logger.isInfoEnabled() && logType.equals(LogType.INFO)) {
			logger.info(message);
		}
		
		if (logger.isWarnEnabled() && logType.equals(LogType.WARN)) {
			logger.warn(message);
		}
		
		if (logger.isErrorEnabled() && logType.equals(LogType.ERROR)) {
			logger.error(message);
		}
	}
}
