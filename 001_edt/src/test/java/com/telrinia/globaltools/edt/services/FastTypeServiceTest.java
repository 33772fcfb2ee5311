package com.telrinia.globaltools.edt.services;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrinia.globaltools.edt.bootstrap.EdtServiceContext;
import com.telrinia.globaltools.edt.services.fasttype.EdtFastTypeAdapter;
import com.telrinia.globaltools.edt.services.fasttype.EdtFastTypeEngine;
import com.telrinia.globaltools.edt.services.fasttype.EdtFastTypeEvent;
import com.telrinia.globaltools.edt.services.fasttype.EdtFastTypeMacro;
import com.telrinia.globaltools.edt.services.io.DataCommunicationLayer;
import com.telrinia.globaltools.edt.services.io.socket.EdtClientSocketAdapter;
import com.telrinia.globaltools.edt.services.io.socket.EdtClientSocketEvent;
import com.telrinia.globaltools.edt.util.EdtStringUtil;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FastTypeServiceTest {

	@TempDir
	File dir;

	private File fastTypeFile(String... lines) throws Exception {
		File file = new File(dir, "lines.ftf");
		Files.write(file.toPath(), Arrays.asList(lines));
		return file;
	}

	@Test
	void aFastTypeFileIsTypedThroughTheClientSocket() throws Exception {
		EdtClientSocketAdapter client = (EdtClientSocketAdapter) EdtServiceContext.getServiceManager()
				.getServiceAdapter("ClientSocketDefinition");
		EventCatcher<EdtClientSocketEvent> atServer = new EventCatcher<EdtClientSocketEvent>(
				EdtClientSocketEvent.class, "EventType='INCOMING_DATA' AND Issuer LIKE '%ServerSocket/%'");
		client.callConnect();

		EdtFastTypeEngine.processFastTypeFile(fastTypeFile("# comment", "first ", ".sline\\x21"), client);

		assertEquals("first line!", SocketServiceTest.receive(atServer, "first line!"));
		client.callCloseSocket(null);
	}

	@Test
	void eachKindOfLineIsProcessedAsTheTemplateSays() throws Exception {
		final List<String> sent = new ArrayList<String>();
		DataCommunicationLayer recorder = new DataCommunicationLayer() {
			public void invokeSendData(byte[] data) {
				sent.add(EdtStringUtil.newString(data));
			}

			public void callSendData(byte[] data) {
				invokeSendData(data);
			}
		};

		EdtFastTypeEngine.processFastTypeFile(fastTypeFile("# a comment", "x", "..raw<<hex 41>>\\x41",
				"...d 10", "...s\\x41", ".d 10", ".m<<hex 41>><<spc b c>>\\x41", ".s<<hex 41>>\\x41\\b01000010",
				".*<<len8>>\\x41", "plain\\x41"), recorder);

		assertEquals(Arrays.asList("raw<<hex 41>>\\x41", ".d 10", ".s\\x41", "\\x41bc\\x41", "<<hex 41>>AB", "\u0004A",
				"plain\\x41"), sent);
	}

	@Test
	void macrosExpandAsTheInputLineHelpSays() {
		char[] long300 = new char[300];
		Arrays.fill(long300, 'a');
		String text300 = new String(long300);

		assertEquals("\\x03ABC", EdtFastTypeMacro.processMacro("<<len8>>ABC"));
		assertEquals("\\x01\\x2C" + text300, EdtFastTypeMacro.processMacro("<<len16>>" + text300));
		assertEquals("\\x2C\\x01" + text300, EdtFastTypeMacro.processMacro("<</len16>>" + text300));
		assertEquals("\\x00\\x00\\x02AB", EdtFastTypeMacro.processMacro("<<len24>>AB"));
		assertEquals("\\x02\\x00\\x00AB", EdtFastTypeMacro.processMacro("<</len24>>AB"));
		assertEquals("\\x00\\x00\\x00\\x02AB", EdtFastTypeMacro.processMacro("<<len32>>AB"));
		assertEquals("\\x02\\x00\\x00\\x00AB", EdtFastTypeMacro.processMacro("<</len32>>AB"));
		assertEquals("<AAA>", EdtFastTypeMacro.processMacro("<<<rep \\x41 3>>>"));
		assertEquals("--", EdtFastTypeMacro.processMacro("-<<rep A 0>>-"));
		assertEquals("\\x41\\x4A", EdtFastTypeMacro.processMacro("<<hex 41 4a>>"));
		assertEquals("abc", EdtFastTypeMacro.processMacro("<<spc a b c>>"));
		assertEquals("=14.0", EdtFastTypeMacro.processMacro("=<<eval 2*(3+4)>>"));
		assertEquals("** eval error **", EdtFastTypeMacro.processMacro("<<eval 2*>>"));
		assertEquals("<<hex 41", EdtFastTypeMacro.processMacro("<<hex 41"));
	}

	@Test
	void theTemplateIsWrittenWhereTheUserChooses() throws Exception {
		final File chosen = new File(dir, "ft_template.txt");
		Thread writer = new Thread(() -> {
			try {
				EdtFastTypeEngine.createTemplateFile();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		writer.start();

		JFileChooser chooser = null;
		for (int i = 0; i < 100 && chooser == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser)
					chooser = (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
		}
		assertEquals("ft_template.txt", chooser.getSelectedFile().getName());
		final JFileChooser dialog = chooser;
		SwingUtilities.invokeAndWait(() -> {
			dialog.setSelectedFile(chosen);
			dialog.approveSelection();
		});
		writer.join(5000);

		assertTrue(new String(Files.readAllBytes(chosen.toPath())).contains("# Fast type file: ft_template.txt"));
	}

	@Test
	void theAdapterBroadcastsFileAndLineEvents() throws Exception {
		EdtFastTypeAdapter fastType = (EdtFastTypeAdapter) EdtServiceContext.getServiceManager()
				.getServiceAdapter("FastTypeDefinition");
		EventCatcher<EdtFastTypeEvent> events = new EventCatcher<EdtFastTypeEvent>(EdtFastTypeEvent.class,
				"FastTypeFileName='typed.ftf'");

		fastType.invokeFastTypeFile("typed.ftf");
		fastType.invokeFastTypeLineResult("typed.ftf", "a line");

		assertEquals("FAST_TYPE_FILE", events.next().getEventType().name());
		EdtFastTypeEvent line = events.next();
		assertEquals("FAST_TYPE_LINE_RESULT", line.getEventType().name());
		assertArrayEquals("a line".getBytes(), line.getFileLine().getBytes());
	}
}
