/*
 * Computes a field's value as the sum of the elements created by the ArrayContainers it depends
 * on, plus a constant, stored as bytes.
 */
package com.telrinia.globaltools.mgp.domain.extensions;

import com.telrinia.globaltools.mgp.domain.ArrayContainer;
import com.telrinia.globaltools.mgp.domain.ChildElement;
import com.telrinia.globaltools.mgp.domain.Container;
import com.telrinia.globaltools.mgp.domain.Element;
import com.telrinia.globaltools.mgp.domain.FieldData;
import com.telrinia.globaltools.mgp.domain.FieldLength;
import com.telrinia.globaltools.mgp.domain.datatype.Formatter;
import com.telrinia.globaltools.mgp.exceptions.MessageDataException;

public class ArrayContainerLengthAsValue extends OtherElementLengthAsValue {

	public ArrayContainerLengthAsValue(Container parent, String name, String description, FieldLength lengthSpec,
			int constant, Formatter dataType) {
		super(parent, name, description, lengthSpec, constant, dataType);
	}

	@Override
	public void computeFieldData() throws MessageDataException {
		int length = 0;
		for (Element mfs : getDependencies()) {
			// Each dependency must be an ArrayContainer or the cast fails. For example, arrays
			// with 3 and 4 elements and constant 1 give 8.
			length += ((ArrayContainer) mfs).getElementCreated();
		}

		byte[] bytes = FieldData.convertToByteArray(length + getConstant());

		setFieldData(new FieldData(bytes));
	}
	
	@Override
	protected ChildElement duplicateField(Container parent) {
		return new ArrayContainerLengthAsValue(
				parent, name, description, lengthSpec, getConstant(), dataType);
	}
}
