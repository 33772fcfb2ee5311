/*
 * Builds a Swing panel holding a single-line text field that works as a console input line. Enter
 * sends the text through the data sender and records it in a bounded history, while other key
 * combinations browse that history or rewrite the text in place through string conversions and
 * macro processing. Widgets are created lazily by getter methods, so the first call to getInput
 * builds the field, its key listener and, through setEnableInputLineHelp, the help popup. The
 * history Vector and its index are shared by addInput and the key handler, and a keyboard-opened
 * control popup offers help and fast-type actions that replay a file through the same data sender.
 */
package com.telrinia.globaltools.edt.gui.widgets;

import com.telrinia.globaltools.edt.services.fasttype.EdtFastTypeEngine;
import com.telrinia.globaltools.edt.services.fasttype.EdtFastTypeMacro;
import com.telrinia.globaltools.edt.services.io.DataCommunicationLayer;
import com.telrinia.globaltools.edt.util.EdtBuffer;
import com.telrinia.globaltools.edt.util.EdtFileUtil;
import com.telrinia.globaltools.edt.util.EdtStringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A console Input line.
 * 
 */
public class EdtInputGui extends JPanel
{
    /**
     * Shared by every instance; the catch blocks for sending and fast typing log through it and do
     * not rethrow, so a failure never reaches the event thread.
     */
    private static final transient Log         logger         = LogFactory.getLog(EdtInputGui.class);

    /**
     * This is the text that getJButtonPopupHelp shows when no additional help is set.
     */
    public static final String HELP                       = "<html>"
                                                                          + "Edt Input Line Help:<p><p>"
                                                                          + "The input line supports the following features:"
                                                                          + "<UL> "
                                                                          + "<LI> Input line history (default size is 30)."
                                                                          + "</UL>"
                                                                          + "The input line supports the following macros:"
                                                                          + "<UL> "
                                                                          + "<LI> &lt;&lt;eval mathStr&gt;&gt; - Replace macro with mathStr evaluated."
                                                                          + "<LI> &lt;&lt;hex hexStr&gt;&gt; - Replace macro with hexStr converted to \\xXX character(s)."
                                                                          + "<LI> &lt;&lt;len#&gt;&gt; - Replace macro (#=8,16,24 or 32) with \\xXX sequence equal to number (big endian) of chars after the macro."
                                                                          + "<LI> &lt;&lt;/len#&gt;&gt; - Replace macro (#=16,24 or 32) with \\xXX sequence equal to number (little endian) of chars after the macro."
                                                                          + "<LI> &lt;&lt;rep str num&gt;&gt; - Replace macro with str (will be slashed processed) repeated num times."
                                                                          + "<LI> &lt;&lt;spc string&gt;&gt; - Replace macro with all space characters removed from string."
                                                                          + "</UL>"
                                                                          + "The input line supports the following control keys:"
                                                                          + "<UL> "
                                                                          + "<LI> ESCAPE                  Clear input line."
                                                                          + "<LI> ENTER                   Add input line to history and send event: EVT_ENTER."
                                                                          + "<LI> CTRL-HOME               Go to first line in history."
                                                                          + "<LI> CTRL-END                Go to last  line in history."
                                                                          + "<LI> PAGE UP                 Go to previous line in history."
                                                                          + "<LI> PAGE DOWN               Go to next line in history."
                                                                          + "<LI> UP ARROW                Go to previous line in history."
                                                                          + "<LI> DOWN ARROW              Go to next line in history."
                                                                          + "<LI> ALT-ENTER               Convert all chars to \\xXX sequences."
                                                                          + "<LI> ALT-CTRL-ENTER          Bring up input line control menu."
                                                                          + "<LI> ALT-SHIFT-ENTER         Process next macro."
                                                                          + "<LI> CTRL-DELETE             Delete current history and clear input line."
                                                                          + "<LI> CTRL-ENTER              Convert \\xXX sequences and \\bXXXXYYYY to chars."
                                                                          + "<LI> SHIFT-ENTER             Convert non printable chars to \\xXX sequences."
                                                                          + "<LI> SHIFT-CTRL-ENTER        Does CTRL-ENTER then ENTER operations."
                                                                          + "<LI> ALT-B                   Convert all chars to \\bXXXXYYYY binary sequences."
                                                                          + "</UL>"
                                                                          + "</html>";
    private static final long                  serialVersionUID = 1L;

