package com.telrinia.globaltools.edt.gui.app;

import com.telrinia.globaltools.edt.gui.EdtMainView;
import com.telrinia.globaltools.edt.locale.AppLocaleText;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * This abstract class defines rules for all
 * <code>EdtApplication</code>.
 * <p>
 * Any Edt Application should extend this base class to enforce the rules of
 * core object, so they can be added as a component to the main application
 * frame.
 * Each sub class must implement their own <code>EdtAppController</code> that
 * interacts with the <code>EdtAppModel</code>.
 * 
 * @param <T>
 *          the subclass of the EdtAppController.
 * 
 * 
 */
public abstract class EdtAppView<T extends EdtAppController<?, ?>> extends JPanel {

   /**
    * Base serial UID.
    */
   private static final long serialVersionUID = 1L;

   /**
    * Set in the constructor through createController, before the subclass's own fields are
    * initialized.
    */
   protected T controller;

   /**
    * The root application frame class.
    * All JDialog and JFrame classes should have the root application frame as
    * the parent.
    */
   private EdtMainView root;

   /**
    * This is locale specific language property to pull for this app.
    * Every application must have a resource bundle or load a resource bundle.
    */
   private final AppLocaleText appLocale = new AppLocaleText();

   /**
    * Default constructor.
    * Creates the controller of this application.
    */
   public EdtAppView() {
      // Calling an abstract method from the constructor means createController runs before
      // subclass field initializers, so it must not depend on them.
      controller = createController();
   }

   /**
    * Creates the view for all <code>EdtAppView</code>.
    * @param parent - the parent <code>EdtMainView</code> of the app
    */
   public final void setup(EdtMainView parent) {
      // The root must be assigned before initialize so the subclass can use getRootApp while
      // building its GUI; getRootApp returns null before setup is called.
      root = parent;
      initialize();
   }

   /**
    * get the root parent application frame.
    * All <code>JDialog</code> and <code>JFrame</code> should have this as the
    * parent.
    * @return the parent <code>EdtMainView</code>
    */
   public EdtMainView getRootApp() {
      return root;
   }

   /**
    * Return application language resources.
    * @return the locale text of this application
    */
   public AppLocaleText getAppLocale() {
      return appLocale;
   }

   /**
    * An application has a controller.
    * @return the controller for this application.
    */
   public T getAppController() {
      return controller;
   }

   /**
    * This is the name of the application that appears on the tab.
    * @return the application name
    */
   public abstract String getAppName();

   /**
    * This Icon appears on the tab.
    * @return the application icon
    */
   public abstract Icon getAppIcon();

   /**
    * Create the GUI.
    */
   public abstract void initialize();

   /**
    * Every EDT Application has its own menu.
    * @return the application menu, or <code>null</code> for none
    */
   public abstract JMenu getAppMenu();

   /**
    * The Edt Applications can add status message components to the global
    * <code>JToolBar</code>.
    * <p>
    * <i>If no components need to be added to global status bar implementation
    * can leave empty<i>
    * @param toolBar the global status toolbar
    */
   public abstract void addStatusBarComponent(JToolBar toolBar);

   /**
    * Create the controller for this application.
    * @return the new controller
    */
   protected abstract T createController();

}
