/*
 * Starts the main view and adds one example application to it on the Swing event thread, where the
 * frame is packed and shown. The view lays a log above an input line and, in initialize, asks its
 * controller to connect them. The controller connects the client socket adapter, makes it the
 * input line's data sender and subscribes to INCOMING_DATA client socket events, appending each to
 * the log. A failure while connecting is written to the log instead of being thrown.
 */
package com.telrinia.globaltools.edt.example;

import com.telrinia.globaltools.edt.bootstrap.EdtContext;
import com.telrinia.globaltools.edt.gui.EdtMainView;
import com.telrinia.globaltools.edt.gui.app.EdtAppController;
import com.telrinia.globaltools.edt.gui.app.EdtAppModel;
import com.telrinia.globaltools.edt.gui.app.EdtAppView;
import com.telrinia.globaltools.edt.gui.widgets.EdtInputGui;
import com.telrinia.globaltools.edt.gui.widgets.EdtLogGui;
import com.telrinia.globaltools.edt.services.EdtEventAction;
import com.telrinia.globaltools.edt.services.EdtServiceManager;
import com.telrinia.globaltools.edt.services.io.socket.EdtClientSocketAdapter;
import com.telrinia.globaltools.edt.services.io.socket.EdtClientSocketEvent;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * The example of the EDT widgets: the EDT main view with one application, a log above an input
 * line. The input line sends through the client socket service, connected to the server socket
 * service of the same services context, and every INCOMING_DATA event of the socket services is
 * appended to the log.
 */
public class EdtExample {

   public static void main(String[] args) throws Exception {
      final EdtMainView mainView = EdtContext.getMainView();
      // invokeAndWait keeps main waiting until the frame is shown, with the Swing components built
      // on the event thread.
      SwingUtilities.invokeAndWait(new Runnable() {
         public void run() {
            mainView.addApp(new EdtExampleView());
            mainView.pack();
            mainView.setVisible(true);
         }
      });
   }

   /**
    * The application: a log above an input line.
    */
   public static class EdtExampleView extends EdtAppView<EdtExampleController> {

      private static final long serialVersionUID = 1L;

      private final EdtLogGui log = new EdtLogGui();
      private final EdtInputGui input = new EdtInputGui();

      public String getAppName() {
         return "Example";
      }

      public Icon getAppIcon() {
         return null;
      }

      public void initialize() {
         setLayout(new BorderLayout());
         add(log, BorderLayout.CENTER);
         add(input, BorderLayout.SOUTH);
         // The input line and log are passed in so the controller can join them to the socket
         // services.
         getAppController().connect(input, log);
      }

      public JMenu getAppMenu() {
         JMenu menu = new JMenu(getAppName());
         getAppController().addMenuItems(menu);
         return menu;
      }

      public void addStatusBarComponent(JToolBar toolBar) {
         toolBar.add(new JLabel(getAppName()));
      }

      /**
       * Each view makes its own controller, which reaches the view's private log through the base
       * class's view field.
       */
      protected EdtExampleController createController() {
         return new EdtExampleController(this);
      }
   }

   /**
    * Joins the widgets to the services.
    */
   public static class EdtExampleController extends EdtAppController<EdtExampleView, EdtAppModel> {

      public EdtExampleController(EdtExampleView view) {
         super(view);
      }

      public void initController() {
      }

      public void addMenuItems(JMenu menu) {
         // The lambda runs on the event thread when the item is chosen and empties this view's
         // log.
         menu.add("Clear Log").addActionListener(e -> view.log.clearLog());
      }

      public void updateMenuItemsState(JMenu menu) {
      }

      protected void onEdtAppModelChanged(EdtAppModel model) {
      }

      void connect(EdtInputGui input, final EdtLogGui log) {
         try {
            EdtServiceManager manager = EdtContext.getServiceManager();
            EdtClientSocketAdapter client = (EdtClientSocketAdapter) manager.getServiceAdapter("ClientSocketDefinition");
            // Connecting comes first, so a failure skips both the sender and the subscription and
            // lands in the catch below.
            client.callConnect();
            input.setDataSender(client);
            // The filter has no Issuer condition, so INCOMING_DATA events of every issuer are
            // logged, not only those read by this client.
            manager.subscribe(new EdtEventAction<EdtClientSocketEvent>() {
               public Class<EdtClientSocketEvent> getEventClass() {
                  return EdtClientSocketEvent.class;
               }

               public String getSubscriptionFilter() {
                  return "EventType='INCOMING_DATA'";
               }

               public void onInvokeEvent(EdtClientSocketEvent event) {
                  log.appendWithCrLf(event.toString());
               }

               // false keeps the subscription for every later event.
               public boolean justOnce() {
                  return false;
               }
            });
         } catch (Exception e) {
            // The exception is shown with a date and time prefix in the log.
            log.appendWithDateTimeCrLf("Example error: " + e);
         }
      }
   }
}