    /**
     * The constructor leaves this null, so setDataSender must be called before Enter or fast
     * typing. sendData uses it inside a try block, so a missing sender ends as a logged error
     * rather than an exception.
     */
    private DataCommunicationLayer dataSender;
    
    
    /**
     * Position of the history entry last shown or added. addInput sets it to the newest entry,
     * clearHistory resets it to 0, the arrow and page keys move it one step, and CTRL-HOME and
     * CTRL-END move it to either end. While history is empty it stays 0 and nothing reads through
     * it.
     */
    private int historyIndex;
    /**
     * Limit on stored lines, 30 from initialize; addInput drops the oldest entry once the Vector
     * has reached this count.
     */
    private int historySize;
    /**
     * Lines in the order they were entered, oldest at index 0.
     */
    private Vector<String> history = new Vector<String>();

    /**
     * Set only after a fast-type run returns without an exception; while null, the Last File item
     * stays disabled and its action does nothing.
     */
    private File lastFastTypeFile;
    
    /**
     * When true, addInput empties the field after storing the line, so ENTER leaves a blank input.
     */
    private boolean clearOnInputAdd;
    /**
     * Records the last setEnableInputLineHelp argument; only getEnableInputLineHelp reads it back.
     */
    private boolean inputLineHelp;
    /**
     * Read when ALT-CTRL-ENTER is pressed, so a change takes effect on the next key press without
     * rebuilding anything.
     */
    private boolean controlMenu;
    /**
     * Built lazily by getInput, which also installs the key handling; every other method here
     * reaches the field through getInput rather than this field.
     */
    private JTextField input = null;
    private JPanel jPanel = null;
    private JPopupMenu jPopupMenuHelp = null;
    private JButton jButtonPopupHelp = null;
    private JToolBar jToolBarMain = null;
    private JPopupMenu jPopupMenuControl = null;
    private JMenuItem jMenuItemSelectFastType = null;
    private JMenu jMenu = null;
    private JMenuItem jMenuItemFastTypeLastFile = null;
    private JMenuItem jMenuItemCreateFastTypeTemplate = null;
    private JMenuItem jMenuItemShowHelp = null;

    /**
     * This is the default constructor
     */
    public EdtInputGui()
    {
        super();
        initialize();
    }
    
    public DataCommunicationLayer getDataSender()
    {
        return dataSender;
    }

    /**
     * Can be swapped at any time, because sendData and the fast-type actions read this field when
     * they run, not when their listeners were created.
     */
    public void setDataSender(DataCommunicationLayer dataSender)
    {
        this.dataSender = dataSender;
    }

    /**
     * This method clears the history and input line.
     * 
     * 
     */
    public void clear()
    {
        // Same effect as clear(true): history, history index and field text are all reset.
        this.clearHistory();
        this.clearInput();

    }

    /**
     * This method clears the input line and, if requested, the history.
     * 
     * 
     */
    public void clear(boolean clearHistory)
    {
        // With false, the history and its index are kept, so the arrow keys can still browse
        // earlier lines after the field is emptied.
        if (clearHistory)
        {
            this.clearHistory();
        }

        this.clearInput();
    }

    /**
     * This method empties the history.
     * 
     * 
     */
    public void clearHistory()
    {
        // The index goes back to 0, the only value the navigation code treats as the start once
        // the Vector is empty; the size limit is left unchanged.
        this.historyIndex = 0;
        this.history.clear();
    }

    /**
     * This method clears the input line.
     * 
     * 
     */
    public void clearInput()
    {
        this.getInput().setText("");
    }

    /**
     * This method returns the input lines text.
     * 
     * @return The input lines text.
     * 
     * 
     */
    public String getText()
    {
        // JTextField reads its content through the document's getText, which the inner document
        // serves from its mirror copy.
        return this.getInput().getText();
    }

