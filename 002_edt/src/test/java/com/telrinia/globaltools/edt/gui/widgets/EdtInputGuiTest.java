package com.telrinia.globaltools.edt.gui.widgets;

import static com.telrinia.globaltools.edt.gui.Gui.choose;
import static com.telrinia.globaltools.edt.gui.Gui.find;
import static com.telrinia.globaltools.edt.gui.Gui.onEdt;
import static com.telrinia.globaltools.edt.gui.Gui.press;
import static java.awt.event.InputEvent.ALT_DOWN_MASK;
import static java.awt.event.InputEvent.CTRL_DOWN_MASK;
import static java.awt.event.InputEvent.SHIFT_DOWN_MASK;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrinia.globaltools.edt.services.io.DataCommunicationLayer;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EdtInputGuiTest {

	@TempDir
	File dir;

	private final List<byte[]> sent = new ArrayList<byte[]>();
	private EdtInputGui gui;
	private JTextField input;
	private JFrame frame;

	@BeforeEach
	void show() throws Exception {
		onEdt(() -> {
			gui = new EdtInputGui();
			input = gui.getInput();
			gui.setDataSender(new DataCommunicationLayer() {
				public void invokeSendData(byte[] data) {
					sent.add(data);
				}

				public void callSendData(byte[] data) {
					sent.add(data);
				}
			});
			frame = new JFrame();
			frame.add(gui);
			frame.setSize(400, 80);
			frame.setVisible(true);
		});
	}

	@AfterEach
	void close() throws Exception {
		onEdt(() -> frame.dispose());
	}

	private String key(int modifiers, int keyCode) throws Exception {
		press(input, modifiers, keyCode);
		return gui.getText();
	}

	private String type(String text, int modifiers, int keyCode) throws Exception {
		onEdt(() -> gui.setText(text));
		return key(modifiers, keyCode);
	}

	private List<String> sentText() {
		List<String> text = new ArrayList<String>();
		for (byte[] data : sent)
			text.add(new String(data));
		return text;
	}

	@Test
	void enterSendsTheLineAndTheHistoryIsWalkedWithTheKeys() throws Exception {
		type("one", 0, KeyEvent.VK_ENTER);
		type("two", 0, KeyEvent.VK_ENTER);
		type("three", 0, KeyEvent.VK_ENTER);
		type("\u00e9", 0, KeyEvent.VK_ENTER);

		assertArrayEquals(new byte[] { (byte) 0xE9 }, sent.get(3));
		assertEquals(Arrays.asList("one", "two", "three"), sentText().subList(0, 3));
		assertEquals("three", key(0, KeyEvent.VK_UP));
		assertEquals("two", key(0, KeyEvent.VK_PAGE_UP));
		assertEquals("three", key(0, KeyEvent.VK_DOWN));
		assertEquals("\u00e9", key(0, KeyEvent.VK_PAGE_DOWN));
		assertEquals("\u00e9", key(0, KeyEvent.VK_DOWN));
		assertEquals("one", key(CTRL_DOWN_MASK, KeyEvent.VK_HOME));
		assertEquals("one", key(0, KeyEvent.VK_UP));
		assertEquals("\u00e9", key(CTRL_DOWN_MASK, KeyEvent.VK_END));
		assertEquals("", key(0, KeyEvent.VK_ESCAPE));

		onEdt(() -> gui.setHistorySize(2));
		type("a", 0, KeyEvent.VK_ENTER);
		type("b", 0, KeyEvent.VK_ENTER);
		type("c", 0, KeyEvent.VK_ENTER);
		assertEquals("b", key(CTRL_DOWN_MASK, KeyEvent.VK_HOME));

		onEdt(() -> input.dispatchEvent(new KeyEvent(input, KeyEvent.KEY_TYPED, System.currentTimeMillis(),
				CTRL_DOWN_MASK, KeyEvent.VK_UNDEFINED, (char) KeyEvent.VK_DELETE)));
		assertEquals("", gui.getText());
		assertEquals("", key(0, KeyEvent.VK_UP));
	}

	@Test
	void theConversionKeysDoWhatTheHelpSays() throws Exception {
		assertEquals("\\x41\\x42", type("AB", ALT_DOWN_MASK, KeyEvent.VK_ENTER));
		assertEquals("A\\x01\\x0A", type("A\u0001\n", SHIFT_DOWN_MASK, KeyEvent.VK_ENTER));
		assertEquals("\\b01000001", type("A", ALT_DOWN_MASK, KeyEvent.VK_B));
		assertEquals("AB\\", type("\\x41\\b01000010\\\\", CTRL_DOWN_MASK, KeyEvent.VK_ENTER));
		assertEquals("\\x41<<spc a b>>", type("<<hex 41>><<spc a b>>", ALT_DOWN_MASK | SHIFT_DOWN_MASK,
				KeyEvent.VK_ENTER));
		assertEquals("\\x41ab", key(ALT_DOWN_MASK | SHIFT_DOWN_MASK, KeyEvent.VK_ENTER));
		assertTrue(sent.isEmpty());

		assertEquals("C\t", type("\\x43\\t", SHIFT_DOWN_MASK | CTRL_DOWN_MASK, KeyEvent.VK_ENTER));
		assertEquals(Arrays.asList("C\t"), sentText());
		assertEquals("C\t", key(0, KeyEvent.VK_UP));
	}

	@Test
	void clearingOnInputAddSendsTheLineBeforeClearingIt() throws Exception {
		onEdt(() -> gui.setClearOnInputAdd(true));

		assertEquals("", type("one", 0, KeyEvent.VK_ENTER));
		assertEquals("", type("\\x43", SHIFT_DOWN_MASK | CTRL_DOWN_MASK, KeyEvent.VK_ENTER));
		assertEquals(Arrays.asList("one", "C"), sentText());
		assertEquals("C", key(CTRL_DOWN_MASK, KeyEvent.VK_END));
	}

	@Test
	void theControlMenuFastTypesAFileRepeatsItAndWritesTheTemplate() throws Exception {
		File lines = new File(dir, "lines.ftf");
		Files.write(lines.toPath(), Arrays.asList("# comment", "first", ".s\\x41"));
		File template = new File(dir, "ft_template.txt");

		key(ALT_DOWN_MASK | CTRL_DOWN_MASK, KeyEvent.VK_ENTER);
		JPopupMenu control = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
		JMenuItem select = find(control, JMenuItem.class, i -> "1 - Select File".equals(i.getText()));
		JMenuItem last = find(control, JMenuItem.class, i -> i.getText().startsWith("2 - Last File"));
		JMenuItem create = find(control, JMenuItem.class, i -> i.getText().startsWith("3 - Create"));
		onEdt(() -> control.setVisible(false));

		javax.swing.SwingUtilities.invokeLater(select::doClick);
		choose(lines);
		onEdt(last::doClick);
		javax.swing.SwingUtilities.invokeLater(create::doClick);
		choose(template);
		onEdt(() -> { });

		assertEquals(Arrays.asList("first", "A", "first", "A"), sentText());
		assertEquals("2 - Last File  (lines.ftf)", last.getText());
		assertTrue(new String(Files.readAllBytes(template.toPath())).startsWith("# ---"));
	}
}
