package com.telrinia.globaltools.edt.services.fasttype;

import com.telrinia.globaltools.edt.services.io.DataCommunicationLayer;
import com.telrinia.globaltools.edt.util.EdtBuffer;
import com.telrinia.globaltools.edt.util.EdtConvert;
import com.telrinia.globaltools.edt.util.EdtFileUtil;
import com.telrinia.globaltools.edt.util.EdtStringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Implements the engine support for FastType files processing.
 */
public class EdtFastTypeEngine {
    
	/**
	 * Reads the file in order, one line at a time, and sends each remaining line through sender.
	 * Delays block the calling thread, and the readers are closed on every exit path.
	 */
	public static void processFastTypeFile(File fastTypeFile, DataCommunicationLayer sender)
			throws Exception {

        // Clear result vars.
        FileReader fReader = null;
        BufferedReader bReader = null;

        try {

            // Open.
            if (!fastTypeFile.exists()) {
                throw new IOException("Unable to open file: " + fastTypeFile.getCanonicalPath());
            }
            fReader = new FileReader(fastTypeFile);
            bReader = new BufferedReader(fReader);

            // Read data and process.
            String line = "";
            while (line != null) {

                // Read in the next line of data.
                line = bReader.readLine();
                // Lines shorter than two characters cannot hold a prefix, so they are dropped and
                // never sent, just like comment lines.
                if ((line == null) || (line.startsWith("#") || (line.length() < 2))) {

                    // Continue on to the next line.
                    continue;
                }
                
                // If the line was not processed completely above, we need to
                // remove the processing prefix.
                boolean fixedLine = false;

                // Full processing is known before its prefix is removed for the macros.
                boolean fullProcessing = line.startsWith(".*");

                // A raw line has its prefix stripped, and fixedLine blocks every later check. For
                // example, "...d 100" sends ".d 100" instead of delaying.
                if (line.startsWith("..") && !fixedLine) {

                    // Remove the '..' no extra line processing.
                    line = line.substring(2);
                    fixedLine = true;
                }

                // Check for a delay; a raw line is never a control line.
                if (!fixedLine && line.startsWith(".d")) {

                    // Check the delay ms value. It must be > 0 to perform any
                    // waits.
                    int delayMs = EdtConvert.stringToInt(line.substring(2).trim());
                    // A delay of zero or less skips the wait. The control line itself is never
                    // sent.
                    if (delayMs > 0) {

                        // Wait for the requested delay.
                        try {
                            // An interrupt ends the wait early and reading continues, with the
                            // thread's interrupted status left cleared.
                            Thread.sleep(delayMs);

                        } catch (InterruptedException e) {
                            // Do nothing, continue on.
                        }
                    }

                    // Continue on to the next line.
                    continue;
                }

                // Check for macro processing.
                if (!fixedLine && (line.startsWith(".*") || line.startsWith(".m"))) {

                    // Check if the line has been fixed up yet.
                    if (!fixedLine) {

                        // Remove the extra control data.
                        line = line.substring(2);
                        fixedLine = true;
                    }

                    // Process for macro information: one macro a call, until none is left.
                    String unexpanded;
                    // Repeats until a pass changes nothing, so macros that expand into other
                    // macros are fully resolved.
                    do {
                        unexpanded = line;
                        line = EdtFastTypeMacro.processMacro(line);
                    } while (!line.equals(unexpanded));
                }

                // Check for slash processing.
                if (fullProcessing || (!fixedLine && line.startsWith(".s"))) {

                    // Check if the line has been fixed up yet.
                    if (!fixedLine) {

                        // Remove the extra control data.
                        line = line.substring(2);
                        fixedLine = true;
                    }

                    // Process the slash sequences.
                    line = EdtStringUtil.doSlash(line);
                }

                // Send the data.
                EdtBuffer buffer = new EdtBuffer(line);
                sender.invokeSendData(buffer.getRealData());

            }

            // Close file.
            bReader.close();
            // Nulling each reader after closing it keeps the finally block from closing it a
            // second time.
            bReader = null;
            fReader.close();
            fReader = null;

        } finally {

            // Make sure things are cleaned up.
            if (bReader != null) {
                try {
                    bReader.close();
                    bReader = null;

                } catch (IOException e) {
                    // Do nothing.
                }
            }
            if (fReader != null) {
                try {
                    fReader.close();
                    fReader = null;

                } catch (IOException e) {

                    // Do nothing.
                }
            }
        }
    }

    /**
     * The syntax section here lists the same prefixes that processFastTypeFile recognizes.
     */
    private static final String FAST_TYPE_TEMPLATE_FILE_CONTENT =
    "# ----------------------------------------------------------------------\n"
    + "# Fast type file: ft_template.txt\n"
    + "#\n"
    + "# Purpose:\n"
    + "#    - Fast type template file.\n"
    + "#\n"
    + "# Syntax:\n"
    + "#    #  Starts a comment line.\n"
    + "#    .. Starts a raw line with no processing.\n"
    + "#    .d <delayMs> Delays <delay> ms.\n"
    + "#    .* Starts a line with full processing.\n"
    + "#    .m Starts a line with only macro processing.\n"
    + "#    .s Starts a line with only slash processing.\n"
    + "#\n"
    + "# History:\n"
    + "#    yyyy.mm.dd.dow.who  v01.0.01\n"
    + "#       - Created.\n"
    + "# ----------------------------------------------------------------------\n"
    + "\n"
    + "# TODO - User fast type lines here.\n"
    + "\n"
    + "# ----------------------------------------------------------------------\n";

    
	/**
	 * Create a FastType template file.
	 * 
	 * @throws IOException
	 * 
	 */
	public static void createTemplateFile() throws IOException {

		// Create the template file.
		EdtFileUtil.saveFile(true, true, "Edt Create Fast Type Template File",
				null, "ft_template.txt", FAST_TYPE_TEMPLATE_FILE_CONTENT);

	}
}
