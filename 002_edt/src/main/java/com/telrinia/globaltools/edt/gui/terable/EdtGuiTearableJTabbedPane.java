package com.telrinia.globaltools.edt.gui.terable;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

/**
 * Objects of class <code>EdtGuiTearableJTabbedPane</code> are specialisations of a JTabbedPane that can provide
 * the tear/untear abilities to its sub-component.
 *
 */
public class EdtGuiTearableJTabbedPane extends JTabbedPane
								       {
	/******************************************************************************************************************
	 * ***** Private Member Data
	 ******************************************************************************************************************/
	private static final long serialVersionUID = 1L;
	/**
	 * Private management class
	 * Used to support the tear/untear abilities of the tabbed pane.
	 */
	private EdtGuiTearableMgr _tearableMgr = null;
	/**
	 * Title used for the JFrames of tabs torn from this tabbed pane.
	 */
	private String _tornTitle = null;
	/**
	 * Closed flag
	 */
	private boolean _closed = false;


	/******************************************************************************************************************
	 * ***** Public Member Methods
	 ******************************************************************************************************************/
	/**
	 * Constructor (Empty)
	 */
	public EdtGuiTearableJTabbedPane()
	{
		// The manager installs the right-click listener on this pane, so every tab gets tear
		// support.
		_tearableMgr = new EdtGuiTearableMgr(this);
	}

	/**
	 * Finalise Objects
	 *
	 * @throws Throwable
	 */
	public void finalize() throws Throwable
	{
	}
	
	/**
	 * Close this tabbed pane and all of its tearables.
	 */
	public void close()
	{
		if (!_closed)
		{
			_closed = true;

			// Closing the manager disposes any torn frames; the reference is then dropped, and
			// every call that uses it checks the flag first.
			_tearableMgr.close();
			_tearableMgr = null;
		}
	}

	/**
	 * Add a new tab to this tabbed pane
	 * In addition to the normal JTabbedPane insertTab() operation this method
	 * will also add the tab to the tearable manager.
	 * @param title The title to display this component
	 * @param icon The icon to display for this tab
	 * @param component The component to display as this tab
	 * @param tip The tool tip to display for this tab
	 * @param index The tab index to use.
	 * @see javax.swing.JTabbedPane#insertTab(java.lang.String, javax.swing.Icon, java.awt.Component, java.lang.String, int)
	 */
	public void insertTab(String         title,
		                  Icon           icon,
			              Component      component,
			              String         tip,
			              int            index)
	{
		if (!_closed)
		{
			// The tab must be inserted first because the tearable reads its parent, index, title
			// and tool tip when constructed.
			super.insertTab(title, icon, component, tip, index);
			// A null component title makes the tearable take the tab title just inserted.
			_tearableMgr.add(new EdtGuiTearable(component, null, _tornTitle));
		}
	}
	
	/**
	 * Remove the tab at the given index.
	 * Do not use this method directly as it will not remove the tab from the tearable
	 * use removeTabComponent() instead.
	 * @param index The index of the tab to remove.
	 * @see javax.swing.JTabbedPane#removeTabAt(int)
	 */
	public void removeTabAt(int index)
	{
		// Removing the tab's component from this pane, as tear does, goes through here; while
		// closed it is ignored.
		if (!_closed)
			super.removeTabAt(index);
	}

	/**
	 * Remove a component from the tab pane
	 * This component will also be removed from the tearable and if torn closed.
	 * @param component The tab component remove.
	 */
	public void removeTabComponent(Component component)
	{
		// Removing first then dropping the tearable means a torn component, which is not in this
		// pane, is only closed with its frame.
		super.remove(component);
		if (!_closed)
			_tearableMgr.removeComponent(component);
	}

	/**
	 * Set the title to use whenever a tab is torn from this tabbed pane.
	 * @param tornTitle The tear from tabbedPane title.
	 */
	public void setTornTitle(String tornTitle)
	{
		if (!_closed)
		{
			// Kept so tabs inserted later also get this torn title.
			_tornTitle = tornTitle;
			_tearableMgr.setTornTitle(tornTitle);
		}
	}

	/**
	 * Get the tearable manager being used to support this tabbed pane.
	 */

	public EdtGuiTearableMgr getTearableMgr() {return _tearableMgr;}
}