    /**
     * This method sets the input line's text and adds it to the history.
     * 
     * @param data
     *            The text to add to the input line and to the history line.
     * 
     * 
     */
    public void setInput(String data)
    {
        // The field is set first so that, when clearOnInputAdd is true, addInput can then clear
        // it; calling them the other way round would leave the text showing.
        this.setText(data);
        this.addInput(data);
    }

    /**
     * This method sets the input line's text.
     * 
     * @param data
     *            The text to put in the input line.
     * 
     * 
     */
    public void setText(String data)
    {
        // Replaces the whole field content without touching history; the arrow keys and the
        // in-place conversions all use this.
        this.getInput().setText(data);
    }

    /**
     * This method sets the input line's edtibility.
     * 
     * @param enabled
     *            If true input line is editable.
     * 
     * 
     */
    public void setEditable(boolean enabled)
    {
        this.getInput().setEditable(enabled);
    }

    /**
     * This method gets the size of the history.
     * 
     * @return Returns the size of the history.
     * 
     * 
     */
    public int getHistorySize()
    {
        return historySize;
    }

    /**
     * This method returns the clear input on input add flag.
     * 
     * @return Returns the clear input on input add flag.
     * 
     * 
     */
    public boolean getClearOnInputAdd()
    {
        return clearOnInputAdd;
    }

    /**
     * This method sets the history size. Setting the history size also clears
     * the history.
     * 
     * @param historySize
     *            Size of the history.
     * 
     * 
     */
    public void setHistorySize(int historySize)
    {
        // Clearing right after the change means the Vector never holds more than the new limit,
        // since addInput removes only one entry per call.
        this.historySize = historySize;
        this.clearHistory();
    }

    /**
     * This method sets the clear input on add flag.
     * 
     * @param clearOnInputAdd
     *            If true input will be cleared when added to history.
     * 
     * 
     */
    public void setClearOnInputAdd(boolean clearOnInputAdd)
    {
        this.clearOnInputAdd = clearOnInputAdd;
    }

    /**
     * This method gets the enable input line help flag.
     * 
     * @return Returns the enable input line help flag.
     * 
     * 
     */
    public boolean getEnableInputLineHelp()
    {
        return inputLineHelp;
    }

    /**
     * This method enables the help popup menu for the input line.
     * 
     * @param enable
     *            If true enables the help menu.
     * 
     * 
     */
    public void setEnableInputLineHelp(boolean enable)
    {
        this.inputLineHelp = enable;

        if (enable)
        {
            // The popup is attached to the field itself, so a right click on it shows the help
            // button and toolbar built by getJPopupMenuHelp.
            getInput().setComponentPopupMenu(getJPopupMenuHelp());

            this.getInput().setToolTipText(
                    "<html>Right click to see input line help.<br>" + "Press ALT + CTRL + ENTER to see control menu.</html>");
        }
        else
        {
            // Popup and tooltip are removed together, so no hint remains that points at a menu
            // that no longer opens.
            getInput().setComponentPopupMenu(null);
            this.getInput().setToolTipText(null);
        }

    }

    /**
     * This method allows the user to add additional help for the input line.
     * 
     * @param help
     *            Extra help text appended to the input line help.
     * 
     * 
     */
    public void setAdditionalInputLineHelp(String help)
    {
        // Each call starts again from HELP, so a new extra text replaces the one from an earlier
        // call instead of piling up.
        if (help == null || help.length() == 0)
        {
            getJButtonPopupHelp().setText(HELP);
        }
        else
        {
            // HELP has a single closing html tag, at its end, so the replace inserts the extra
            // section just before it; for help "X" the text ends in "extended
            // features:<br>X</html>".
            getJButtonPopupHelp()
                    .setText(HELP.replace("</html>",
                            "The input line supports the following extended features:<br>" + help + "</html>"));
        }

    }

    /**
     * This method sets the enable control menu flag.
     * 
     * @param enable
     *            If true enables the control menu.
     * 
     * 
     */
    public void setEnableControlMenu(boolean enable)
    {
        this.controlMenu = enable;
    }

