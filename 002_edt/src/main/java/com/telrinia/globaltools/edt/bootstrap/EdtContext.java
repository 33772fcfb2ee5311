/*
 * Holds a single EdtContext created eagerly when the class loads: its constructor first requests
 * the service manager, then builds a Spring context from the classpath XML and keeps that
 * context's EdtMainView bean.
 */
package com.telrinia.globaltools.edt.bootstrap;

import com.telrinia.globaltools.edt.gui.EdtMainView;
import com.telrinia.globaltools.edt.services.EdtServiceManager;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * This is a singleton intance to the EDT application context.
 */
public final class EdtContext {

   private static final EdtContext context = new EdtContext();

   public static EdtServiceManager getServiceManager() {
      return EdtServiceContext.getServiceManager();
   }

   public static EdtMainView getMainView() {
      return context.getEdtMainView();
   }

   private EdtMainView mainView;

   private EdtContext() {
      EdtServiceContext.getServiceManager();
      // This runs during class initialization, so a missing or broken XML file shows up as an
      // error from the first static call.
      ApplicationContext appContext = new ClassPathXmlApplicationContext("Edt3AppContext.xml");
      mainView = appContext.getBean(EdtMainView.class);
   }

   public EdtMainView getEdtMainView() {
      return mainView;
   }

}
