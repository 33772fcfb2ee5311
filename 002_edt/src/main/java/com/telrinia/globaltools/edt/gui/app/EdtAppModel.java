package com.telrinia.globaltools.edt.gui.app;

import java.util.Observable;

/**
 * This class provides a simple model for any EDT Applications.
 * 
 * 
 */
public class EdtAppModel extends Observable {

}
