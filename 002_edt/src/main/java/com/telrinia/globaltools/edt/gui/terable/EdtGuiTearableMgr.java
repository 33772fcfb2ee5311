package com.telrinia.globaltools.edt.gui.terable;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JTabbedPane;

/**
 * Objects of class <code>EdtGuiTearableMgr</code> management class used to 
 * support the tearable/untearable abilities of a JTabbedPane.
 *
 */
public class EdtGuiTearableMgr
{
	/******************************************************************************************************************
	 * ***** Private Member Data
	 ******************************************************************************************************************/
	/**
	 * GUI JTabbedPane Home for the Components.
	 */
	private JTabbedPane _home = null;
	/**
	 * The set of tearable components managed.
	 */
	private Vector<EdtGuiTearable> _tearables = new Vector<EdtGuiTearable>();
	/**
	 * Closed flag
	 */
	private boolean _closed = false;


	/******************************************************************************************************************
	 * ***** Public Member Methods
	 ******************************************************************************************************************/
	/**
	 * Constructor
	 * A right mouse button release on the home tabbed pane tears/untears the selected tab.
	 */
	public EdtGuiTearableMgr(JTabbedPane home)
	{
		if (home != null)
		{
			_home = home;

			_home.addMouseListener(new MouseAdapter() {
				public void mouseReleased(MouseEvent evt)
				{
					// BUTTON3 is the right mouse button; only the currently selected tab is
					// toggled, wherever the click lands, and nothing once the manager is closed.
					if (evt.getButton() == MouseEvent.BUTTON3 && sane())
					{
						Component selected = _home.getSelectedComponent();
						for (EdtGuiTearable t : _tearables)
						{
							// Compared by identity; a torn component is no longer selectable in
							// the pane, so it is untorn by closing its frame.
							if (t.getComponent() == selected)
							{
								t.tearUntear();
								break;
							}
						}
					}
				}});
		}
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
	 * Add a tearable to this manager.
	 *
	 * @param tearable The tearable component to be added to the tearable set.
	 */
	public void add(EdtGuiTearable tearable)
	{
		if(sane())
			_tearables.add(tearable);
	}

	/**
	 * Remove a tearable from this manager.
	 *
	 * @param index The index in the tearables set to be removed.
	 */
	public void remove(int index)
	{
		if(sane())
			_tearables.remove(index);
	}

	/**
	 * Remove the tearable associate with the given component from this manager.
	 * If the component is associated with a torn JFrame then that is also closed.
	 *
	 * @param component The component whose tearable should be removed from the tearable set. 
	 */
	public void removeComponent(Component component)
	{
		if(sane())
		{
			for (int index = 0; index < _tearables.size(); index++)
			{
				EdtGuiTearable t = _tearables.get(index);
				if (t.getComponent() == component)
				{
					// Removing while iterating forward shifts the next element into this index, so
					// a second consecutive entry for the same component is skipped.
					_tearables.remove(t);
					// A tearable that is not torn is removed without being closed.
					if (t.getTorn())
						t.close();
				}
			}
		}
	}

	/**
	 * Close all of the tearables managed. 
	 */
	public void close()
	{
		if(sane())
		{
			_closed = true;

			// Each tearable is closed so torn frames are disposed; the list is then dropped, so no
			// tearable can be reached afterwards.
			for(int index = 0; index < _tearables.size(); index++)
				_tearables.get(index).close();

			_tearables = null;
		}
	}
	
	/**
	 * Set the width and height for the torn tearable JFrame.
	 */
	public void setTornDimension(int width, int height)
	{
		if(sane())
		{
			// Affects only tearables already added; later ones keep the default 600 by 500 size.
			for(int index = 0; index < _tearables.size(); index++)
				_tearables.get(index).setTornDimension(width, height);
		}
	}
	
	/**
	 * Set the torn title for the torn tearable JFrame title.
	 */
	public void setTornTitle(String tornTitle)
	{
		if(sane())
		{
			for(int index = 0; index < _tearables.size(); index++)
				_tearables.get(index).setTornTitle(tornTitle);
		}
	}
	
	/******************************************************************************************************************
	 * ***** Private Member Methods
	 ******************************************************************************************************************/
	/**
	 * Is it safe to perform operations on this JTabbedPane.
	 *
	 * @return boolean <code>true</code> if not closed and a JTabbedPane home has been provided.
	 */
	private boolean sane(){return (!_closed) && (_home != null);}
}