    /**
     * This method adds a line to the input history, dropping the oldest line
     * when the history is full.
     * 
     * @param line
     *            The line to add to the input history.
     * 
     * 
     */
    private void addInput(String line)
    {
        // One removal per call is enough because setHistorySize clears the history whenever the
        // limit changes; with the default 30, adding a 31st line removes the first and 30 remain.
        // A limit of 0 or less still keeps one line, since the empty check lets the first add
        // through and each later add removes one and adds one.
        if (!this.history.isEmpty() && this.history.size() >= this.historySize)
        {
            this.history.remove(0);
        }

        this.history.add(line);
        // Pointing at the newest entry means a following UP shows the entry before it, because the
        // handler decrements before reading; after entering a, b and c the index is 2 and UP shows
        // b.
        this.historyIndex = this.history.size() - 1;

        if (clearOnInputAdd)
        {
            this.clearInput();
        }
    }

    /**
     * This method initializes this
     * 
     * @return void
     */
    private void initialize()
    {
        // Defaults are set before the panel is built, because getJPanel creates the field, and
        // with it the help popup, through getInput.
        this.historyIndex = 0;
        this.historySize = 30;
        this.clearOnInputAdd = false;
        this.inputLineHelp = true;
        this.controlMenu = true;

        this.setLayout(new BorderLayout());
        this.setSize(300, 20);
        // In the NORTH slot the row keeps its preferred height and stretches only across, so the
        // input does not grow taller with the panel.
        this.add(getJPanel(), BorderLayout.NORTH);
    }

