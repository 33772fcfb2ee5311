/*
 * Exercises the main view and its widgets through real Swing components: the example application
 * end to end, tabs that tear off into frames and come back, a model change reaching its
 * controller, and the labelled text and combo fields. UI work runs on the event thread through
 * onEdt, and components are found by walking the component tree with find. The first test uses the
 * context's shared main view, the tab test builds its own, and each disposes the view it showed.
 */
package com.telrinia.globaltools.edt.gui;

import static com.telrinia.globaltools.edt.gui.Gui.find;
import static com.telrinia.globaltools.edt.gui.Gui.onEdt;
import static com.telrinia.globaltools.edt.gui.Gui.press;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrinia.globaltools.edt.bootstrap.EdtContext;
import com.telrinia.globaltools.edt.example.EdtExample;
import com.telrinia.globaltools.edt.example.EdtExample.EdtExampleView;
import com.telrinia.globaltools.edt.gui.app.EdtAppController;
import com.telrinia.globaltools.edt.gui.app.EdtAppModel;
import com.telrinia.globaltools.edt.gui.terable.EdtGuiTearableJTabbedPane;
import com.telrinia.globaltools.edt.gui.widgets.EdtInputGui;
import com.telrinia.globaltools.edt.gui.widgets.fields.LabelComboComponent;
import com.telrinia.globaltools.edt.gui.widgets.fields.LabelTextComponent;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

class EdtMainViewTest {

	/**
	 * Returns the showing JFrame, other than a main view, whose tree holds app itself compared by
	 * identity, which is where a torn-off tab lives; null when there is none.
	 */
	private static JFrame tornFrame(EdtExampleView app) {
		for (Frame f : Frame.getFrames())
			if (f.isShowing() && f instanceof JFrame && find(f, EdtExampleView.class, v -> v == app) != null
					&& !(f instanceof EdtMainView))
				return (JFrame) f;
		return null;
	}

	@Test
	void theExampleSendsATypedLineThatComesBackInItsLog() throws Exception {
		EdtExample.main(new String[0]);
		EdtMainView main = EdtContext.getMainView();
		EdtInputGui input = find(main, EdtInputGui.class, i -> true);
		JTextArea log = find(main, JTextArea.class, a -> true);

		onEdt(() -> input.setText("hello example"));
		// Enter sends the line through the client socket; the loop polls up to 50 times at 100 ms
		// until an INCOMING_DATA event showing the line as Data (asc) text reaches the log.
		press(input.getInput(), 0, KeyEvent.VK_ENTER);

		for (int i = 0; i < 50 && !log.getText().contains("Data (asc): hello example"); i++)
			Thread.sleep(100);
		assertEquals("EDT the third", main.getTitle());
		assertEquals("Example", main.getAppTabContainer().getTitleAt(0));
		assertTrue(log.getText().contains("Data (asc): hello example"), log.getText());
		// Disposing on the event thread keeps this shared main view from lingering into other
		// tests.
		onEdt(main::dispose);
	}

