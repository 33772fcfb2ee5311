/*
 * A FieldData that also records whether padding goes on the left; each constructor builds the data
 * through a FieldData constructor and then stores the flag.
 */
package com.telrinia.globaltools.mgp.domain.extensions;

import com.telrinia.globaltools.mgp.domain.FieldData;

public class PaddingData extends FieldData {
	
	private boolean leftPadding;

	public PaddingData(boolean leftPadding) {
		super(0);
		this.leftPadding = leftPadding;
	}

	public PaddingData(byte data, boolean leftPadding) {
		super(1);
		// Appends the single padding byte to the data created by super(1).
		this.data.append(data);
		this.leftPadding = leftPadding;
	}

	public PaddingData(byte[] data, boolean leftPadding) {
		super(data);
		this.leftPadding = leftPadding;
	}

	public PaddingData(int size, boolean leftPadding) {
		super(size);
		this.leftPadding = leftPadding;
	}

	public boolean isLeftPadding() {
		return this.leftPadding;
	}
}
