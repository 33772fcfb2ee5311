package com.telrinia.globaltools.edt.bootstrap;

import com.telrinia.globaltools.edt.gui.EdtMainView;

/**
 * Start up class.
 * 
 * Just invoke the context to get main view.
 * 
 */
public class EdtStartUp {

   /**
    * Any exception during startup is printed and the process exits with status 1.
    */
   public static void main(String[] args) {
      try {
         GlobalToolsSplash splash = new GlobalToolsSplash();
         splash.showSplash();
         // The first call here loads the application context and builds the main view, which can
         // take a while, so the splash is shown first.
         EdtMainView mainView = EdtContext.getMainView();
         mainView.pack();
         splash.hideSplash();
         mainView.setVisible(true);
      } catch (Exception e) {
         e.printStackTrace();
         System.exit(1);
      }
   }
}
