/*
 * An undecorated modal dialog showing an image while the application starts, centered on the
 * screen. showSplash must be called before hideSplash: it shows the dialog on a separate thread,
 * which then waits on the dialog's monitor while it is visible. hideSplash notifies that monitor
 * and disposes the dialog. A mouse press or a typed key also calls hideSplash, so the user can
 * close the splash early.
 */
package com.telrinia.globaltools.edt.bootstrap;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This is the global tools splash.
 * 
 *
 */
public class GlobalToolsSplash extends JDialog {

   private static final long serialVersionUID = 1L;

   /**
    * The base panel.
    */
   private JPanel jContentPane = null;

   /**
    * The image.
    */
   private JLabel jLabelImage = null;

   public GlobalToolsSplash() {
      super();
      initialize();
   }

   public void showSplash() {
      // Showing a modal dialog blocks the calling thread until the dialog is hidden, so it is
      // shown from its own thread and the caller returns at once to build the main view.
      Thread thread = new Thread(new Runnable() {
         public void run() {
            setVisible(true);
            try {
               // Waits on this dialog's monitor while it is still shown, until hideSplash calls
               // notify; an interrupt also ends the wait.
               synchronized (GlobalToolsSplash.this) {
                  while (isVisible())
                     GlobalToolsSplash.this.wait();
               }
            } catch (InterruptedException e) {
               e.printStackTrace();
            }
            System.out.println("Closing show splash");
         }
      });
      thread.setName("Edt3-Core Show Splash");
      thread.start();
   }

   public void hideSplash() {
      synchronized (this) {
         // notify is only allowed while holding the monitor, hence the synchronized block; it
         // wakes the splash thread if it is waiting.
         notify();
      }
      dispose();
   }

   private void initialize() {
      setUndecorated(true);
      setSize(797, 394);
      setContentPane(getJContentPane());
      setModal(true);
      setResizable(false);
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // jLabelImage is only created in getJContentPane, so setContentPane must run before this
      // line.
      Dimension labelSize = jLabelImage.getPreferredSize();
      // Centers on the image's preferred size, not the set size; a 797x394 image on a 1920x1080
      // screen gives 960-398=562 and 540-197=343.
      setLocation(screenSize.width / 2 - labelSize.width / 2, screenSize.height / 2 - labelSize.height / 2);
      addMouseListener(new MouseAdapter() {
         public void mousePressed(MouseEvent e) {
            hideSplash();
         }
      });
      addKeyListener(new KeyAdapter() {
         public void keyTyped(KeyEvent e) {
            hideSplash();
         }
      });
   }

   /**
    * This method initializes jContentPane
    * 
    * @return javax.swing.JPanel
    */
   private JPanel getJContentPane() {
      if (jContentPane == null) {
         jLabelImage = new JLabel();
         URL imgURL = getClass().getResource("/imgs/galleta2.jpg");
         // If the image resource is missing, the label has no icon and its small preferred size
         // decides the centering.
         if (imgURL != null) {
            jLabelImage.setIcon(new ImageIcon(imgURL));
         }
         jLabelImage.setText("");
         jLabelImage.setDisplayedMnemonic(KeyEvent.VK_UNDEFINED);
         jContentPane = new JPanel();
         jContentPane.setLayout(new BorderLayout());
         jContentPane.add(jLabelImage, BorderLayout.CENTER);
      }
      return jContentPane;
   }

}
