package com.telrinia.globaltools.edt.gui.terable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Objects of class <code>EdtGuiTearable</code> encapsulate the ability to tear/untear a Swing GUI component
 * from/to a JFrame.<br>
 * To tear minimum information must be given and subsequently an object of this class must be created.
 * Afterwards this tearable object parameters camn be changed and the component can  
 * (un)tear as required.<br>
 */
@SuppressWarnings("serial")
public class EdtGuiTearable {
	
	/******************************************************************************************************************
	 * ***** Private Member Data
	 ******************************************************************************************************************/
	/**
	 * GUI Component to tear.
	 */
	private Component _component = null;
	/**
	 * Component title
	 * If not provided i.e null then the component is expected to a JTabbedPane and its title is used.
	 * If the component is not a JTabbedPane the then no title is used.
	 */
	private String _componentTitle = null;
	/**
	 * GUI home container for the tearable component.
	 * If container is a JTabbedPane the appropriate index is used to determine home location for the case of untearing.
	 */
	private Container _home = null;
	/**
	 * If _home is a JTabbedPane specifies the component index within the JTabbedPane i.e. 0,1,2 etc..
	 * If -ve i.e. -1 then the component is not associated with a JTabbedPane.
	 */
	private int _homeComponentIndex = -1;
	/**
	 * Tab title and tool tip captured at construction, used to rebuild the tab on untear.
	 */
	private String _homeComponentTitle = null;
	private String _homeComponentToolTip = null;
	/**
	 * Home JFrame
	 * Non null if torn.
	 * Null otherwise.
	 */
	private JFrame _tornHome = null;
	/**
	 * Torn JFrame dimension
	 * To be used for the torn JFrame width and height.
	 */
	private Dimension _tornDim = new Dimension(600, 500);
	/**
	 * Torn JFrame title
	 * If not provided then the component title is used.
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
	 * Constructor
	 */
	public EdtGuiTearable(Component component, String componentTitle, String tornTitle)
	{
		if (component != null)
		{
			_component      = component;
			_componentTitle = (componentTitle != null)? componentTitle : "";
			_tornTitle      = (tornTitle != null)? tornTitle : "";
			// The parent is captured once here, so the component must already be added to its
			// container before this tearable is built.
			_home           = component.getParent();
			if (_home instanceof JTabbedPane)
			{
				JTabbedPane tabbedHome = (JTabbedPane)_home;
				// If the component is not found the loop ends at the component count, and
				// getTitleAt then throws for that out-of-range index.
				int componentIndex = 0;
				for (Component c : tabbedHome.getComponents())
				{
					if (c == component)
						break;
					
					componentIndex++;
				}
				_homeComponentIndex = componentIndex;
				// Title and tool tip are saved now because removing the tab on tear drops them
				// from the tabbed pane.
				_homeComponentTitle = tabbedHome.getTitleAt(componentIndex);
				_homeComponentToolTip = tabbedHome.getToolTipTextAt(componentIndex);
				// An explicit title, even an empty one, wins; only a null title falls back to the
				// tab title.
				if (componentTitle == null)
					_componentTitle = _homeComponentTitle;
			}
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
	 * toString
	 *
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer(100);
		sb.append(String.format("%s:\n" +
								"component            = %s\n" +
								"componentTitle       = %s\n" +
								"home                 = %s\n" +
								"homeComponentTitle   = %s\n" +
								"homeComponentToolTip = %s\n" +
								"torn                 = %s\n" +
								"tornTitle            = %s\n" +
								"tornDim.width        = %s\n" +
								"tornDim.height       = %s"
								,
								getClass().getSimpleName(),
								getComponent(),
								_componentTitle,
								getHome(),
								_homeComponentTitle,
								_homeComponentToolTip,
								getTorn(),
								_tornTitle,
								_tornDim.getWidth(),
								_tornDim.getHeight()
								));
		return sb.toString();
	}

	/**
	 * Close
	 * Once an object is closed it can no longer do anything.
	 * Any JFrame is removed and disposed of.
	 */
	public void close()
	{
		if(sane())
		{
			// Set before disposing, so any later call, including one already queued on the event
			// thread, becomes a no-op.
			_closed = true;

			if (getTorn())
			{
				// The component is removed from the frame but not returned to its home, so after
				// close it is in no container.
				_tornHome.removeAll();
				_tornHome.dispose();
				_tornHome = null;
			}
		}
	}

	/**
	 * Tear
	 * Tear this component from its normal GUI home into a new JFrame
	 */
	public void  tear()
	{
		// The null check makes a repeated tear a no-op while a frame already exists.
		if(sane() && _tornHome == null)
	    {
			// If not running on the event dispatch thread then re-run this method 
			if (!SwingUtilities.isEventDispatchThread())
			{
				// Swing components may only be changed on the event dispatch thread; the rerun
				// repeats the checks, since state may change before it runs.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						tear();}});

				return;
			}

	        _tornHome = new JFrame();
	        // For example torn title "Tools" and component title "Log" give "Tools - Log"; an
	        // empty or null torn title gives just "Log".
	        _tornHome.setTitle((_tornTitle.length() > 0)? (_tornTitle + " - " + _componentTitle) : _componentTitle);
	        _tornHome.setSize(_tornDim);

	        // Closing the frame by its window control puts the component back rather than losing
	        // it with the frame.
	        _tornHome.addWindowListener(new WindowAdapter() {
	            public void windowClosing(WindowEvent e) {
	                untear(); // Re-add the tab to the tabbed-pane
	            }
	        });
	        // Adding to the frame removes the component from its current parent, which is what
	        // drops its tab.
	        _tornHome.add(_component);

	        _tornHome.setLocationRelativeTo(null); // Center on screen
	        _tornHome.setVisible(true);
	    }
	}
	
	/**
	 * Untear
	 * Untear this component from its JFrame home back to its normal GUI home.
	 * This method is a no-op if any of the following is true
	 *    The tearable is closed
	 *    The component is not installed in a JFrame (i.e. is not torn)
	 * If not called on the event dispatch thread the untear is scheduled on it.
	 */
	public void untear()
	{
		if(sane() && _tornHome != null)
	    {
			// If not running on the event dispatch thread then re-run this method 
			if (!SwingUtilities.isEventDispatchThread())
			{
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						untear();}});

				return;
			}

