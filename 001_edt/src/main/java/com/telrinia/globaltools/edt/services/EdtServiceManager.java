package com.telrinia.globaltools.edt.services;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The EdtServiceManager class keeps references to all instances of the EdtServices that are loaded onto 
 * the EDT Bus. Additionally, EdtServices can be looked up by specifying the service name. When name is found,
 * an instance of the EdtServiceAdapter is instantiated and returned to the calling context.
 * 
 * @see com.telrinia.globaltools.edt.services.EdtService
 * @see com.telrinia.globaltools.edt.services.EdtServiceDefinition
 */
public final class EdtServiceManager {

	/**
	 * Errors from starting the bus are only logged here.
	 */
	private static final transient Log logger = LogFactory.getLog(EdtServiceManager.class);
	
	private EdtEventBus bus;
	
	private Map<EdtServiceDefinition, EdtService<? extends EdtEvent>> registry;
	
	
	
	/**
	 * Instantiate a new EdtServiceManager
	 * @param bus An VALID instance of EdtBus
	 */
	public EdtServiceManager(EdtEventBus bus) {
		
		this.registry = new HashMap<EdtServiceDefinition, EdtService<? extends EdtEvent>>();
		
		this.bus = bus;
		
		try {
			// A start failure is logged, not thrown, so the manager can exist on a stopped bus.
			this.bus.start();
		} catch (EdtServiceException e) {
			logger.error(e.getMessage(),e);
		}
	}
	
	
	
	
	/**
	 * This method is the main way to retrieve a reference for an EdtService
	 * 
	 * @param definitionName Name of the EdtService
	 * @return An instance of the EdtServiceAdapter 
	 */
	public EdtServiceAdapter<?> getServiceAdapter(String definitionName) throws EdtServiceException {
		
		// Linear search by name; the first definition found with that name wins.
		for (EdtServiceDefinition definition : registry.keySet()) {
			if (definition.getName().equals(definitionName)) {
				try {
					return findServiceAdapter(definition.getAdapterClass(), registry.get(definition));
					
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					throw new EdtServiceException("No instance of Service " + 
							definition.getAdapterClassName() + 
							" is registered", 
							e);
				}
			}
		}
		
		// An unknown name yields null, not an exception.
		return null;
	}
	
	
	
	
	
	/**
	 * This method is the main way to retrieve a reference for an EdtService
	 * 
	 * @param definition the EdtServiceDefinition that is defined for a service
	 * @return instance of the EdtServiceAdapter 
	 */
	public EdtServiceAdapter<?> getServiceAdapter(EdtServiceDefinition definition) throws EdtServiceException {
		try {	
			if (registry.containsKey(definition)) {
				// Each call builds a new adapter instance around the same registered service.
				return findServiceAdapter(definition.getAdapterClass(), registry.get(definition));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new EdtServiceException("No instance of Service " + 
					definition.getAdapterClassName() + 
					" is registered", 
					e);
		}
		
		return null;
	}
	
	
	
	
	
	/**
	 * Registers every EdtService of the given set.
	 * 
	 * @param services Set of EdtService
	 * @see EdtServiceManager#registerService(EdtService)
	 */
	public <T extends EdtService<?>> void setServices(Set<T> services) {
		
		// One failing service is printed and skipped so the rest still register.
		for (Iterator<T> iter = services.iterator(); iter.hasNext();) {
			try {
				registerService(iter.next());
			} catch (EdtServiceException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	
	
	
	/*
	 * This method will register and instance of an EdtService with the EdtServiceManager.
	 * This method hooks up the service actions to the event bus.
	 * 
	 * @param service The EdtService instance that will be registered to the EdtServiceManager
	 */
	public <T extends EdtService<?>> void registerService(T service) throws EdtServiceException {
		
		// A definition equal to one already registered is ignored, along with its actions.
		if (registry.containsKey(service.getServiceDefinition())) {
			return;
		}
		
		// Register all services actions to event bus
    	for (EdtEventAction<?> action : service.getServiceActions()) {
    		// Subscriptions are made before the service enters the registry, so an exception
    		// leaves partly subscribed actions for an unregistered service.
    		bus.subscribe(action,null);
    	}
		
		registry.put(service.getServiceDefinition(), service);
    	
    	// The bus is set last, so an action firing during registration may reach a service with no
    	// bus yet.
    	service.setEventBus(bus);
	}
	
	
	
	
	
	
	/**
	 * Subscribe an action to the system, using the EdtEventBus subscribe method.
	 * <p>
	 * This method bypasses listed actions on the EdtService
	 * 
	 * @param action Any instance of EdtEventAction
	 * @see EdtEventBus#subscribe(EdtEventAction, String)
	 */
	public void subscribe(EdtEventAction<?> action) throws EdtServiceException {
		subscribe(action, null);
	}
	
	
	
	
	
	/**
	 * Subscribe an action to the system, using the EdtEventBus subscribe method.
	 * <p>
	 * This method bypasses listed actions on the EdtService
	 * 
	 * @param action Any instance of EdtEventAction
	 * @param filter JMS type filter
	 * @see EdtEventBus#subscribe(EdtEventAction, String)
	 */
	public void subscribe(EdtEventAction<?> action, String filter) throws EdtServiceException {
		bus.subscribe(action, filter);
	}
	
	
	
	public <T extends EdtEvent> void brodcast(T event) throws EdtServiceException {
		bus.brodcast(event);
	}
	
	
	
	
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		bus.close();
	}

	
	
	
	
	
	/*
	 * Find the service adapter for the instance of the given EdtServiceAdapter class
	 * @param service The parent service of the calling wrapper
	 */
	private  EdtServiceAdapter<?> findServiceAdapter(
			Class<EdtServiceAdapter<?>> adapterClass, EdtService<?> service) 
					throws EdtServiceException {
		
		try {
			// The adapter needs a public constructor whose parameter type is exactly the service's
			// runtime class, not a supertype.
			Constructor<EdtServiceAdapter<?>> constructor = adapterClass.getConstructor(service.getClass());
			return constructor.newInstance(service);     
		} catch (Exception e) {
			e.printStackTrace();
			throw new EdtServiceException(e.getMessage(), e);
		}
	}

	
	
}
