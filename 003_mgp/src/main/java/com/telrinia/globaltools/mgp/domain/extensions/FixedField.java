package com.telrinia.globaltools.mgp.domain.extensions;

import com.telrinia.globaltools.edt.util.EdtConvert;
import com.telrinia.globaltools.mgp.domain.ChildElement;
import com.telrinia.globaltools.mgp.domain.Container;
import com.telrinia.globaltools.mgp.domain.Field;
import com.telrinia.globaltools.mgp.domain.FieldData;
import com.telrinia.globaltools.mgp.domain.datatype.Formatter;
import com.telrinia.globaltools.mgp.exceptions.MessageDataException;

import java.util.Arrays;

/**
 * Constant data. It can not be configured since it is defined in the constructor.
 * When decoding, the incoming bytes are checked against this data.
 */
public final class FixedField extends Field {

    public FixedField(Container parent, String name, String description, FieldData data, Formatter dataType) {
        // The length always equals the constant's length, with no padding.
        super(parent, name, description, new FixedLength(data.length(), null), dataType);
        // The super call is required because this class's own setFieldData always throws.
        super.setFieldData(data);
    }

    @Override
    protected ChildElement duplicateField(Container parent) {
        // The copy shares the same FieldData instance.
        return new FixedField(parent, this.name, this.description, this.data, this.dataType);
    }
    
    @Override
    public void setFieldData(FieldData data) {
        // Any later attempt to change the constant fails with an Error, not a checked exception.
        throw new InternalError("FixedField can only sets its data through its constructor method.");
    }
    
    /**
     * Does nothing. {@link FixedField} data is given through the constructor.
     */
    @Override
    public void computeFieldData() throws MessageDataException {
        return;
    }
    
    /**
     * Does not store the decoded data within {@link Field#data} since it is the same.
     * 
     * @param fromData Stream message to be decoded.
     * @param fromIndex At which byte position of fromData the field should be decoded.
     * @return Next byte position
     */
    @Override
    public int setData(byte[] fromData, int fromIndex) throws MessageDataException {
        // The incoming bytes must match the constant exactly, or decoding stops with a
        // MessageDataException; a match leaves the stored data as is.
        int to = lengthSpec.getLength(fromData, fromIndex) + fromIndex;
		byte[] decoded = Arrays.copyOfRange(fromData, fromIndex, to);
		if(!Arrays.equals(this.data.getBytes(), decoded)) {
			throw new MessageDataException(
					"Wrong fixed data \n" 
					+ "Field: " + this.getName() + "\n"
					+ "Expected data: " + EdtConvert.bytesToHexString(this.data.getBytes(), 1) + "\n"
					+ "Decoded data: " + EdtConvert.bytesToHexString(decoded, 1));
		}		
        return to;
    }
}
