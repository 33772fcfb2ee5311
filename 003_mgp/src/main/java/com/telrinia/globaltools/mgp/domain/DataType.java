package com.telrinia.globaltools.mgp.domain;

/**
 * Data types of fields.
 * 
 * 
 */
public final class DataType {

	/**
	 * Shared constants are mutable through the setters, so changing one changes it for every user.
	 */
	public static final DataType NUMERIC = new DataType("ASCIIType.numeric");

	public static final DataType ALPHANUMERIC = new DataType("ASCIIType.alphaNum");

	public static final DataType ALPHANUMERICSPECIAL = new DataType("ASCIIType.alphaNumSpecial");

	public static final DataType BINARY = new DataType("Binary");

	public static final DataType VAR = new DataType("Var");

	public static final DataType HEXA = new DataType("Hexa");

	public static final DataType BOOLEAN = new DataType("Boolean");

	public static final DataType DATE_TIME = new DataType("DateTime");

	private String format;

	private String description;

	/**
	 * Constructor.
	 * @param description description of the data type
	 */
	public DataType(String description) {
		this.description = description;
	}
	/**
	 * Returns the description.
	 * @return description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * Sets the description.
	 * @param description description of the data type
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * Returns the format.
	 * @return format
	 */
	public String getFormat() {
		return format;
	}
	/**
	 * Sets the format.
	 * @param format format of the data
	 */
	public void setFormat(String format) {
		this.format = format;
	}
}