    /**
     * This method initializes jPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel()
    {
        if (jPanel == null)
        {
            jPanel = new JPanel();
            // The X_AXIS box layout puts the field alone on one row; anything else added here
            // would line up to its right.
            jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.X_AXIS));

            jPanel.add(getInput(), null);

        }
        return jPanel;
    }

    /**
     * This method initializes input
     * 
     * @return javax.swing.JTextField
     */
    public JTextField getInput()
    {
        if (input == null)
        {
            input = new JTextField();
            // Installing the mirroring document before any text is set makes every later edit pass
            // through both of its copies.
            input.setDocument(new EdtInputGuiPlainDocument());

            input.setBackground(Color.lightGray);
            // input is assigned above before this call because setEnableInputLineHelp calls
            // getInput again; with the field still null, that inner call would start building a
            // second field and recurse without end.
            this.setEnableInputLineHelp(true);

            // One listener handles all shortcuts. keyPressed tests each modifier group for an
            // exact match, and since the groups differ, at most one group reacts to a given press.
            input.addKeyListener(new java.awt.event.KeyAdapter()
            {
                public void keyTyped(java.awt.event.KeyEvent e)
                {
                    int onMask = InputEvent.CTRL_DOWN_MASK;

                    // Unlike the keyPressed tests, this only requires CTRL to be among the held
                    // modifiers, so other modifiers held with it do not block the match.
                    if ((e.getModifiersEx() & onMask) == onMask)
                    {
                        switch (e.getKeyChar())
                        {
                            // The typed character, not a key code, is compared with the delete
                            // value; a match empties both history and field, the same as clear().
                            case KeyEvent.VK_DELETE:
                                EdtInputGui.this.clearHistory();
                                EdtInputGui.this.clearInput();
                                break;

                            default:
                                break;
                        }
                    }
                }

                public void keyPressed(java.awt.event.KeyEvent e)
                {
                    int onMask = 0;

                    // Exact comparison with 0 means this group acts only when no modifier at all
                    // is held.
                    if (e.getModifiersEx() == onMask)
                    {
                        switch (e.getKeyCode())
                        {
                            case KeyEvent.VK_ENTER:
                                // Sending comes before storing because addInput may clear the
                                // field when clearOnInputAdd is set; sendData catches its own
                                // failures, so the line is still stored when sending fails.
                                sendData(EdtInputGui.this.getText());
                                addInput(EdtInputGui.this.getText());
                                break;
                            case KeyEvent.VK_ESCAPE:
                                clearInput();
                                break;
                            case KeyEvent.VK_PAGE_UP:
                            case KeyEvent.VK_UP:
                                // At the oldest of several entries nothing changes; the
                                // single-entry branch just shows that entry again, and with empty
                                // history the typed text is kept.
                                if (history.size() > 0 && historyIndex > 0)
                                {
                                    historyIndex--;
                                    setText(history.get(historyIndex));
                                }
                                else if (history.size() == 1)
                                {
                                    historyIndex = 0;
                                    setText(history.get(historyIndex));
                                }

                                // The caret moves to the start on every UP or PAGE UP, even when
                                // the text was not replaced.
                                getInput().setCaretPosition(0);
                                break;
                            case KeyEvent.VK_PAGE_DOWN:
                            case KeyEvent.VK_DOWN:
                                // Stops at the newest entry: with three entries and the index at
                                // 2, DOWN leaves the field as it is.
                                if (history.size() > 0 && historyIndex < history.size() - 1)
                                {
                                    historyIndex++;
                                    setText(history.get(historyIndex));
                                }
                                else if (history.size() == 1)
                                {
                                    historyIndex = 0;
                                    setText(history.get(historyIndex));
                                }

                                getInput().setCaretPosition(0);
                                break;
                        }
                    }

                    onMask = InputEvent.ALT_DOWN_MASK;

                    // XOR with the mask is zero only when the modifiers equal ALT exactly, the
                    // same test as the == form used for the first group.
                    if ((e.getModifiersEx() ^ onMask) == 0)
                    {
                        // Text of 4000 characters or more is not converted and the caret stays
                        // put; under that length the caret moves to the start after any ALT-only
                        // key, not just B or ENTER.
                        if (getInput().getText().length() < 4000)
                        {
                            switch (e.getKeyCode())
                            {
                                // ALT-B and ALT-ENTER replace the text with its converted form in
                                // place; nothing is sent or stored.
                                case KeyEvent.VK_B:
                                    setText(EdtStringUtil.toSlashBinary(getText(), true));

                                    break;
                                case KeyEvent.VK_ENTER:
                                    setText(EdtStringUtil.toSlash(getText(), true));

                                    break;
                            }
                            getInput().setCaretPosition(0);
                        }
                    }

                    onMask = InputEvent.CTRL_DOWN_MASK;

                    if ((e.getModifiersEx() ^ onMask) == 0)
                    {
                        // CTRL alone: ENTER converts the text in place, while HOME and END jump to
                        // the oldest and newest history entries and leave the text alone when
                        // history is empty.
                        switch (e.getKeyCode())
                        {
                            case KeyEvent.VK_ENTER:
                                setText(EdtStringUtil.newStringDoSlash(getText()));
                                break;
                                
                            case KeyEvent.VK_HOME:
                                if (history.size() > 0)
                                {
                                    historyIndex = 0;
                                    setText(history.get(historyIndex));
                                }

                                break;

                            case KeyEvent.VK_END:
                                if (history.size() > 0)
                                {
                                    historyIndex = history.size() - 1;
                                    setText(history.get(historyIndex));
                                }

                                break;
                        }
                        // Reached after any CTRL-only key, so combinations not handled above also
                        // move the caret to the start.
                        getInput().setCaretPosition(0);
                    }

                    onMask = InputEvent.SHIFT_DOWN_MASK;

                    if ((e.getModifiersEx() ^ onMask) == 0)
                    {
                        switch (e.getKeyCode())
                        {
                            case KeyEvent.VK_ENTER:
                                // Same conversion call as ALT-ENTER but with the flag false.
                                setText(EdtStringUtil.toSlash(getText(), false));
                                getInput().setCaretPosition(0);
                                break;
                        }
                    }

                    onMask = InputEvent.ALT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK;

                    if ((e.getModifiersEx() ^ onMask) == 0)
                    {
                        switch (e.getKeyCode())
                        {
                            case KeyEvent.VK_ENTER:
                                // The menu opens only while controlMenu is true, positioned over
                                // the field at the field's own x position plus 10 and its y
                                // position.
                                if (controlMenu)
                                {
                                    Object source = e.getSource();

                                    // The cast is guarded by the type check; this listener is
                                    // registered only on the input field.
                                    if (source instanceof JTextField)
                                    {
                                        JTextField component = (JTextField) source;

                                        getJPopupMenuControl().show(getInput(), component.getX() + 10, component.getY());
                                    }
                                }
                                break;
                        }
                    }

                    onMask = InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK;

                    if ((e.getModifiersEx() ^ onMask) == 0)
                    {
                        switch (e.getKeyCode())
                        {
                            case KeyEvent.VK_ENTER:
                                // The text is replaced by the macro processor's result; the line
                                // is neither sent nor stored.
                                setText(EdtFastTypeMacro.processMacro(getText()));
                                getInput().setCaretPosition(0);
                                break;
                        }
                    }

                    // SHIFT+CTRL+ENTER runs the slash conversion first, then sends and stores the
                    // converted text, not the text as it was typed.
                    onMask = InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK;

                    if ((e.getModifiersEx() ^ onMask) == 0)
                    {
                        switch (e.getKeyCode())
                        {
                            case KeyEvent.VK_ENTER:
                                setText(EdtStringUtil.doSlash(getText()));
                                sendData(EdtInputGui.this.getText());
                                addInput(getText());
                                getInput().setCaretPosition(0);
                                break;
                        }
                    }
                }
            });
        }
        return input;
    }

