package com.telrinia.globaltools.edt.gui;

import com.telrinia.globaltools.edt.gui.app.EdtAppView;
import com.telrinia.globaltools.edt.gui.terable.EdtGuiTearableJTabbedPane;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.UIManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This JFrame is the main window of a new Edt <code>EdtApplication</code>.
 * The JMenu is the responsibility of this class.
 * <p>
 * This class brings all applications together in a single-window Java
 * application.
 * 
 *
 */
public class EdtMainView extends JFrame {

   /**
    * Serial of <code>this</code> class.
    */
   private static final long serialVersionUID = 1L;

   /**
    * Logger.
    */
   private static final transient Log logger = LogFactory.getLog(EdtMainView.class);

   /**
    * This is the controller for this view.
    */
   private EdtMainController controller = new EdtMainController(this);

   /**
    * The main panel.
    */
   private JPanel mainPanel;

   /**
    * The status panel to hold the global status toolbar.
    */
   private JPanel statusPanel;

   /**
    * This is the tabbed container to hold all app components.
    */
   private EdtGuiTearableJTabbedPane appTabContainer;

   /**
    * Global status object.
    */
   private JToolBar statusToolBar;

   /**
    * This is a default constructor.
    */
   public EdtMainView() {
      super();
      initialize();
   }

   /**
    * @return the controller for this view.
    */
   public EdtMainController getController() {
      return controller;
   }

   /**
    * It accepts a set of EDT Applications to add into this main window.
    * @param apps the Edt applications to add to this window.
    */
   public void setApplications(Set<EdtAppView<?>> apps) {
      // Logs the count and names only when debug is on, to avoid building the strings otherwise.
      if (logger.isDebugEnabled()) {
         logger.debug("Applications to install: " + apps.size());
         for (EdtAppView<?> app : apps) {
            logger.debug("\t" + app.getAppName());
         }
      }
      // Apps are added in the set's iteration order, which sets the tab order and menu order, and
      // the last one added ends up selected.
      for (EdtAppView<?> app : apps) {
         addApp(app);
      }
   }

   /**
    * Add a EDT Application to the main view.
    * @param component the application to add.
    * @see com.telrinia.globaltools.edt.gui.app.EdtAppView
    */
   public boolean addApp(EdtAppView<?> component) {
      return controller.addApp(component);
   }

   /**
    * This method gets or creates a <code>JTabbedPane</code> that supports drag
    * away and drag into this tabbed pane to move applications around.
    * @return the JTabbedPane that supports drag away and drag into.
    * @see com.telrinia.globaltools.edt.gui.terable.EdtGuiTearableJTabbedPane
    */
   protected EdtGuiTearableJTabbedPane getAppTabContainer() {
      // Created lazily so that getMainPanel and the controller share the same instance whichever
      // asks first.
      if (appTabContainer == null) {
         appTabContainer = new EdtGuiTearableJTabbedPane();
      }
      return appTabContainer;
   }

   /**
    * This method initializes this JFrame.
    */
   private void initialize() {
      setTitle("EDT the third");
      // The look and feel is set before any child components are created, so they pick it up; a
      // failure is printed and the default look and feel is kept.
      setLookAndFeel();
      setIcon();
      addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            // Closing the window ends the whole process with status 0, the same as the Exit menu.
            controller.exitAppliacation(0);
         }
      });
      // The menu bar must exist before addMainMenu, so the Edt menu is always first and app menus
      // follow it.
      getRootPane().setJMenuBar(new JMenuBar());
      controller.addMainMenu();
      Container contentPane = getContentPane();
      contentPane.add(getMainPanel(), BorderLayout.CENTER);
      contentPane.add(getStatusPanel(), BorderLayout.SOUTH);
      // Center the window on the screen.
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // Centers using the preferred size before pack, so the result depends on the 797x394 main
      // panel plus the status bar and menu.
      Dimension frameSize = this.getPreferredSize();
      setLocation(screenSize.width / 2 - frameSize.width / 2, screenSize.height / 2 - frameSize.height / 2);
   }

   /**
    * Set the cross platform look and feel.
    * Called by <code>initialize</code>.
    */
   private void setLookAndFeel() {
      try {
         UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Set the default icon for this frame.
    */
   private void setIcon() {
      URL url = this.getClass().getResource("/imgs/GVR_Color_Iso.gif");
      if (url != null) {
         setIconImage(Toolkit.getDefaultToolkit().getImage(url));
      }
   }

   /**
    * This method initializes the main panel.
    * @return the main panel
    */
   private JPanel getMainPanel() {
      if (mainPanel == null) {
         mainPanel = new JPanel();
         mainPanel.setLayout(new BorderLayout());
         // Sets the initial window content size, which pack honors in the startup sequence.
         mainPanel.setPreferredSize(new Dimension(797, 394));
         mainPanel.add(getAppTabContainer(), BorderLayout.CENTER);
      }
      return mainPanel;
   }

   /**
    * This method initializes the status bar.
    * It contains a JToolbar to hold all global status message icons.
    * The status panel is added to the <code>EdtMainView</code>.
    * @return the status panel for global status messages.
    */
   private JPanel getStatusPanel() {
      if (statusPanel == null) {
         statusPanel = new JPanel();
         statusPanel.setLayout(new BorderLayout(0, 0));
         statusPanel.add(getStatusToolBar(), BorderLayout.CENTER);
      }
      return statusPanel;
   }

   /**
    * This method initializes the global status toolbar.
    * Application status icons can be added here for the lifetime of the
    * program.
    * @return the toolbar for global status messages.
    */
   protected JToolBar getStatusToolBar() {
      if (statusToolBar == null) {
         statusToolBar = new JToolBar();
         statusToolBar.setFloatable(false);
      }
      return statusToolBar;
   }

}
