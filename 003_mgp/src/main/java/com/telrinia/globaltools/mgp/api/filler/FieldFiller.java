/*
 * Holds the bytes for one field and writes them into it with setData; it also reports which other
 * field supplies that field's length, so its value can be set first.
 */
package com.telrinia.globaltools.mgp.api.filler;

import com.telrinia.globaltools.mgp.domain.ChildElement;
import com.telrinia.globaltools.mgp.domain.Field;
import com.telrinia.globaltools.mgp.domain.Message;
import com.telrinia.globaltools.mgp.domain.extensions.LengthDeterminedByFieldValue;
import com.telrinia.globaltools.mgp.exceptions.MessageDataException;

import java.util.List;

public class FieldFiller extends AbstractFiller<Field>
{

	private byte[] data;

	public FieldFiller(byte... data)
	{
		this.data = data;
	}

	@Override
	public <T extends ChildElement>
	void fill(T messageElement) throws MessageDataException
	{
		// Any element that is not a Field is refused with MessageDataException.
		if (!Field.class.isInstance(messageElement))
			throw new MessageDataException("Wrong Element Type");

		((Field) messageElement).setData(data);
	}

	@Override
	public void fill(Message m, String elementName) throws MessageDataException
	{
		fill(m,elementName,Field.class);
	}

	@Override
	public String checkDependencies(Message m, String name)
	{
		// Only the first field of that name in the protocol is checked, and none found throws
		// IndexOutOfBoundsException; if its length comes from another field's value, that field's
		// name is returned, otherwise an empty string.
		List<Field> fields = m.getProtocol().findChildElement(Field.class, name);
		if(fields.get(0).getLength() instanceof LengthDeterminedByFieldValue)
			return ((LengthDeterminedByFieldValue)fields.get(0).getLength()).getFieldValueHolder().getName();
		return "";
	}

}
