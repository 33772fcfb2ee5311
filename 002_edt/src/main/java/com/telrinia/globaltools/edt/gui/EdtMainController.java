package com.telrinia.globaltools.edt.gui;

import com.telrinia.globaltools.edt.gui.app.EdtAppView;
import com.telrinia.globaltools.edt.gui.terable.EdtGuiTearableJTabbedPane;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * Edt Main Controller.
 * 
 *
 */
public class EdtMainController {

   /**
    * Edt main view.
    */
   private EdtMainView view;

   /**
    * Standard constructor to create new instance of controller.
    * @param view - The main view of the edt to be controlled.
    */
   public EdtMainController(EdtMainView view) {
      this.view = view;
   }

   /**
    * @return the main view of edt.
    * @see com.telrinia.globaltools.edt.gui.EdtMainView
    */
   public EdtMainView getEdtMainView() {
      return view;
   }

   /**
    * This is the main menu for edt. It is a <code>JMenuBar</code> object.
    * @return <code>JMenuBar</code>
    */
   public JMenuBar getJMenuBar() {
      // Creates a menu bar on demand, so menus can be added even when none has been set.
      if (view.getJMenuBar() == null) {
         view.getRootPane().setJMenuBar(new JMenuBar());
      }
      return view.getJMenuBar();
   }

   // Methods to handle the applications.

   /**
    * Find the current active application.
    * @return The active <code>EdtAppView</code>
    */
   public EdtAppView<?> getActiveApp() {
      // Returns null when no tab is selected; the cast assumes every tab holds an EdtAppView.
      return (EdtAppView<?>) view.getAppTabContainer().getSelectedComponent();
   }

   /**
    * Return a list of all applications.
    * @return the applications held by the tab container.
    */
   public List<EdtAppView<?>> getAllApps() {
      List<EdtAppView<?>> panels = new ArrayList<EdtAppView<?>>();
      // Throws ClassCastException if the tab container holds any component that is not an
      // EdtAppView.
      for (Component c : view.getAppTabContainer().getComponents()) {
         panels.add((EdtAppView<?>) c);
      }
      return panels;
   }

   /**
    * Close a single Edt Application.
    * @param app the app to close.
    */
   public void closeApp(EdtAppView<?> app) {
      view.getAppTabContainer().remove(app);
   }

   /**
    * Add the main menu.
    */
   protected void addMainMenu() {
      JMenu edtMenu = new JMenu();
      edtMenu.setText("Edt");
      // The separator comes before Exit, so it appears as the first entry in the menu.
      edtMenu.addSeparator();
      edtMenu.add("Exit").addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            exitAppliacation(0);
         }
      });
      getJMenuBar().add(edtMenu);
   }

   /**
    * Add a sub menu for an application.
    */
   protected void addAppMenu(JMenu appMenu) {
      if (appMenu != null) {
         getJMenuBar().add(appMenu);
      }
   }

   /**
    * This method will add an edt application to the main window.
    * If the application has sub menubar menu completions they will be added
    * to the main menu.
    * @param component - the edt application to add
    * @return boolean - <code>true</code> if application was added, <code>false</code> if not.
    */
   protected boolean addApp(EdtAppView<?> component) {
      // setup, the menu and the status bar components are applied only when the tab was added, so
      // adding the same app twice leaves its menu as it was.
      final boolean ret = addApp(component.getAppName(), component.getAppIcon(), component);
      if (!ret)
         return ret;
      component.setup(view);
      addAppMenu(component.getAppMenu());
      component.addStatusBarComponent(view.getStatusToolBar());
      return ret;
   }

   /**
    * This is the base method to let the developer add an Edt Application.
    * @param appName the tab title
    * @param icon the tab icon
    * @param component the application to add
    * @return <code>false</code> if the application is already present.
    */
   protected boolean addApp(String appName, Icon icon, EdtAppView<?> component) {
      EdtGuiTearableJTabbedPane tabContainer = view.getAppTabContainer();
      // Duplicates are detected by equals against the current tabs; a tab that has been torn off
      // is no longer a child here and would not be found.
      for (Component c : tabContainer.getComponents()) {
         if (c.equals(component)) {
            return false;
         }
      }
      tabContainer.addTab(appName, icon, component, "Right click to tear off");
      // The newly added app becomes the selected tab.
      tabContainer.setSelectedComponent(component);
      return true;
   }

   /**
    * Shut down the program with error code.
    * @param errorCode the exit status
    */
   protected void exitAppliacation(int errorCode) {
      System.exit(errorCode);
   }
}
