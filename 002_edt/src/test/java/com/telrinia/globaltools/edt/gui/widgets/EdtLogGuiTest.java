/*
 * Drives an EdtLogGui in a visible frame and checks the text of its text area. Each test builds
 * the widget on the event dispatch thread with the initial text "start ", reads the text only
 * after settle, and opens the control button's popup menu with a Robot mouse click; the items are
 * then clicked with doClick. Clicks that open a file chooser go through invokeLater so the test
 * thread can answer it with choose.
 */
package com.telrinia.globaltools.edt.gui.widgets;

import static com.telrinia.globaltools.edt.gui.Gui.choose;
import static com.telrinia.globaltools.edt.gui.Gui.find;
import static com.telrinia.globaltools.edt.gui.Gui.onEdt;
import static com.telrinia.globaltools.edt.gui.Gui.settle;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JTextArea;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EdtLogGuiTest {

	@TempDir
	File dir;

	private EdtLogGui log;
	private JTextArea area;
	private JFrame frame;

	@BeforeEach
	void show() throws Exception {
		// The frame must be visible so item() can read the button's screen position for the Robot.
		onEdt(() -> {
			log = new EdtLogGui("start ");
			area = find(log, JTextArea.class, a -> true);
			frame = new JFrame();
			frame.add(log);
			frame.setSize(500, 200);
			frame.setVisible(true);
		});
	}

	@AfterEach
	void close() throws Exception {
		onEdt(() -> frame.dispose());
	}

	/**
	 * settle runs first so appends made from the test thread have reached the area before it is
	 * read.
	 */
	private String text() throws Exception {
		settle();
		return area.getText();
	}

	/** Clicks the control button with the mouse and returns the item of its popup menu. */
	private JMenuItem item(String text) throws Exception {
		JButton control = find(log, JButton.class, b -> "control".equals(b.getText()));
		Point p = control.getLocationOnScreen();
		Robot robot = new Robot();
		robot.mouseMove(p.x + control.getWidth() / 2, p.y + control.getHeight() / 2);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
		settle();
		// The opened popup is the first element of the menu selection path. It is hidden again so
		// the next item() call starts from a closed menu, while its items still work with doClick.
		JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
		onEdt(() -> popup.setVisible(false));
		return find(popup, JMenuItem.class, i -> text.equals(i.getText()));
	}

	@Test
	void appendsNewlinesAndClear() throws Exception {
		log.append("a");
		log.append(new StringBuilder("b"));
		log.appendWithCrLf("c");
		log.appendWithCrLf(new StringBuilder("d"));
		log.appendCrLf(1);
		log.appendWithDateTime("e");
		log.appendWithDateTimeCrLf(new StringBuilder("f"));

		String text = text();
		// a, b and c run together, appendWithCrLf puts its break after the text, and appendCrLf(1)
		// adds the empty line. Each date-time form puts a yyyy-MM-dd HH:mm:ss.SSS stamp and a
		// space before its text; the second stamp is matched loosely.
		assertTrue(text.matches("start abc\\nd\\n\\n\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} e\\d{4}.* f\\n"), text);
		log.clearLog();
		log.newline();
		log.newline(2);
		// After clearLog, newline() adds one break and newline(2) adds two.
		assertEquals("\n\n\n", text());
		log.clearLog();
		assertEquals("", text());
	}

	@Test
	void theControlMenuSwitchesEnabledSeeEndAndLineWrap() throws Exception {
		JMenuItem enabled = item("Enabled");
		JMenuItem seeEnd = item("See End");
		JMenuItem lineWrap = item("Enable Line Wrap");
		// Enabled starts on; while it is off, the append is dropped.
		onEdt(enabled::doClick);
		log.append("dropped");
		assertEquals("start ", text());
		onEdt(enabled::doClick);

		onEdt(seeEnd::doClick);
		char[] many = new char[40];
		Arrays.fill(many, '\n');
		log.append(new String(many));
		JScrollBar bar = find(log, JScrollBar.class, b -> b.getOrientation() == JScrollBar.VERTICAL);
		settle();
		assertEquals(0, bar.getValue());
		onEdt(seeEnd::doClick);
		settle();
		// Maximum minus visible amount is the bottom of the scroll bar. See End was off during the
		// 40 breaks and scrolls to the end once it is on again.
		assertEquals(bar.getMaximum() - bar.getVisibleAmount(), bar.getValue());
		// appended from this thread, as the bus does: the new end is in view
		log.append(new String(many));
		settle();
		assertEquals(bar.getMaximum() - bar.getVisibleAmount(), bar.getValue());

		// Line wrap starts on, and the item toggles it.
		assertTrue(area.getLineWrap());
		onEdt(lineWrap::doClick);
		assertFalse(area.getLineWrap());
	}

	@Test
	void filesAreLoadedReloadedIncludedAndSaved() throws Exception {
		File first = new File(dir, "first.log");
		Files.write(first.toPath(), Arrays.asList("one", "two"));
		File second = new File(dir, "second.log");
		Files.write(second.toPath(), Arrays.asList("three"));
		File saved = new File(dir, "saved.log");
		JMenuItem load = item("Load");
		JMenuItem reload = item("Reload");
		JMenuItem include = item("Include");
		JMenuItem save = item("Save");
		JMenuItem saveAs = item("Save As");

		assertNotNull(log.loadFile(new File(dir, "missing.log")));
		// Not onEdt, so the test thread stays free to answer the file chooser.
		SwingUtilities.invokeLater(load::doClick);
		choose(first);
		assertEquals("one\ntwo\n", text());
		JLabel path = find(log, JLabel.class, l -> l.getText().startsWith("File:"));
		assertEquals("File:" + first.getCanonicalPath(), path.getText());

		Files.write(first.toPath(), Arrays.asList("changed"));
		onEdt(reload::doClick);
		assertEquals("changed\n", text());

		SwingUtilities.invokeLater(include::doClick);
		choose(second);
		// Include keeps the text and appends a "File: " header with the path as given, the file's
		// lines and a blank line.
		assertEquals("changed\nFile: " + second + "\nthree\n\n", text());

		SwingUtilities.invokeLater(saveAs::doClick);
		choose(saved);
		settle();
		assertEquals("changed\nFile: " + second + "\nthree\n\n", new String(Files.readAllBytes(saved.toPath())));
		log.append("more\n");
		settle();
		SwingUtilities.invokeLater(save::doClick);
		answerYes();
		settle();
		assertEquals("changed\nFile: " + second + "\nthree\n\nmore\n", new String(Files.readAllBytes(saved.toPath())));
	}

	/** Answers yes to the overwrite question. */
	private static void answerYes() throws Exception {
		// Tries 100 times, 100 ms apart. Setting a showing JOptionPane's value to YES_OPTION
		// answers it as its Yes button would.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(100);
			for (java.awt.Window w : java.awt.Window.getWindows()) {
				javax.swing.JOptionPane pane = w.isShowing() ? find(w, javax.swing.JOptionPane.class, p -> true) : null;
				if (pane != null) {
					onEdt(() -> pane.setValue(javax.swing.JOptionPane.YES_OPTION));
					return;
				}
			}
		}
		throw new AssertionError("no question");
	}
}
