/*
 * Checks that each of four ways of logging through the logging adapter ends up as a line in the
 * log file, prefixed by its level name. The test sends all four lines first and then looks for
 * each one in turn, polling the file rather than reading it once, so a line written a little after
 * its call still counts.
 */
package com.telrinia.globaltools.edt.services;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrinia.globaltools.edt.bootstrap.EdtServiceContext;
import com.telrinia.globaltools.edt.services.logging.EdtFileLogger;
import com.telrinia.globaltools.edt.services.logging.EdtLoggingAdapter;
import com.telrinia.globaltools.edt.services.logging.EdtLoggingEvent;
import com.telrinia.globaltools.edt.services.logging.EdtLoggingEvent.LogType;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class LoggingServiceTest {

	/**
	 * Polls up to 50 times at 100 ms steps, about five seconds in all, and returns true as soon as
	 * the file exists and contains line; false after the last try.
	 */
	private static boolean logged(String line) throws Exception {
		File log = new File(EdtFileLogger.LOG_FILE_NAME);
		for (int i = 0; i < 50; i++) {
			if (log.exists() && new String(Files.readAllBytes(log.toPath())).contains(line))
				return true;
			Thread.sleep(100);
		}
		return false;
	}

	@Test
	void everyLoggingCallWritesItsLineToTheLogFile() throws Exception {
		EdtServiceManager manager = EdtServiceContext.getServiceManager();
		EdtLoggingAdapter logging = (EdtLoggingAdapter) manager.getServiceAdapter("LoggingDefinition");
		// The nanoTime suffix makes every line unique to this run, so lines left in the log file
		// by earlier runs cannot satisfy the checks.
		String id = "run" + System.nanoTime();

		logging.invokeLog(LogType.INFO, id + " invokeLog");
		logging.invokeDebugLog(id + " debug");
		logging.call(new EdtLoggingEvent(id + " call", LogType.WARN));
		// Logs through the service of the process adapter, handing it the logging adapter and the
		// ERROR level.
		manager.getServiceAdapter("ProcessDefinition").service.log(id + " service", logging, LogType.ERROR);

		assertTrue(logged("INFO " + id + " invokeLog"));
		assertTrue(logged("DEBUG " + id + " debug"));
		assertTrue(logged("WARN " + id + " call"));
		assertTrue(logged("ERROR " + id + " service"));
	}
}
