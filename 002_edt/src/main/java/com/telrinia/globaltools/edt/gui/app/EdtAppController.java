/*
 * A base controller for an application view: the constructor stores the view, then runs the
 * subclass's initController. setAppModel subscribes to a model, so each change notification
 * reaches onEdtAppModelChanged. Locale text is looked up through the view's AppLocaleText.
 */
package com.telrinia.globaltools.edt.gui.app;

import com.telrinia.globaltools.edt.locale.AppLocaleText;

import java.util.Observable;
import java.util.Observer;

import javax.swing.JMenu;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This abstract class defines a simple controller for all EDT Applications.
 * 
 *
 * @param <T> A class that extends <code>EdtAppView</code>
 * @param <S> A class that extends <code>EdtAppModel</code>.
 * @see EdtAppView
 * @see EdtAppModel
 */
public abstract class EdtAppController<T extends EdtAppView<?>, S extends EdtAppModel> {

   private static final transient Log logger = LogFactory.getLog(EdtAppController.class);

   protected T view;

   public EdtAppController(T view) {
      this.view = view;
      // Called from this constructor before the subclass's field initializers have run, so
      // initController can use view but not fields the subclass assigns.
      initController();
   }

   public T getView() {
      return view;
   }

   public AppLocaleText getAppLocale() {
      return view.getAppLocale();
   }

   public String getLocaleText(String txt) {
      return view.getAppLocale().getLocaleText(txt);
   }

   public abstract void addMenuItems(JMenu menu);

   public abstract void updateMenuItemsState(JMenu menu);

   public abstract void initController();

   protected final void setAppModel(S model) {
      // Each call adds a new observer, so a model set twice reports every change twice. The model
      // must call setChanged before notifyObservers, or this observer is not called.
      model.addObserver(new Observer() {
         @SuppressWarnings("unchecked")
         public void update(Observable o, Object arg) {
            try {
               S s = (S) o;
               onEdtAppModelChanged(s);
            } catch (ClassCastException e) {
               logger.error("Observer observs wrong Observable type", e);
            }
         }
      });
   }

   protected abstract void onEdtAppModelChanged(S model);

}
