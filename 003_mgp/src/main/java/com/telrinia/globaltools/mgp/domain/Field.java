/*
 * Field is a leaf element holding one byte slice as FieldData, sized by a FieldLength and shown
 * through a Formatter. Parsing goes through setData(byte[], int): it asks the length spec for the
 * length at an offset, copies that slice and returns the next offset. Building goes through
 * computeData. It calls the subclass's computeFieldData only when no bytes are held, runs the
 * afterComputeData hook, then lets the length spec pad or trim the bytes. getFieldData supplies
 * the bytes for Element's serialization and returns an empty FieldData when the field is absent or
 * unset.
 */
package com.telrinia.globaltools.mgp.domain;

import com.telrinia.globaltools.edt.util.EdtBuffer;
import com.telrinia.globaltools.edt.util.EdtConvert;
import com.telrinia.globaltools.mgp.domain.datatype.Formatter;
import com.telrinia.globaltools.mgp.exceptions.MessageDataException;
import com.telrinia.globaltools.mgp.exceptions.PredicateException;

import java.util.Arrays;

public abstract class Field extends ChildElement {
	protected FieldLength lengthSpec;
	/**
	 * Stays null until setData, setFieldData or a subclass's computeFieldData fills it.
	 */
	protected FieldData data;

	protected Formatter dataType;

	protected Field(String name, String description, FieldLength lengthSpec, Formatter dataType) {
		super(name, description);
		this.lengthSpec = lengthSpec;
		this.dataType = dataType;
	}

	public Field(Container parent, String name, String description, FieldLength lengthSpec, Formatter formatType) {
		super(parent, name, description);
		this.lengthSpec = lengthSpec;
		this.dataType = formatType;
	}

	@Override
	protected ChildElement copy(Element parent) {
		if (Container.class.isInstance(parent))
			return duplicateField((Container) parent);
		else
			throw new Error(new StringBuilder(parent.getClass().getName()).append(" is not a Filed container.")
					.toString());

	}

	protected abstract ChildElement duplicateField(Container parent);

	/**
	 * Besides the inherited copying, the length spec receives the copied element and the copy's
	 * own length spec.
	 */
	protected void copyDependencies(ChildElement copiedElement, ChildElement copiedChild) {
		super.copyDependencies(copiedElement, copiedChild);
		this.lengthSpec.copyDependencies(copiedElement, ((Field) copiedChild).lengthSpec);
	}

	// Takes this field's slice starting at 'from'; a short input keeps only the bytes available.
	protected int setData(byte[] data, int from) throws MessageDataException {
		int length = this.lengthSpec.getLength(data, from);
		if (length < 0)
			throw new MessageDataException(new StringBuilder("Invalid length [").append(length)
					.append("] for Field [").append(this.getName()).append("]").toString());

		// The returned offset is from + length even when fewer bytes were available. For example,
		// with 10 input bytes, from 8 and length 5, two bytes are copied and 13 is returned.
		int to = length + from;

		// When from lies past the end of the input, the previous data is left untouched.
		if (data.length - from >= 0) {
			int available = data.length - from;
			// The capacity is capped at the spec length. For example, length 5 with 2 bytes
			// available gives min(5, max(2, 2100)) = 5.
			this.data = new FieldData(Math.min(length, Math.max(available, FieldData.DEFAULT_DATA_SIZE)));

			if (available >= length)
				this.data.appendData(Arrays.copyOfRange(data, from, from + length));
			else
				this.data.appendData(Arrays.copyOfRange(data, from, data.length));
		}
		return to;
	}

	/**
	 * Absent or unset fields yield a zero-length FieldData, so a parent's concatenation adds
	 * nothing for them.
	 */
	protected final FieldData getFieldData() throws MessageDataException {
		try {
			if (this.isPresent() && this.data != null)
				return this.data;
		} catch (PredicateException e) {
			throw new MessageDataException(e.getMessage(), e);
		}
		return new FieldData(0);
	}

	protected void setFieldData(FieldData data) {
		this.data = data;
	}

	public void setData(EdtBuffer data) throws MessageDataException {
		setData(data.getRealData());
	}

	/**
	 * The length is read from the given bytes at offset 0. Longer input only prints a warning to
	 * standard output, and setData(data, 0) still keeps just the spec length.
	 */
	public void setData(byte... data) throws MessageDataException {
		int fieldLength = this.lengthSpec.getLength(data, 0);
		if (data.length > fieldLength) {
			System.out.println(new StringBuilder("Data to set for Field [").append(this.getName())
					.append("] is longer than specification length").append("\nData length: ").append(data.length)
					.append("\nField Length: ").append(fieldLength).toString());
		}
		setData(data, 0);
	}

	public Formatter getDataType() {
		return this.dataType;
	}

	public void setDataType(Formatter dataType) {
		this.dataType = dataType;
	}

	/**
	 * Bytes already held are kept rather than recomputed. The hook always runs, and then the
	 * length spec pads or trims the bytes to its bounds.
	 */
	public void computeData() throws MessageDataException {
		if (!this.isDataAvilable())
			computeFieldData();

		afterComputeData(this);

		if (this.lengthSpec != null)
			this.lengthSpec.adjustLength(this.data);
	}

	public abstract void computeFieldData() throws MessageDataException;

	public void afterComputeData(Field field) throws MessageDataException {

	}

	/**
	 * An empty buffer counts as not available, so computeData will call computeFieldData again.
	 */
	public boolean isDataAvilable() {
		return this.data == null ? false : this.data.length() > 0;
	}

	public String toString(int indentLevel) {
		StringBuilder nl = Element.getNewLineSB(indentLevel);
		StringBuilder sb = new StringBuilder();
		sb.append(super.toString(indentLevel));

		sb.append(nl).append("FieldData=")
				.append(this.data == null ? "null" : EdtConvert.bytesToHexString(this.data.getBytes(), 1));
		return sb.toString();
	}

	/**
	 * Formats the bytes from getData, which are empty when the field is absent.
	 */
	public String getFormattedData() throws Exception {
		if (this.dataType != null)
			return this.dataType.format(this.getData());

		return "";
	}

	public FieldLength getLength() {
		return this.lengthSpec;
	}

	public boolean equals(Object obj) {
		// Element equality must hold first; then the length specs must be equal and so must the
		// bytes, where two null data count as equal.
		if (!super.equals(obj))
			return false;

		Field mfs = (Field) obj;
		if (this.lengthSpec.equals(mfs.lengthSpec)
				&& (this.data == null ? mfs.data == null : this.data.equals(mfs.data)))
			return true;

		return false;
	}

	public int hashCode() {
		return this.lengthSpec.hashCode() + (this.data == null ? 0 : this.data.hashCode());
	}
}
