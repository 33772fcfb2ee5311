package com.telrinia.globaltools.rkl.initprotocol.extensions;

import com.telrinia.globaltools.edt.util.EdtBuffer;
import com.telrinia.globaltools.mgp.domain.ChildElement;
import com.telrinia.globaltools.mgp.domain.FieldData;
import com.telrinia.globaltools.mgp.domain.FieldLength;
import com.telrinia.globaltools.mgp.exceptions.MessageDataException;

/**
 * It extends FieldLength, returns the length of the data, and keeps in memory the data
 * length for further use. It also provides length feedback for the parameters.
 */
public class RklParameterDataLength extends FieldLength {
	/**
	 * maxLength is the upper bound from the constructor; dataSize is the last length measured from
	 * data.
	 */
	private int maxLength;
	private int dataSize;

	public RklParameterDataLength(int maxLength) {
		super(null);
		this.maxLength = maxLength;
		this.dataSize = 0;
	}

	public int getMaxLength() {
		// Once data has been measured, the limit shrinks to it: maxLength 32 with 10 data bytes
		// gives 10.
		if (dataSize > 0) {
			return Math.min(this.maxLength, this.dataSize);
		} else {
			return maxLength;
		}
	}

	public int getMinLength() {
		return 0;
	}

	protected void copyDependencies(ChildElement copiedElement, FieldLength copiedLength) {
	}

	protected EdtBuffer calculateLength(byte[] data, int fromValue) throws MessageDataException {
		// fromValue 0 means measure the data itself and remember its size for getMaxLength.
		if (fromValue == 0) {
			this.dataSize = data.length;
			byte[] result = FieldData.convertToByteArray(data.length);
			return new EdtBuffer(result);

		} else if (fromValue > 1) {
			// the length sits in the two bytes before 'fromValue'
			byte[] dataSized = new byte[2];
			// Reads the length that precedes the data, for example fromValue 6 copies bytes 4 and
			// 5.
			System.arraycopy(data, fromValue - 2, dataSized, 0, 2);

			return new EdtBuffer(dataSized);
		} else {
			// Position 1 cannot hold a two-byte prefix before it.
			throw new MessageDataException("The value 'from' can't be = 1 ");
		}
	}

}