	@Test
	void anAppBecomesATabThatTearsOffAndComesBack() throws Exception {
		List<EdtExampleView> apps = new ArrayList<EdtExampleView>();
		List<EdtMainView> views = new ArrayList<EdtMainView>();
		// The view and apps are collected in lists because the lambda cannot assign the test's
		// local variables.
		onEdt(() -> {
			EdtMainView view = new EdtMainView();
			views.add(view);
			apps.add(new EdtExampleView());
			apps.add(new EdtExampleView());
			view.addApp(apps.get(0));
			view.addApp(apps.get(1));
			view.pack();
			view.setVisible(true);
		});
		EdtMainView view = views.get(0);
		EdtExampleView second = apps.get(1);
		EdtGuiTearableJTabbedPane tabs = view.getAppTabContainer();

		assertEquals(2, tabs.getTabCount());
		// The app added last is the active one.
		assertSame(second, view.getController().getActiveApp());
		assertEquals("Example", view.getJMenuBar().getMenu(2).getText());
		assertEquals(2, view.getStatusToolBar().getComponentCount());
		assertTrue(view.getStatusToolBar().getComponent(0) instanceof JLabel);

		// A right-button release on the tab strip tears the selected tab, the second app, off into
		// its own frame titled with the app name.
		onEdt(() -> tabs.dispatchEvent(new MouseEvent(tabs, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false,
				MouseEvent.BUTTON3)));
		JFrame torn = tornFrame(second);
		assertEquals(1, tabs.getTabCount());
		assertEquals("Example", torn.getTitle());

		// Closing the torn frame puts the app back as the tab at index 1 and disposes the frame.
		onEdt(() -> torn.dispatchEvent(new WindowEvent(torn, WindowEvent.WINDOW_CLOSING)));
		assertEquals(1, tabs.indexOfComponent(second));
		assertFalse(torn.isDisplayable());

		// The returned tab is selected and torn off a second time.
		onEdt(() -> tabs.setSelectedIndex(1));
		onEdt(() -> tabs.dispatchEvent(new MouseEvent(tabs, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false,
				MouseEvent.BUTTON3)));
		JFrame tornAgain = tornFrame(second);
		// Removing the tab component while it is torn off also disposes its frame, leaving one tab
		// and no torn frame.
		onEdt(() -> tabs.removeTabComponent(second));
		assertFalse(tornAgain.isDisplayable());
		assertNull(tornFrame(second));
		assertEquals(1, tabs.getTabCount());
		onEdt(view::dispose);
	}

	@Test
	void aModelChangeReachesItsController() throws Exception {
		List<EdtAppModel> changes = new ArrayList<EdtAppModel>();
		// The anonymous subclass adds change() so the test can mark the model changed and notify
		// its observers.
		var model = new EdtAppModel() {
			void change() {
				setChanged();
				notifyObservers();
			}
		};
		// The instance initializer sets the model during construction; that link is what lets the
		// change reach onEdtAppModelChanged.
		new EdtAppController<EdtExampleView, EdtAppModel>(new EdtExampleView()) {
			{
				setAppModel(model);
			}

			public void addMenuItems(JMenu menu) {
			}

			public void updateMenuItemsState(JMenu menu) {
			}

			public void initController() {
			}

			protected void onEdtAppModelChanged(EdtAppModel changed) {
				changes.add(changed);
			}
		};

		model.change();

		// Exactly one notification is expected, carrying the model itself.
		assertEquals(Arrays.asList(model), changes);
	}

	@Test
	void labelledTextAndComboFields() throws Exception {
		// An assertion failure inside the event-thread block comes back as an exception from
		// invokeAndWait, so the test still fails.
		onEdt(() -> {
			LabelTextComponent text = new LabelTextComponent("Name");
			text.setText("value");
			assertEquals("value", text.getText());
			assertEquals("Name", text.getLabel().getText());
			text.setTextEditable(false);
			text.setTextEnabled(false);
			assertFalse(text.getTextField().isEditable() || text.getTextField().isEnabled());
			text.clearFieldText();
			assertEquals("", text.getText());

			LabelComboComponent combo = new LabelComboComponent("Pick");
			combo.fillComboBox(new Object[] { "a", "b" });
			// fillComboBox appends rather than replaces: two array items plus one list item give
			// 3.
			combo.fillComboBox(Arrays.asList("c"));
			assertEquals(3, combo.getComboBox().getItemCount());
			combo.setComboSelection("b");
			assertEquals("b", combo.getComboBoxSelection());
			// An int selects by index, so index 2 is c.
			combo.setComboSelection(2);
			assertEquals("c", combo.getComboBoxSelection());
			// Clearing the selection leaves the items; clearComboBox then removes them all.
			combo.clearComboSelection();
			assertNull(combo.getComboBoxSelection());
			combo.clearComboBox();
			assertEquals(0, combo.getComboBox().getItemCount());
		});
	}
}
