/*
 * Provides a Swing panel that shows a read-only, scrollable text log with a small control bar,
 * into which callers append text, either raw, newline-terminated or prefixed with a timestamp, and
 * whose menu can load, include, reload and save the log as a text file. Every public append path
 * ends in appendText, which, while the Enabled check item is selected, posts the text change to
 * the event dispatch thread with invokeLater and then calls seeEnd, which posts a scroll to the
 * end when See End is selected. Because invokeLater runs tasks in posting order, each append lands
 * before its scroll. Widgets are built lazily by getter methods, mostly on first use from
 * initialize(), and the menu actions share _filePath, the canonical path of the last file loaded
 * or saved, which the west tool bar label displays.
 */
package com.telrinia.globaltools.edt.gui.widgets;

import com.telrinia.globaltools.edt.util.EdtDateTimeUtil;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

public class EdtLogGui extends JPanel {


	private static final long serialVersionUID = 1L;
	/**
	 * Every separator this class writes is this single line feed. Loaded files are read with
	 * readLine and re-terminated with it, so a saved log uses it whatever line endings the source
	 * file had.
	 */
	private static final String NEW_LINE = "\n";
	/**
	 * Empty means no file is recorded. It is written only inside tasks posted by updateLoadedFile
	 * and clearLog, and it is read by the Load, Save, Save As, Reload and Include actions to
	 * preselect or choose a file.
	 */
	private String _filePath = "";
	private JScrollPane jScrollPane = null;
	private JTextArea jTextArea = null;
	private JPanel controlPanel = null;
	private JToolBar eastToolBar = null;
	private JToolBar centerToolBar = null;
	private JToolBar westToolBar = null;
	/**
	 * Unlike the other widgets, it has no getter of its own and is created inside getWestToolBar,
	 * so it is non-null only after initialize has built the control panel.
	 */
	private JLabel jLabelFilePath = null;
	private JPopupMenu jPopupMenuLogControl = null;
	private JCheckBoxMenuItem jCheckBoxMenuItemLogControlEnabled = null;
	private JCheckBoxMenuItem jCheckBoxMenuItemLogControlSeeEnd = null;
	private JButton jButtonLogControl = null;
	private JMenuItem jMenuItemLogControlLoadLog = null;
	private JMenuItem jMenuItemLogControlSaveLog = null;
	private JMenuItem jMenuItemLogControlReloadLog = null;
	private JMenuItem jMenuItemSaveAs = null;
	private JButton jButtonClearLog = null;
	private JCheckBoxMenuItem jCheckBoxMenuItemEnableLineWrap = null;
	private JMenuItem jMenuItemLoadControlIncludeLog = null;

	/**
	 * Selecting line wrap after initialize creates that check item with its listener already
	 * attached, so the selection change fires the listener and turns wrapping on in the text area.
	 */
	public EdtLogGui() {
		initialize();
		this.getJCheckBoxMenuItemEnableLineWrap().setSelected(true);
	}

	/**
	 * The message goes through append, so it is queued on the event thread and shown only while
	 * Enabled is selected, which is its default.
	 */
	public EdtLogGui(String initMessage) {
		this();
		append(initMessage);
	}

