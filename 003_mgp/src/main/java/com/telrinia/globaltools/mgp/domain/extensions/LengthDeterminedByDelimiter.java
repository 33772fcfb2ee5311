/*
 * Length spec for a field ended by a delimiter byte sequence. On encoding, the delimiter is
 * appended after the parent's adjustment. On decoding, the length is found by scanning for the
 * first delimiter, and the returned length includes the delimiter. Minimum and maximum are stored
 * as given.
 */
package com.telrinia.globaltools.mgp.domain.extensions;

import com.telrinia.globaltools.edt.util.EdtBuffer;
import com.telrinia.globaltools.mgp.domain.ChildElement;
import com.telrinia.globaltools.mgp.domain.FieldData;
import com.telrinia.globaltools.mgp.domain.FieldLength;
import com.telrinia.globaltools.mgp.exceptions.MessageDataException;

import java.util.Arrays;

/**
 * A delimiter is written at the end of data in order to indicate where the data ends.
 *
 */
public class LengthDeterminedByDelimiter extends FieldLength {
	
	private FieldData delimiter;
	private int maxLength;
	private int minLength;
	
	public LengthDeterminedByDelimiter(FieldData delimiter, int maxLength, int minLength, PaddingData padding) {
		super(padding);
		this.delimiter = delimiter;
		this.maxLength = maxLength;
		this.minLength = minLength;
	}


	@Override
	public void adjustLength(FieldData data) throws MessageDataException{
		super.adjustLength(data);
		// Null data gets no delimiter.
		if(data != null) {
			data.appendData(delimiter.getBytes());
		}
	}

	@Override
	public int getMaxLength() {
		return maxLength;
	}

	@Override
	public int getMinLength() {
		return minLength;
	}

	@Override
	protected EdtBuffer calculateLength(byte[] data, int from) {
		// The loop stops at the last index where a full delimiter still fits, and a negative from
		// starts the scan at 0.
		for(int index = Math.max(from, 0); index < (data.length-delimiter.length()+1); index++){
			byte[] dataAux = Arrays.copyOfRange(data, index, index+delimiter.length());
			if(Arrays.equals(dataAux, delimiter.getBytes())){
			    // Example: delimiter 0D0A, from 2, match at index 5 gives 5+2-2 = 5, that is three
			    // data bytes plus the delimiter.
			    return new EdtBuffer(FieldData.convertToByteArray(index+delimiter.length()-from));
			}
		}
		
		// With no match, the result is data length plus delimiter length plus minimum length,
		// which is more than the bytes remaining after from.
		return new EdtBuffer(FieldData.convertToByteArray((data.length+delimiter.length()+this.getMinLength())));
	}
	
	@Override
	public boolean equals(Object obj) {
		if(!LengthDeterminedByDelimiter.class.isInstance(obj)) {
			return false;
		}
		LengthDeterminedByDelimiter ldbd = (LengthDeterminedByDelimiter)obj;
		if(this.delimiter.equals(ldbd.delimiter) && this.maxLength == ldbd.maxLength && this.minLength == ldbd.minLength && super.equals(ldbd)) {
			return true;
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		return super.hashCode() + this.maxLength + this.minLength + this.delimiter.hashCode();
	}
	
	@Override
	protected void copyDependencies(ChildElement copiedElement, FieldLength copiedLength) {
	
	}
}
