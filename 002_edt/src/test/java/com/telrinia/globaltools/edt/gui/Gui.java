package com.telrinia.globaltools.edt.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.function.Predicate;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * Test helper: runs code on the event thread, finds components and answers file dialogs.
 */
public class Gui {

	public static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Lets the event thread run what was queued, twice, for work that queues more work. */
	public static void settle() throws Exception {
		// A second empty task runs after anything the first round queued.
		onEdt(() -> { });
		onEdt(() -> { });
	}

	/**
	 * Depth-first and root first. A JMenu's items sit in its popup, not among its children, so the
	 * popup is walked explicitly.
	 */
	public static <T> T find(Component root, Class<T> type, Predicate<T> match) {
		if (type.isInstance(root) && match.test(type.cast(root)))
			return type.cast(root);
		if (root instanceof Container)
			for (Component child : ((Container) root).getComponents()) {
				T found = find(child, type, match);
				if (found != null)
					return found;
			}
		if (root instanceof javax.swing.JMenu)
			return find(((javax.swing.JMenu) root).getPopupMenu(), type, match);
		return null;
	}

	/** Presses a key with the given extended modifiers on the component. */
	public static void press(Component c, int modifiers, int keyCode) throws Exception {
		// Only KEY_PRESSED is sent, with no KEY_TYPED, so key handlers react but no character is
		// inserted.
		onEdt(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers,
				keyCode, KeyEvent.CHAR_UNDEFINED)));
	}

	/** Waits for the file dialog that the event thread shows, and chooses file in it. */
	public static void choose(File file) throws Exception {
		// Polls for about 10 s. The caller must open the dialog with invokeLater, because a modal
		// dialog blocks the event thread until it closes.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				JFileChooser chooser = w.isShowing() && w instanceof JDialog
						? find(w, JFileChooser.class, x -> true) : null;
				if (chooser != null) {
					// Selecting the file and approving it on the event thread closes the dialog
					// and returns the file to the code that opened it.
					onEdt(() -> {
						chooser.setSelectedFile(file);
						chooser.approveSelection();
					});
					return;
				}
			}
		}
		throw new AssertionError("no file dialog");
	}
}