	/**
	 * The posted task itself calls append, which posts again, so the line feed reaches the text
	 * area after any appends already queued when the first task runs.
	 */
	public void newline() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				append(NEW_LINE);
			}
		});
	}

	/**
	 * A number of zero or less adds nothing; for 3 the loop makes three append calls, each posting
	 * its own line feed and scroll.
	 */
	public void newline(final int number) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for (int remaining = number; remaining > 0; remaining--) {
					append(NEW_LINE);
				}
			}
		});
	}

	public void append(String text) {
		appendText(false, text);
	}

	public void appendWithCrLf(String text) {
		append(text + NEW_LINE);
	}

	/**
	 * Unlike newline(int), this loops on the caller's thread, and each append posts its own task;
	 * a count of zero or less appends nothing.
	 */
	public void appendCrLf(int count) {
		for (; count > 0; --count) {
			append(NEW_LINE);
		} // for
	}

	public void append(StringBuilder text) {
		append(text.toString());
	}

	public void appendWithCrLf(StringBuilder text) {
		append(text.toString() + NEW_LINE);
	}

	/**
	 * The timestamp is taken when this method is called, not when the text reaches the area, and
	 * is separated from the text by one space.
	 */
	public void appendWithDateTime(String text) {
		append(EdtDateTimeUtil.getDateTime() + " " + text);
	}

	public void appendWithDateTime(StringBuilder text) {
		append(EdtDateTimeUtil.getDateTime() + " " + text.toString());
	}

	public void appendWithDateTimeCrLf(String text) {
		appendWithCrLf(EdtDateTimeUtil.getDateTime() + " " + text);
	}

	public void appendWithDateTimeCrLf(StringBuilder text) {
		// The builder is converted by string concatenation, so its current contents are captured
		// at call time.
		appendWithCrLf(EdtDateTimeUtil.getDateTime() + " " + text);
	}

	/**
	 * The reset is posted, so text appended afterwards, as Load and Reload do, is queued behind it
	 * and survives the clear; the seeEnd after it then scrolls the emptied area.
	 */
	public void clearLog() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				getJTextArea().setText("");
				_filePath = "";
				jLabelFilePath.setText("");
			}
		});
		seeEnd();
	}

	// In order to keep the vertical scroll bar set to the top of the display
	// list the caret position is manipulated.
	private void seeBeginning() {
		// Off the event thread it re-posts itself, so the Ctrl+Home key event is always dispatched
		// on the event dispatch thread.
		if (SwingUtilities.isEventDispatchThread()) {
			// Force the panel to view the beginning of the text.
			KeyEvent ke = new KeyEvent(getJTextArea(),
					KeyEvent.KEY_TYPED, System.currentTimeMillis(),
					KeyEvent.VK_CONTROL, KeyEvent.VK_UNDEFINED, (char) KeyEvent.VK_HOME);
			getJTextArea().dispatchEvent(ke);
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					seeBeginning();
				}
			});
		} // else not the event thread.
	}

	/**
	 * The See End state is read on the caller's thread, but the scroll itself is posted, so it
	 * follows any appends queued earlier.
	 */
	public void seeEnd() {
		if (getLogControlSeeEnd()) {
			scrollToEnd();
		} // if need to see end.
	}

	public boolean getLogControlEnabled() {
		return getJCheckBoxMenuItemLogControlEnabled().isSelected();
	}

	public boolean getLogControlSeeEnd() {
		return getJCheckBoxMenuItemLogControlSeeEnd().isSelected();
	}

	/**
	 * Changing the selection fires the See End item listener, so switching it on also scrolls to
	 * the end; setting the value it already has fires nothing.
	 */
	public void setLogControlSeeEnd(final boolean enabled) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				getJCheckBoxMenuItemLogControlSeeEnd().setSelected(enabled);
			}
		});
	}

	/*
	 * Load a text file without clearing the existing text.
	 */
	public String loadFile(String filePath) {
		return (loadFile(new File(filePath)));
	}

	/*
	 * Load a text file without clearing the existing text.
	 */
	public String loadFile(File filePath) {
		// A null result means the whole file was read; otherwise it holds the exception text
		// followed by a line feed, which the menu actions append to the log.
		String retval = null;
		try (FileReader fReader = new FileReader(filePath);
				BufferedReader bReader = new BufferedReader(fReader)) {
			String line = "";
			// Each line returned by readLine loses its terminator and gets NEW_LINE back. The
			// lines go through append, so while Enabled is cleared the content is dropped, but the
			// path is still recorded.
			while (line != null) {
				line = bReader.readLine();
				if (line != null) {
					appendWithCrLf(line);
				} // if there was a line
			} // while lines available
			// Reached only when every line was read without an exception, so a failed read leaves
			// the recorded path as it was.
			updateLoadedFile(filePath.getCanonicalPath());
		} // try
		catch (Exception ex) {
			// Any exception goes here, including a missing file; the file is closed either way.
			retval = ex.toString() + NEW_LINE;
		} // catch
		return (retval);
	}

	/**
	 * A path that cannot be made canonical is ignored, and the previous recorded path and label
	 * stay unchanged.
	 */
	public void setFilePath(String filePath) {
		try {
			updateLoadedFile((new File(filePath)).getCanonicalPath());
		} // try
		catch (Exception ex) {
		} // catch
	}

	/**
	 * forceAppend skips the Enabled check; every call shown passes false, so appends here always
	 * depend on that check item.
	 */
	private void appendText(final boolean forceAppend, final String text) {
		if (forceAppend || this.getLogControlEnabled()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					getJTextArea().append(text);
				}
			});
			// seeEnd also posts its scroll with invokeLater, after the append above, so the scroll
			// runs once the new text is in the area and the caret goes to its end.
			seeEnd();
		} // if enabled.
	}

	/**
	 * A non-empty path is shown with a "File:" prefix, for example "File:log.txt", and an empty
	 * path blanks the label. The field and the label change together in one posted task.
	 */
	private void updateLoadedFile(final String filePath) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				_filePath = filePath;
				if (filePath.length() > 0) {
					jLabelFilePath.setText("File:" + filePath);
				} else {
					jLabelFilePath.setText("");
				}
			}
		});
	}

	/**
	 * Both scroll steps run inside one posted task, so they see the document after every append
	 * queued before the call.
	 */
	private void scrollToEnd() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Force the panel to view the end of the text.
				JScrollPane scrollPane = getJScrollPane();
				// The caret moved to the end scrolls to the last line once the appended text is
				// laid out. The horizontal bar goes back to its minimum so long unwrapped lines show
				// from their start.
				getJTextArea().setCaretPosition(getJTextArea().getDocument().getLength());
				scrollPane.getHorizontalScrollBar().setValue(scrollPane.getHorizontalScrollBar().getMinimum());
			}
		});
	}

	/**
	 * The scroll pane fills the centre and the control bar sits below it, all inside a titled grey
	 * line border labelled Log.
	 */
	private void initialize() {
		this.setLayout(new BorderLayout());
		this.add(getJScrollPane(), java.awt.BorderLayout.CENTER);
		this.add(getControlPanel(), java.awt.BorderLayout.SOUTH);
		this.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(
				java.awt.Color.gray, 1), "Log", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
				javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.PLAIN,
						10), java.awt.Color.black));
	}

	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getJTextArea());
		} // if
		return (jScrollPane);
	}

	/**
	 * The area starts read-only; the Enabled check item's change listener later makes it editable
	 * exactly while Enabled is selected.
	 */
	private JTextArea getJTextArea() {
		if (jTextArea == null) {
			jTextArea = new JTextArea();
			jTextArea.setEditable(false);
			jTextArea.setBackground(java.awt.Color.lightGray);
			// The caret does not follow appended text, so only See End decides the scrolling.
			((javax.swing.text.DefaultCaret) jTextArea.getCaret()).setUpdatePolicy(javax.swing.text.DefaultCaret.NEVER_UPDATE);
		} // if
		return (jTextArea);
	}

	private JPanel getControlPanel() {
		if (controlPanel == null) {
			controlPanel = new JPanel();
			controlPanel.setLayout(new BorderLayout());
			controlPanel.add(getCenterToolBar(), java.awt.BorderLayout.CENTER);
			controlPanel.add(getWestToolBar(), java.awt.BorderLayout.WEST);
			controlPanel.add(getEastToolBar(), java.awt.BorderLayout.EAST);
		} // if
		return controlPanel;
	}

	private JToolBar getEastToolBar() {
		if (eastToolBar == null) {
			eastToolBar = new JToolBar();
			eastToolBar.setFloatable(false);
			eastToolBar.add(getJButtonClearLog());
			eastToolBar.add(new JToolBar.Separator());
			eastToolBar.add(getJButtonLogControl());
		} // if
		return eastToolBar;
	}

	private JToolBar getCenterToolBar() {
		if (centerToolBar == null) {
			centerToolBar = new JToolBar();
			centerToolBar.setFloatable(false);
		} // if
		return centerToolBar;
	}

	/**
	 * Holds only the file path label, which updateLoadedFile and clearLog set.
	 */
	private JToolBar getWestToolBar() {
		if (westToolBar == null) {
			jLabelFilePath = new JLabel();
			jLabelFilePath.setText("");
			westToolBar = new JToolBar();
			westToolBar.setFloatable(false);
			westToolBar.add(jLabelFilePath);
		} // if
		return westToolBar;
	}

	/**
	 * Built only on the first click of the control button, so every item it lists is created by
	 * its getter if an earlier call has not already done so.
	 */
	private JPopupMenu getJPopupMenuLogControl() {
		if (jPopupMenuLogControl == null) {
			jPopupMenuLogControl = new JPopupMenu();
			jPopupMenuLogControl.add(getJCheckBoxMenuItemLogControlEnabled());
			jPopupMenuLogControl.add(getJCheckBoxMenuItemLogControlSeeEnd());
			jPopupMenuLogControl.addSeparator();
			jPopupMenuLogControl.add(getJCheckBoxMenuItemEnableLineWrap());
			jPopupMenuLogControl.addSeparator();
			jPopupMenuLogControl.add(getJMenuItemLogControlLoadLog());
			jPopupMenuLogControl.add(getJMenuItemLogControlReloadLog());
			jPopupMenuLogControl.add(getJMenuItemLoadControlIncludeLog());
			jPopupMenuLogControl.addSeparator();
			jPopupMenuLogControl.add(getJMenuItemLogControlSaveLog());
			jPopupMenuLogControl.add(getJMenuItemSaveAs());
		} // if
		return jPopupMenuLogControl;
	}

	/**
	 * Defaults to selected. appendText drops text while it is cleared, and the listener keeps the
	 * area's editable flag equal to this selection.
	 */
	private JCheckBoxMenuItem getJCheckBoxMenuItemLogControlEnabled() {
		if (jCheckBoxMenuItemLogControlEnabled == null) {
			jCheckBoxMenuItemLogControlEnabled = new JCheckBoxMenuItem();
			jCheckBoxMenuItemLogControlEnabled.setText("Enabled");
			jCheckBoxMenuItemLogControlEnabled.setSelected(true);
			jCheckBoxMenuItemLogControlEnabled
					.setToolTipText("Indicates if new data can be added to log.");
			jCheckBoxMenuItemLogControlEnabled
					.addChangeListener(new javax.swing.event.ChangeListener() {
						public void stateChanged(javax.swing.event.ChangeEvent e) {
							getJTextArea().setEditable(
									jCheckBoxMenuItemLogControlEnabled.isSelected());
						} // stateChanged()
					});
		} // if
		return jCheckBoxMenuItemLogControlEnabled;
	}

	/**
	 * Defaults to selected. The item listener calls seeEnd, so turning it on jumps to the end at
	 * once, while turning it off makes seeEnd do nothing.
	 */
	private JCheckBoxMenuItem getJCheckBoxMenuItemLogControlSeeEnd() {
		if (jCheckBoxMenuItemLogControlSeeEnd == null) {
			jCheckBoxMenuItemLogControlSeeEnd = new JCheckBoxMenuItem();
			jCheckBoxMenuItemLogControlSeeEnd.setText("See End");
			jCheckBoxMenuItemLogControlSeeEnd.setSelected(true);
			jCheckBoxMenuItemLogControlSeeEnd
					.setToolTipText("Indicates if log end shown after new data added to log.");
			jCheckBoxMenuItemLogControlSeeEnd
					.addItemListener(new java.awt.event.ItemListener() {
						public void itemStateChanged(java.awt.event.ItemEvent e) {
							seeEnd();
						}
					});
		}
		return jCheckBoxMenuItemLogControlSeeEnd;
	}

	/**
	 * The control button opens the popup menu rather than doing an action itself.
	 */
	private JButton getJButtonLogControl() {
		if (jButtonLogControl == null) {
			jButtonLogControl = new JButton();
			jButtonLogControl.setText("control");
			jButtonLogControl.setBorder(javax.swing.BorderFactory.createLineBorder(
					java.awt.Color.gray, 0));
			jButtonLogControl.setToolTipText("Left click to popup the log control menu.");
			jButtonLogControl.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						if (e.getSource() instanceof JButton) {
							JButton jb = (JButton) e.getSource();
							// getMousePosition returns null when the pointer is not over the
							// button, for example when it is pressed from the keyboard, and then
							// no menu is shown.
							if ((jb != null) && (jb.getMousePosition() != null)) {
								getJPopupMenuLogControl().show(jb, jb.getMousePosition().x,
										jb.getMousePosition().y);
							}
						} // if
					} // try
					catch (NullPointerException ex) {
					}
				} // actionPerformed()
			});
		} // if
		return jButtonLogControl;
	}

	private JMenuItem getJMenuItemLogControlLoadLog() {
		if (jMenuItemLogControlLoadLog == null) {
			jMenuItemLogControlLoadLog = new JMenuItem();
			jMenuItemLogControlLoadLog
					.setToolTipText("Load file into log memory.");
			jMenuItemLogControlLoadLog.setText("Load");
			jMenuItemLogControlLoadLog
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							// The chooser opens in the working directory and preselects the
							// recorded file when there is one.
							final JFileChooser fc = new JFileChooser(System.getProperty("user.dir"));
							if (_filePath.length() > 0) {
								fc.setSelectedFile(new File(_filePath));
							}
							int returnVal = fc.showOpenDialog(null);
							switch (returnVal) {
							case JFileChooser.APPROVE_OPTION:
								// The clear is queued before loadFile queues the file's lines, so
								// the area ends up holding only the new file; the file itself is
								// read here on the event thread.
								clearLog();
								final String loadError = loadFile(fc.getSelectedFile());
								if (loadError != null) {
									appendWithDateTimeCrLf("\nLoad file error:\n" + loadError);
								}
								break;
							} // switch
						} // actionPerformed()
					});
		} // if
		return jMenuItemLogControlLoadLog;
	}

	private JMenuItem getJMenuItemLogControlSaveLog() {
		if (jMenuItemLogControlSaveLog == null) {
			jMenuItemLogControlSaveLog = new JMenuItem();
			jMenuItemLogControlSaveLog.setToolTipText("Save log memory to file.");
			jMenuItemLogControlSaveLog.setText("Save");
			jMenuItemLogControlSaveLog.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					File saveFile = null;
					int dialogRetValue = -1;
					// With no recorded path the user chooses a file; otherwise the recorded file
					// is written without a dialog, and it still gets the overwrite prompt because
					// it exists.
					if (_filePath.length() == 0) {
						final JFileChooser fc = new JFileChooser(System.getProperty("user.dir"));
						fc.setSelectedFile(new File(_filePath));
						dialogRetValue = fc.showSaveDialog(null);
						if (dialogRetValue == JFileChooser.APPROVE_OPTION) {
							saveFile = fc.getSelectedFile();
						} // if
					} // if
					else {
						saveFile = new File(_filePath);
						dialogRetValue = JFileChooser.APPROVE_OPTION;
					} // else
					// A cancelled or closed dialog leaves dialogRetValue unequal to
					// APPROVE_OPTION, so nothing is written.
					switch (dialogRetValue) {
					case JFileChooser.APPROVE_OPTION:
						try {
							boolean saveTheFile = true;
							if (saveFile.exists()) {
								int option = JOptionPane.showConfirmDialog(null,
										"Overwrite existing file " + saveFile.getName() + " ?",
										"Edt Save Log", JOptionPane.YES_NO_OPTION);
								saveTheFile = (option == JOptionPane.YES_OPTION);
							} // if
							if (saveTheFile) {
								// The whole text of the area is written, and try-with-resources
								// closes the writer even when the write fails.
								try (BufferedWriter bWriter = new BufferedWriter(new FileWriter(saveFile))) {
									bWriter.write(getJTextArea().getText());
								}
								// Only a completed write reaches this line, so the recorded path
								// changes only after a successful save.
								updateLoadedFile(saveFile.getCanonicalPath());
							} // if save the file
						} // try
						catch (Exception ex) {
							// Errors go into the log itself, so they are visible only while
							// Enabled is selected.
							appendWithDateTimeCrLf("\nSave file error:\n" + ex.toString() + NEW_LINE);
						}
						break;
					} // switch
				} // actionPerformed()
			});
		} // if
		return jMenuItemLogControlSaveLog;
	}

	private JMenuItem getJMenuItemLogControlReloadLog() {
		if (jMenuItemLogControlReloadLog == null) {
			jMenuItemLogControlReloadLog = new JMenuItem();
			jMenuItemLogControlReloadLog.setText("Reload");
			jMenuItemLogControlReloadLog.setToolTipText("Reload existing file into log memory.");
			jMenuItemLogControlReloadLog
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							// clearLog only posts its reset, and _filePath is read on this thread
							// before that task runs, so the old path is reloaded; loadFile then
							// posts the same path back after the clear.
							if (_filePath.length() > 0) {
								clearLog();
								final String loadError = loadFile(_filePath);
								if (loadError != null) {
									appendWithDateTimeCrLf("\nLoad file error:\n" + loadError);
								} // if issues.
								seeEnd();
							} // if file path not empty.
						} // actionPerformed()
					});
		} // if
		return jMenuItemLogControlReloadLog;
	}

	private JMenuItem getJMenuItemSaveAs() {
		if (jMenuItemSaveAs == null) {
			jMenuItemSaveAs = new JMenuItem();
			jMenuItemSaveAs.setText("Save As");
			jMenuItemSaveAs.setToolTipText("Save log memory to file with a different file name.");
			jMenuItemSaveAs.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Save As always shows the dialog, and on a completed write it records the
					// chosen file as the new path, so a later Save writes there without asking.
					final JFileChooser fc = new JFileChooser(System.getProperty("user.dir"));
					if (_filePath.length() >= 0) {
						fc.setSelectedFile(new File(_filePath));
					}
					int returnVal = fc.showSaveDialog(null);
					switch (returnVal) {
					case JFileChooser.APPROVE_OPTION:
						try {
							boolean saveFile = true;
							File selected = fc.getSelectedFile();
							// Declining the overwrite prompt leaves both the file and the recorded
							// path untouched.
							if (selected.exists()) {
								int option = JOptionPane.showConfirmDialog(null,
										"Overwrite existing file " + selected.getName() + " ?",
										"Edt Save Log", JOptionPane.YES_NO_OPTION);
								saveFile = (option == JOptionPane.YES_OPTION);
							} // if
							if (saveFile) {
								try (BufferedWriter bWriter = new BufferedWriter(new FileWriter(fc.getSelectedFile()))) {
									bWriter.write(getJTextArea().getText());
								}
								updateLoadedFile(selected.getCanonicalPath());
							} // if
						} // try
						catch (Exception ex) {
							appendWithDateTimeCrLf("\nSave file error:\n" + ex.toString() + NEW_LINE);
						}
						break;
					} // switch
				} // actionPerformed()
			});
		} // if
		return jMenuItemSaveAs;
	}

	/**
	 * Clearing empties both the text and the recorded path, so a later Save asks for a file again.
	 */
	private JButton getJButtonClearLog() {
		if (jButtonClearLog == null) {
			jButtonClearLog = new JButton();
			jButtonClearLog.setText("clear");
			jButtonClearLog.setBorder(javax.swing.BorderFactory.createLineBorder(
					java.awt.Color.gray, 0));
			jButtonClearLog.setToolTipText("Clear log memory.");
			jButtonClearLog.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					clearLog();
				} // actionPerformed()
			});
		} // if
		return jButtonClearLog;
	}

	/**
	 * Not selected when built; the constructor selects it, and the listener keeps the area's
	 * wrapping equal to the selection.
	 */
	private JCheckBoxMenuItem getJCheckBoxMenuItemEnableLineWrap() {
		if (jCheckBoxMenuItemEnableLineWrap == null) {
			jCheckBoxMenuItemEnableLineWrap = new JCheckBoxMenuItem();
			jCheckBoxMenuItemEnableLineWrap.setText("Enable Line Wrap");
			jCheckBoxMenuItemEnableLineWrap
					.setToolTipText("Controls if lines are wrapped in the log gui.");
			jCheckBoxMenuItemEnableLineWrap
					.addItemListener(new java.awt.event.ItemListener() {
						public void itemStateChanged(java.awt.event.ItemEvent e) {
							getJTextArea().setLineWrap(jCheckBoxMenuItemEnableLineWrap.isSelected());
						}
					});
		}
		return jCheckBoxMenuItemEnableLineWrap;
	}

	/**
	 * Unlike Load, Include keeps the existing text. It appends a "File: " header line, then the
	 * file's lines, then one blank line if the read succeeded. Through loadFile the included file
	 * also becomes the recorded path that Save and Reload use.
	 */
	private JMenuItem getJMenuItemLoadControlIncludeLog() {
		if (jMenuItemLoadControlIncludeLog == null) {
			jMenuItemLoadControlIncludeLog = new JMenuItem();
			jMenuItemLoadControlIncludeLog
					.setToolTipText("Include file contents into current log memory.");
			jMenuItemLoadControlIncludeLog.setText("Include");
			jMenuItemLoadControlIncludeLog
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							final JFileChooser fc = new JFileChooser(System.getProperty("user.dir"));
							if (_filePath.length() > 0) {
								fc.setSelectedFile(new File(_filePath));
							}
							int returnVal = fc.showOpenDialog(null);
							switch (returnVal) {
							case JFileChooser.APPROVE_OPTION:
								append("File: " + fc.getSelectedFile().toString() + NEW_LINE);
								final String loadError = loadFile(fc.getSelectedFile());
								if (loadError != null) {
									appendWithDateTimeCrLf("\nLoad file error:\n" + loadError);
								} else {
									append(NEW_LINE);
								}
								break;
							} // switch
						} // actionPerformed()
					});
		} // if
		return jMenuItemLoadControlIncludeLog;
	}

} // class EdtLogGui
