package com.telrinia.globaltools.edt.util;

import java.awt.Component;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * File dialogs.
 */
public class EdtFileUtil {

	/**
	 * Asks the user for a file to open.
	 * 
	 * @return the chosen file, or null when the dialog was cancelled
	 */
	public static File openFile(Component parent, String title, String filterDescription, String[] extensions) {
		// The dialog starts in the working directory.
		JFileChooser chooser = new JFileChooser(new File("."));
		chooser.setDialogTitle(title);
		// The filter is only preselected; the user may still pick a file it does not match.
		chooser.setFileFilter(new FileNameExtensionFilter(filterDescription, extensions));

		if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		return chooser.getSelectedFile();
	}

	/**
	 * Writes content to a file.
	 * 
	 * @param chooseFile true to let the user choose the file in a save dialog that proposes
	 *            fileName; false to write fileName as given
	 * @param confirmOverwrite true to ask the user before an existing file is replaced
	 * @param title the dialog title
	 * @param parent the dialog parent, or null
	 * @param fileName the file name proposed or written
	 * @param content the text to write
	 * @throws IOException when the file cannot be written
	 */
	public static void saveFile(boolean chooseFile, boolean confirmOverwrite, String title, Component parent,
			String fileName, String content) throws IOException {
		File file = new File(fileName);

		if (chooseFile) {
			JFileChooser chooser = new JFileChooser(new File("."));
			chooser.setDialogTitle(title);
			// A relative fileName is proposed in the working directory.
			chooser.setSelectedFile(file);
			if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION) {
				// Cancelling returns without writing and without an exception.
				return;
			}
			file = chooser.getSelectedFile();
		}

		// Asked for the chosen file and for a given fileName alike; any answer but Yes returns
		// without writing.
		if (confirmOverwrite && file.exists() && JOptionPane.showConfirmDialog(parent,
				file.getName() + " exists. Replace it?", title, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}

		// FileWriter replaces any earlier content and writes in the platform default charset.
		try (Writer writer = new FileWriter(file)) {
			writer.write(content);
		}
	}
}