	        if (_home instanceof JTabbedPane)
	        {
	        	JTabbedPane tabbedHome = (JTabbedPane)_home;
	        	// If tabs were removed meanwhile the saved index may be past the end, so the tab
	        	// is appended instead of inserted.
	        	if (_homeComponentIndex >= _home.getComponentCount())
		        	tabbedHome.addTab(_homeComponentTitle, null, _component, _homeComponentToolTip);
		        else
		        	tabbedHome.insertTab(_homeComponentTitle, null, _component, _homeComponentToolTip, _homeComponentIndex);
	        }
	        else
	        	_home.add(_component);
	        
	        // The component is already back in its home, so removeAll here does not take it away
	        // from there.
	        _tornHome.removeAll();
	        _tornHome.dispose();
	        // Clearing the frame marks the tearable as untorn for getTorn and tearUntear.
	        _tornHome = null;
	    }
	}

	/**
	 * Tear/Untear
	 * This method is a no-op if this tearable is closed.
	 * If this component is torn then it is untorn.
	 * If this component is not torn then it is torn.
	 */
	public void tearUntear()
	{
		if (sane())
		{
			// Torn state is read from the frame, which tear sets only once it runs on the event
			// thread.
			if (!getTorn())
        	{
        		// Tear the component
        		tear();
        	}
        	else
        	{
        		// Untear the component
        		untear();
        	}
		}
	}
	
	/**
	 * Get the torn component.
	 *
	 */
	public Component getComponent(){return _component;}

	/**
	 * Get the home container for this component.
	 *
	 */
	public Container getHome(){return _home;}

	/**
	 * Is this tearable torn.
	 *
	 */
	public boolean getTorn(){return _tornHome != null;}

	/**
	 * Set the torn Dimension
	 *
	 * @param width The torn Width
	 * @param height The torn Height
	 */
	public void setTornDimension(int width, int height){_tornDim = new Dimension(width, height);}
		
	/**
	 * Set the Torn Title
	 *
	 * @param tornTitle The title to use when the tearable is torn.
	 */
	public void setTornTitle(String tornTitle){_tornTitle = (tornTitle != null)? tornTitle : "";}

	
	/******************************************************************************************************************
	 * ***** Private Member Methods
	 ******************************************************************************************************************/
	/**
	 * Is this tearable still operational
	 *
	 * @return boolean <code>true</code> if the tearable has not been closed and has a component.
	 */
	private boolean sane(){return (_closed)? false : (_component != null);}
}
