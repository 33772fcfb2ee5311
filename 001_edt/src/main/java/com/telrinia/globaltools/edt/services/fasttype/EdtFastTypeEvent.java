package com.telrinia.globaltools.edt.services.fasttype;

import com.telrinia.globaltools.edt.services.EdtEvent;
import com.telrinia.globaltools.edt.services.Filter;
import com.telrinia.globaltools.edt.services.Issuer;
import com.telrinia.globaltools.edt.util.EdtStringUtil;

/**
 * Defines an event used for feature <b>Fast Type File</b> in EDT commands.
 * 
 *
 */
public class EdtFastTypeEvent extends EdtEvent {

	/**
	 * Event's identifier
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Annotation that names of file filter which will be requested
	 */
	public static final String FILE_NAME_FILTER = "FastTypeFileName";

	/**
	 * The adapter builds only FAST_TYPE_FILE and FAST_TYPE_LINE_RESULT events.
	 */
	public enum EdtFastType {
		FAST_TYPE_FILE, FAST_TYPE_LINE_RESULT, CREATE_TEMPLATE_FILE, PROCESS_MACRO, 
	}
	
	private String fileName;
	
	/**
	 * Stays null for events built with the three-argument constructor, and is set for line
	 * results.
	 */
	private String dataLine;

	/**
	 * Initialize the instance with EDT event fast type file
	 *
	 * @param type  defines the type of event
	 * @param fileName fast type file's name
	 */
	public EdtFastTypeEvent(Enum<EdtFastType> type, String fileName, Issuer issuer) {
		// The issuer is passed to EdtEvent together with the type.
		super(type, issuer);
		this.fileName = fileName;
	}
	
	public EdtFastTypeEvent(Enum<EdtFastType> type, String fileName, String dataLine, Issuer issuer) {
		super(type, issuer);
		this.fileName = fileName;
		this.dataLine = dataLine;
	}

	/**
	 * Returns the fast type file's name.
	 *
	 * @return The file name.
	 */
	@Filter(name = FILE_NAME_FILTER)
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	/**
	 * The line accessors read and write the dataLine field.
	 */
	public String getFileLine() {
		return dataLine;
	}

	public void setFileLine(String fileLine) {
		this.dataLine = fileLine;
	}

	@Override
	public String toString() {

		StringBuilder sb = new StringBuilder();

		sb.append("\n");
		sb.append(super.toString());
		sb.append("\n");

		sb.append("File Name: " + fileName);
		// The data line is appended only when it is not null or empty, so file events print just
		// the file name.
		if (!EdtStringUtil.isNullOrEmpty(dataLine)) {
			sb.append("\n");
			sb.append("Data Line: " + dataLine);
		}
		return sb.toString();
	}
}