    /**
     * This method initializes jPopupMenuHelp
     * 
     * @return javax.swing.JPopupMenu
     */
    private JPopupMenu getJPopupMenuHelp()
    {
        if (jPopupMenuHelp == null)
        {
            jPopupMenuHelp = new JPopupMenu();

            // The help popup holds a panel rather than menu items: the help button fills the
            // centre and the toolbar sits below it.
            JPanel panel = new JPanel(new BorderLayout());

            jPopupMenuHelp.add(panel);

            panel.add(getJToolBarMain(), BorderLayout.SOUTH);
            // getJButtonPopupHelp fills in the HELP text when it first creates the button.
            panel.add(getJButtonPopupHelp(), BorderLayout.CENTER);
        }
        return jPopupMenuHelp;
    }

    /**
     * This method initializes jButtonPopupHelp
     * 
     * @return javax.swing.JButton
     */
    private JButton getJButtonPopupHelp()
    {
        if (jButtonPopupHelp == null)
        {
            jButtonPopupHelp = new JButton();

            // The button is assigned before this call because setAdditionalInputLineHelp reaches
            // it through getJButtonPopupHelp; null selects the plain HELP text.
            setAdditionalInputLineHelp(null);
        }
        return jButtonPopupHelp;
    }

    /**
     * This method initializes jToolBarMain
     * 
     * @return javax.swing.JToolBar
     */
    private JToolBar getJToolBarMain()
    {
        if (jToolBarMain == null)
        {
            jToolBarMain = new JToolBar();
            // Non-floatable, so the toolbar cannot be dragged out of the popup.
            jToolBarMain.setFloatable(false);
            jToolBarMain.setOrientation(JToolBar.HORIZONTAL);
        }
        return jToolBarMain;
    }

    /**
     * This method initializes jPopupMenuControl
     * 
     * @return javax.swing.JPopupMenu
     */
    private JPopupMenu getJPopupMenuControl()
    {
        if (jPopupMenuControl == null)
        {
            jPopupMenuControl = new JPopupMenu();

            // Built on the first ALT-CTRL-ENTER: a title label and separator come before the Help
            // item and the Fast Type submenu, whose numbers match their mnemonics.
            jPopupMenuControl.add(new JLabel(" Edt Input Line Control Menu"));

            jPopupMenuControl.addSeparator();
            jPopupMenuControl.setBackground(Color.CYAN);

            jPopupMenuControl.add(this.getJMenuItemShowHelp());
            jPopupMenuControl.add(getJMenuFastType());

        }
        return jPopupMenuControl;
    }

