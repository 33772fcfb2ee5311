package com.telrinia.globaltools.edt.bootstrap;

import com.telrinia.globaltools.edt.services.EdtServiceManager;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * EdtServiceContext is a Singleton class which provides centralized access to services registered with the EDT system
 * @see com.telrinia.globaltools.edt.services.EdtService
 */
public final class EdtServiceContext  {

	
	/**
	 * Returns default EdtServiceManager
	 */
	public static EdtServiceManager getServiceManager() {
		// Delegates to the single instance built when the class loads, so the first call pays for
		// loading the Spring context.
		return context.getEdtServiceManager();
	}
	
	
	/**
	 * Eager creation means a failure reading the services context surfaces as an error
	 * initializing this class.
	 */
	private static final EdtServiceContext context = new EdtServiceContext();
	
	private final EdtServiceManager serviceManager;
	
	
	private EdtServiceContext() {
		// The XML file must be on the classpath and define exactly one EdtServiceManager bean, or
		// getBean by type throws.
		ApplicationContext appcontext = new ClassPathXmlApplicationContext("Edt3ServicesContext.xml");
		this.serviceManager = appcontext.getBean(EdtServiceManager.class);
	}
	
	
	
	
	private EdtServiceManager getEdtServiceManager(){
		return serviceManager;
	}
	
	
	
	
}
