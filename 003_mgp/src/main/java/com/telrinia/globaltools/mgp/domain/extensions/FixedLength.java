/*
 * Length spec for a field whose size never varies. Minimum and maximum are the same stored value,
 * and calculateLength ignores the data and returns that value as bytes.
 */
package com.telrinia.globaltools.mgp.domain.extensions;

import com.telrinia.globaltools.edt.util.EdtBuffer;
import com.telrinia.globaltools.mgp.domain.ChildElement;
import com.telrinia.globaltools.mgp.domain.FieldData;
import com.telrinia.globaltools.mgp.domain.FieldLength;

public final class FixedLength extends FieldLength {

	private int length;
	
	public FixedLength(int length, PaddingData padding) {
		super(padding);
		this.length = length;
	}

	@Override
	public int getMaxLength() {
		return length;
	}

	@Override
	public int getMinLength() {
		return length;
	}
	
	@Override
	public boolean equals(Object obj) {
		if(!FixedLength.class.isInstance(obj)) {
			return false;
		}
		FixedLength fls = (FixedLength)obj;
		// The parent's equality check must also pass, so two specs with equal lengths but
		// different padding can differ.
		if(super.equals(obj) && this.length == fls.length) {
			return true;
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		return super.hashCode() + this.length;
	}
	
	@Override
	protected EdtBuffer calculateLength(byte[] data, int from) {
		byte[] fieldData = FieldData.convertToByteArray(this.length);
		return new EdtBuffer(fieldData);
	}
	
	@Override
	protected void copyDependencies(ChildElement copiedElement, FieldLength copiedLength) {
		
	}
}