    /**
     * This method initializes jMenuItemSelectFastType
     * 
     * @return javax.swing.JMenuItem
     */
    private JMenuItem getJMenuItemSelectFastType()
    {
        if (jMenuItemSelectFastType == null)
        {
            jMenuItemSelectFastType = new JMenuItem();
            jMenuItemSelectFastType.setText("1 - Select File");
            jMenuItemSelectFastType.setMnemonic(KeyEvent.VK_1);

            jMenuItemSelectFastType.setToolTipText(
                    "<html>" 
                    + "Fast typing reads lines from a file and \"types\" them<br>" 
                    + "into the input line \"as if a user had typed them\".</html>");

            jMenuItemSelectFastType.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // The chosen file and the current data sender go straight to the fast-type
                    // engine; any exception is logged and the menu stays as it was.
                    File f = EdtFileUtil.openFile(null, "Edt Open Fast Type File", "Fast Type File", new String[] { "ftf", "txt" });

                    try
                    {
                        EdtFastTypeEngine.processFastTypeFile(f, dataSender);
                        // Recorded only after processing returns normally, so a failed run never
                        // becomes the Last File target.
                        setLastFastTypeFile(f);
                    }
                    catch (Exception ex)
                    {
                    	logger.error(ex.getMessage(), ex);
                    }
                }
            });
        }
        return jMenuItemSelectFastType;
    }

    /**
     * This method initializes jMenuFastType
     * 
     * @return javax.swing.JMenu
     */
    private JMenu getJMenuFastType()
    {
        if (jMenu == null)
        {
            jMenu = new JMenu();
            jMenu.setText("2 - Fast Type");
            jMenu.setMnemonic(KeyEvent.VK_2);

            jMenu.add(getJMenuItemSelectFastType());
            jMenu.add(getJMenuItemFastTypeLastFile());
            jMenu.add(getJMenuItemCreateFastTypeTemplate());
        }
        return jMenu;
    }

    /**
     * This method initializes jMenuItemFastTypeLastFile
     * 
     * @return javax.swing.JMenuItem
     */
    private JMenuItem getJMenuItemFastTypeLastFile()
    {
        if (jMenuItemFastTypeLastFile == null)
        {
            jMenuItemFastTypeLastFile = new JMenuItem();
            // Disabled until setLastFastTypeFile runs; the empty parentheses in the text mark
            // where that method inserts the file name.
            jMenuItemFastTypeLastFile.setEnabled(false);
            jMenuItemFastTypeLastFile.setMnemonic(KeyEvent.VK_2);
            jMenuItemFastTypeLastFile.setToolTipText("Fast type last file that was fast typed.");
            jMenuItemFastTypeLastFile.setText("2 - Last File  ()");
            jMenuItemFastTypeLastFile.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent e)
                {
                    // The null check matches the enabled state, since the item is enabled only
                    // once a file has been stored.
                    if (EdtInputGui.this.lastFastTypeFile != null)
                    {
                        try
                        {
                            EdtFastTypeEngine.processFastTypeFile(EdtInputGui.this.lastFastTypeFile, EdtInputGui.this.dataSender);
                        }
                        catch (Exception ex)
                        {
                            logger.error(ex.getMessage(), ex);
                        }
                    }
                }
            });

        }
        return jMenuItemFastTypeLastFile;
    }

    /**
     * This method initializes jMenuItemCreateFastTypeTemplate
     * 
     * @return javax.swing.JMenuItem
     */
    private JMenuItem getJMenuItemCreateFastTypeTemplate()
    {
        if (jMenuItemCreateFastTypeTemplate == null)
        {
            jMenuItemCreateFastTypeTemplate = new JMenuItem();

            jMenuItemCreateFastTypeTemplate.setText("3 - Create Fast Type Template File");
            jMenuItemCreateFastTypeTemplate.setMnemonic(KeyEvent.VK_3);
            jMenuItemCreateFastTypeTemplate.setToolTipText("Create fast type template file.");

            jMenuItemCreateFastTypeTemplate.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        // Only IOException is caught here, while the other two fast-type actions
                        // catch any Exception.
                        EdtFastTypeEngine.createTemplateFile();
                    }
                    catch (IOException ex)
                    {
                    	logger.error(ex.getMessage(), ex);
                    }
                }
            });
        }
        return jMenuItemCreateFastTypeTemplate;
    }

    /**
     * This method initializes jMenuItemShowHelp
     * 
     * @return javax.swing.JMenuItem
     */
    private JMenuItem getJMenuItemShowHelp()
    {
        if (jMenuItemShowHelp == null)
        {
            jMenuItemShowHelp = new JMenuItem();
            jMenuItemShowHelp.setText("1 - Help");
            jMenuItemShowHelp.setToolTipText("Show input line help.");
            jMenuItemShowHelp.setMnemonic(KeyEvent.VK_1);
            jMenuItemShowHelp.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    Object source = e.getSource();

                    if (source instanceof JMenuItem)
                    {
                        JMenuItem component = (JMenuItem) source;

                        // Reuses the right-click help popup, showing it over the field at the menu
                        // item's position plus 10 pixels across.
                        getJPopupMenuHelp().show(getInput(), component.getX() + 10, component.getY());
                    }
                }
            });
        }
        return jMenuItemShowHelp;
    }

    private void sendData(String data)
    {
        // The typed text is wrapped in an EdtBuffer, and what its getRealData returns is what the
        // data sender receives.
        EdtBuffer edtBuffer = new EdtBuffer(data);

        try
        {
           // Any failure here, including a data sender that was never set, is logged and
           // swallowed, so the key handler goes on to store the line.
           dataSender.invokeSendData(edtBuffer.getRealData());
        }
        catch (Exception e)
        {
        	logger.error(e.getMessage(), e);
        }
    }

    /**
     * This method stores the most recent file that was fast typed.
     * 
     * @param file
     * 
     * 
     */
    private void setLastFastTypeFile(File file)
    {
        this.lastFastTypeFile = file;
        // Enabling here is what first makes the Last File item usable.
        this.getJMenuItemFastTypeLastFile().setEnabled(true);
        String text = this.getJMenuItemFastTypeLastFile().getText();
        // The text is cut after the first '(' and the name appended with a closing ')'. With the
        // initial text "2 - Last File  ()" the '(' is at index 15, so run.ftf gives "2 - Last File
        // (run.ftf)"; a later file replaces that name the same way, since the prefix holds no
        // other '('.
        int index = text.indexOf('(');

        // index >= 1 skips renaming when the text has no '(' or starts with one.
        if (index >= 1)
        {
            text = text.substring(0, index + 1) + this.lastFastTypeFile.getName() + ")";
            this.getJMenuItemFastTypeLastFile().setText(text);
        }

    }
    
    /**
     * Document that mirrors its content into a second document which keeps
     * newlines unfiltered; text is read back from that mirror.
     */
    private class EdtInputGuiPlainDocument extends PlainDocument
    {
        
        private static final long serialVersionUID = 1L;
        /**
         * Must stay the same length as the outer document, because every edit is applied to both
         * at the same offsets and reads use lengths from the outer one.
         */
        private PlainDocument _pd = null;

        public EdtInputGuiPlainDocument()
        {
            _pd = new PlainDocument();
            // Newline filtering is switched off here, so the mirror keeps newline characters
            // exactly as inserted even if the field's own document filters them; reads therefore
            // return newlines intact.
            _pd.putProperty("filterNewlines", Boolean.FALSE);
        }


        @Override
        public void remove(int offs, int len) throws BadLocationException
        {
            // The outer document changes first; if it throws BadLocationException the mirror is
            // left untouched and the two stay aligned.
            super.remove(offs, len);
            _pd.remove(offs, len);
        }

        @Override
        public void insertString(int offs, String text, AttributeSet attributes)
                throws BadLocationException
        {

            // Same order as remove: the mirror is written only after the outer insert succeeds.
            super.insertString(offs, text, attributes);
            _pd.insertString(offs, text, attributes);

        }


        @Override
        public String getText(int offset, int length) throws BadLocationException
        {
            // Every read, including JTextField.getText, comes from the mirror, so the text sent,
            // stored in history or converted is the mirror's copy.
            return _pd.getText(offset, length);
        }


    }

}
