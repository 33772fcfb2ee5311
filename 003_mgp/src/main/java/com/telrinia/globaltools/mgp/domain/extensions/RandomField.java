/*
 * Generates a field's bytes at random each time computeFieldData runs, taking the byte count from
 * its length spec. Callers cannot set its data, because setFieldData throws; computeFieldData
 * therefore stores its result through the parent class's setFieldData.
 */
package com.telrinia.globaltools.mgp.domain.extensions;

import com.telrinia.globaltools.edt.util.EdtBuffer;
import com.telrinia.globaltools.mgp.domain.ChildElement;
import com.telrinia.globaltools.mgp.domain.Container;
import com.telrinia.globaltools.mgp.domain.Field;
import com.telrinia.globaltools.mgp.domain.FieldData;
import com.telrinia.globaltools.mgp.domain.FieldLength;
import com.telrinia.globaltools.mgp.domain.datatype.Formatter;
import com.telrinia.globaltools.mgp.exceptions.MessageDataException;

/**
 * RandomField
 * Whenever this field is required, trigger data generation.
 */
public class RandomField extends Field
{

	/**
	 * @param parent
	 * @param name
	 * @param description
	 * @param length
	 */
	public RandomField(Container parent, String name, String description, FieldLength length, Formatter dataType)
	{
		super(parent, name, description, length, dataType);
	}

	/**
	 * @param parent
	 * @param name
	 * @param description
	 * @param length
	 */
	public RandomField(Container parent, String name, String description, int length, Formatter dataType)
	{
		// The int length is wrapped in a FixedLength with null padding.
		super(parent, name, description, new FixedLength(length, null), dataType);
	}

	/* 
	 * @see com.telrinia.globaltools.mgp.domain.Field#computeFieldData()
	 */
	@Override
	public void computeFieldData() throws MessageDataException
	{
		// getLength is called with no data and offset 0, once to size the FieldData and again to
		// size the random buffer.
		FieldData fieldData = new FieldData(lengthSpec.getLength(null,0));
		fieldData.setData(this.fillRandomData(lengthSpec.getLength(null,0)));
		super.setFieldData(fieldData);
	}

	/* 
	 * @see com.telrinia.globaltools.mgp.domain.Field#setFieldData(com.telrinia.globaltools.mgp.domain.FieldData)
	 */
	@Override
	public void setFieldData(FieldData data)
	{
		throw new InternalError("RandomField can not be set. It generates it's data on the fly");
	}

	/* 
	 * @see com.telrinia.globaltools.mgp.domain.GlobalField#duplicateField(com.telrinia.globaltools.mgp.domain.Container)
	 */
	@Override
	protected ChildElement duplicateField(Container parent)
	{
		// The copy shares this field's lengthSpec and dataType objects rather than building new
		// ones.
		return new RandomField(parent,name, description,  lengthSpec, dataType);
	}

	/**
	 * @param length
	 * @return
	 */
	private EdtBuffer fillRandomData(int length)
	{
	    EdtBuffer buffer = new EdtBuffer(length);
		for (int i = 0; i<length;i++)
 		{
 			// Math.random()*1000 lies in [0, 1000), and % 128 brings it into [0, 128), so each
 			// byte is 0 to 127; for example, 0.2 gives 200 % 128 = 72.
 			buffer.insert((byte)((Math.random()*1000) % 128),i);
 		}
 		return buffer;
	}

}
