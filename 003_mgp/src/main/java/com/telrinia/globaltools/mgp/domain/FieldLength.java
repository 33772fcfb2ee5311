/*
 * FieldLength is an abstract length spec for a Field. Subclasses supply the minimum and maximum
 * lengths and read the raw length bytes from input at an offset. getLength passes those bytes
 * through an optional Operation chain and reads the result as a big-endian int, which
 * Field.setData uses to cut its slice. adjustLength uses the bounds and the padding to make a
 * field's bytes fit, and copyDependencies lets subclasses repoint their state when a field is
 * copied.
 */
package com.telrinia.globaltools.mgp.domain;

import com.telrinia.globaltools.edt.util.EdtBuffer;
import com.telrinia.globaltools.mgp.domain.extensions.PaddingData;
import com.telrinia.globaltools.mgp.exceptions.MessageDataException;
import com.telrinia.globaltools.mgp.exceptions.PredicateException;

public abstract class FieldLength {
	protected PaddingData padding;

	/**
	 * When null, the raw length from calculateLength is used as is.
	 */
	protected Operation lengthOperation;

	public FieldLength(PaddingData padding) {
		this.padding = padding;
	}

	public abstract int getMaxLength();

	public abstract int getMinLength();

	/**
	 * Final, so every subclass's raw length passes through the operation chain and the integer
	 * conversion. A PredicateException from an operation is rethrown as MessageDataException.
	 */
	public final int getLength(byte[] data, int index) throws MessageDataException {
		EdtBuffer length = calculateLength(data, index);
		if (this.lengthOperation != null) {
			try {
				length = this.lengthOperation.apply(length);
			} catch (PredicateException e) {
				throw new MessageDataException(e.getMessage(), e);
			}
		}
		// At most the last four length bytes are read, big-endian.
		return FieldData.convertToInteger(length.getRealData());
	}

	protected abstract EdtBuffer calculateLength(byte[] data, int index) throws MessageDataException;

	public PaddingData getPadding() {
		return this.padding;
	}

	public void setPadding(PaddingData padding) {
		this.padding = padding;
	}

	public void addLengthOperation(Operation operation) {
		// The first operation is stored as is; later ones are joined through chain on the existing
		// operation.
		if (this.lengthOperation == null)
			this.lengthOperation = operation;
		else
			this.lengthOperation = this.lengthOperation.chain(operation);
	}

	protected abstract void copyDependencies(ChildElement copiedElement, FieldLength copiedLength);

	/**
	 * A null FieldData is skipped without error.
	 */
	public void adjustLength(FieldData data) throws MessageDataException {
		if (data != null) {
			data.adjustSize(getMinLength(), getMaxLength(), this.getPadding());
		}
	}

	public String toString(int indentLevel) {
		StringBuilder indent = new StringBuilder();
		for (int i = 0; i < indentLevel; i++)
			indent.append("\t");

		String nl = new StringBuilder("\n").append(indent.toString()).toString();

		return new StringBuilder("[").append(nl).append("Type=").append(this.getClass().getSimpleName()).append(nl)
				.append("Padding=").append(this.padding == null ? "null" : this.padding.toString()).append(nl)
				.append("LeftPadded=").append(this.padding == null ? "null" : this.padding.isLeftPadding()).append(nl)
				.append("]").toString();
	}

	/**
	 * Only clears the padding, so afterwards adjustLength throws whenever the data falls outside
	 * the bounds.
	 */
	public final void remove() {
		this.padding = null;
	}

	public String toString() {
		return this.toString(0);
	}

	/**
	 * Compares the minimum, maximum and padding; the length operation is not part of equality.
	 */
	public boolean equals(Object obj) {
		if (!FieldLength.class.isInstance(obj))
			return false;

		FieldLength fls = (FieldLength) obj;
		if (this.getMaxLength() == fls.getMaxLength() && this.getMinLength() == fls.getMinLength()
				&& (this.padding == null ? fls.padding == null : this.padding.equals(fls.padding)))
			return true;

		return false;
	}

	public int hashCode() {
		return getMaxLength() + getMinLength() + (this.padding == null ? 0 : this.padding.hashCode());
	}
}
