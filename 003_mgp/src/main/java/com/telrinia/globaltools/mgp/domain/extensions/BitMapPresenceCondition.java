/*
 * A presence condition that applies the bitmap operator to a BitmapField's data. It holds when the
 * result equals the TRUE buffer fixed as the expected result in the constructor.
 */
package com.telrinia.globaltools.mgp.domain.extensions;

import com.telrinia.globaltools.edt.util.EdtBuffer;
import com.telrinia.globaltools.mgp.domain.Condition;
import com.telrinia.globaltools.mgp.domain.FunctionOperator;
import com.telrinia.globaltools.mgp.exceptions.MessageDataException;
import com.telrinia.globaltools.mgp.exceptions.PredicateException;

import java.util.Arrays;

public class BitMapPresenceCondition extends Condition{

	public BitMapPresenceCondition(BitmapField flags, BitMapOperator operator, EdtBuffer argument) {
		super(flags, operator, argument, FunctionOperator.TRUE_EDT_BUFFER);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean canEvaluate() throws PredicateException {
		return super.canEvaluate();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean evaluate() throws PredicateException {
		try {
			// Failures while reading the operand's data are rethrown as PredicateException,
			// keeping the declared exception type.
			EdtBuffer ret = operation.apply(operand.getEdtBuffer());
			// The comparison is byte by byte, so only a result with exactly the TRUE buffer's
			// bytes counts as present.
			return Arrays.equals(ret.getRealData(), expectedResult.getRealData()); 
		} catch (MessageDataException e) {
			throw new PredicateException(e.getMessage(), e);
		}
	}
}
