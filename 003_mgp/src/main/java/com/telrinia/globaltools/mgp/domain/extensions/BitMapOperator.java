/*
 * Tests one bit of the operand and answers with the shared TRUE or FALSE buffer. The first
 * argument holds a bit index counted from the most significant bit of byte 0.
 */
package com.telrinia.globaltools.mgp.domain.extensions;

import com.telrinia.globaltools.edt.util.EdtBuffer;
import com.telrinia.globaltools.mgp.domain.FieldData;
import com.telrinia.globaltools.mgp.domain.FunctionOperator;
import com.telrinia.globaltools.mgp.domain.datatype.Formatter;
import com.telrinia.globaltools.mgp.domain.datatype.NumberingSystemFormatter;
import com.telrinia.globaltools.mgp.exceptions.PredicateException;

/**
 * It operates by indicating if the bit of the operand's data at the position given by the first argument is set or not.
 */
public class BitMapOperator implements FunctionOperator.Operator{
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Formatter getDataType() {
		return new NumberingSystemFormatter(NumberingSystemFormatter.Types.BINARY, " ");
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public EdtBuffer operate(EdtBuffer operand, EdtBuffer... arguments) throws PredicateException {
		// With no argument, the operand is returned unchanged rather than a boolean buffer.
		if(arguments.length == 0){
			return operand;
		}
		
		int bitPosition = FieldData.convertToInteger(arguments[0].getRealData());
		// For index 10: byte 10/8 = 1, and the mask shift is 7-(10%8) = 5, giving 0x20, the
		// third-highest bit of the second byte.
		int bytePosition = BitmapField.getByteOrder(bitPosition);
		byte bitOrder = BitmapField.getBitMask(bitPosition);
		
		boolean ret = (operand.getRealData()[bytePosition] & bitOrder) == bitOrder;
		
		return ret ? FunctionOperator.TRUE_EDT_BUFFER : FunctionOperator.FALSE_EDT_BUFFER;
	}
	
	@Override
	public String toString(){
		return this.getClass().getSimpleName();
	}
}
