package com.telrinia.globaltools.mgp.domain.extensions;

import com.telrinia.globaltools.edt.util.EdtBuffer;
import com.telrinia.globaltools.mgp.domain.ChildElement;
import com.telrinia.globaltools.mgp.domain.Field;
import com.telrinia.globaltools.mgp.domain.FieldData;
import com.telrinia.globaltools.mgp.domain.FieldLength;
import com.telrinia.globaltools.mgp.exceptions.MessageDataException;

import java.util.List;
import java.util.Objects;

/**
 * The length of this FieldValue is given by the value of another FieldValue in the message format
 * 
 */
public class LengthDeterminedByFieldValue extends FieldLength
{
	private Field fieldValueHolder;
	private boolean isOffset;

	/**
	 * @param fieldValueHolder Field whose value gives the length
	 * @param isOfset if true, one is added to the retrieved field value
	 */
	public LengthDeterminedByFieldValue(Field fieldValueHolder, boolean isOfset)
	{
		// No padding is passed to the superclass for this length type.
		super(null);
		this.fieldValueHolder = fieldValueHolder;
		this.isOffset = isOfset; 
	}

	/**
	 * Retrieve the Field holding the value this LengthSpec requires.
	 */
	public Field getFieldValueHolder()
	{
		return fieldValueHolder;
	}

	/* 
	 * @see com.telrinia.globaltools.mgp.domain.FieldLength#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (!LengthDeterminedByFieldValue.class.isInstance(obj))
		{
			return false;
		}
		LengthDeterminedByFieldValue ldbv = (LengthDeterminedByFieldValue) obj;
		if (Objects.equals(this.fieldValueHolder, ldbv.fieldValueHolder) && this.isOffset == ldbv.isOffset
				&& super.equals(ldbv))
		{
			return true;
		}
		return false;
	}

	/* 
	 * @see com.telrinia.globaltools.mgp.domain.FieldLength#hashCode()
	 */
	@Override
	public int hashCode()
	{
		return super.hashCode() + Objects.hashCode(this.fieldValueHolder);
	}

	/* 
	 * @see com.telrinia.globaltools.mgp.domain.FieldLength#getMaxLength()
	 */
	@Override
	public int getMaxLength()
	{
		try
		{
			// The length depends on the holder's current value, so max and min always agree and
			// change as that value changes.
			return this.getLength(null, 0);
		}
		catch (MessageDataException e)
		{
			e.printStackTrace();
		}
		return 0;
	}

	/* 
	 * @see com.telrinia.globaltools.mgp.domain.FieldLength#getMinLength()
	 */
	@Override
	public int getMinLength()
	{
		try
		{
			return this.getLength(null, 0);
		}
		catch (MessageDataException e)
		{
			e.printStackTrace();
		}
		return 0;
	}

	/* 
	 * @see com.telrinia.globaltools.mgp.domain.FieldLength#calculateLength(byte[], int)
	 */
	@Override
	protected EdtBuffer calculateLength(byte[] data, int from) throws MessageDataException
	{
		// Without a holder the length is -1, or 0 when isOffset is set.
		int length = -1;
		if (this.fieldValueHolder != null)
		{
			length = FieldData.convertToInteger(fieldValueHolder.getData());
		}
		if (this.isOffset)
		{
			// An offset adds one; for example, a holder value of 4 gives length 5.
			length++;
		}

		byte[] fieldData = FieldData.convertToByteArray(length);

		return new EdtBuffer(fieldData);
	}

	/* 
	 * @see com.telrinia.globaltools.mgp.domain.FieldLength#copyDependencies(com.telrinia.globaltools.mgp.domain.ChildElement, com.telrinia.globaltools.mgp.domain.FieldLength)
	 */
	@Override
	protected void copyDependencies(ChildElement copiedElement, FieldLength copiedLength)
	{
		// If no single Field with this name is found, or there is no holder, the copy keeps the
		// holder it was given when it was built.
		if (fieldValueHolder == null)
			return;
		List<Field> found = copiedElement.findChildElement(Field.class, fieldValueHolder.getName());
		if (found.size() == 1)
		{
			((LengthDeterminedByFieldValue) copiedLength).fieldValueHolder = found.get(0);
		}
	}
}
