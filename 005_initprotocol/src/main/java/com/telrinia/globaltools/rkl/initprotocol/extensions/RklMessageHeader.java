package com.telrinia.globaltools.rkl.initprotocol.extensions;

import com.telrinia.globaltools.mgp.domain.Container;
import com.telrinia.globaltools.mgp.domain.FieldData;
import com.telrinia.globaltools.mgp.domain.datatype.NumberingSystemFormatter;
import com.telrinia.globaltools.mgp.domain.extensions.FixedField;
import com.telrinia.globaltools.mgp.domain.extensions.FixedLength;
import com.telrinia.globaltools.mgp.domain.extensions.OtherElementLengthAsValue;
import com.telrinia.globaltools.mgp.domain.extensions.PaddingData;
import com.telrinia.globaltools.rkl.initprotocol.api.RklInitMessageType;

import java.util.List;

/**
 * Builds the header: a two-byte length followed by the two-byte command Id.
 */
public final class RklMessageHeader {
	private RklMessageHeader()
	{}
	
	/**
	 * Creates the Header sub structure of a message
	 * @param parent the parent container
	 * @param messageType RKL Message Type
	 */
	public static Container buildRklMessageHeader (Container parent, RklInitMessageType messageType) {
		// Header containers are named after the message type, which is also what findChildElement
		// lookups work on.
		Container headerContainer = new Container(parent, "Header", messageType.getName());
		initialize(headerContainer, messageType);
		return headerContainer;
	}	
	
	public static void addLengthDependency(Container headerContainer, Container paramContainer) {
		// Assumes exactly the "length" field made in initialize exists; get(0) throws if the
		// header was not built by this class.
		List<OtherElementLengthAsValue> lengthFields = headerContainer.findChildElement("length");
		lengthFields.get(0).addDependency(paramContainer);
	}
	
	/**
	 * Initializes specifies element required to build an Header for a Sub command 07
	 * @param headerContainer RKL Header data
	 * @param messageType RKL Message Type 
	 */
	private static void initialize(Container headerContainer, RklInitMessageType messageType) {
		
		// Two-byte length, zero padded, whose value is the total length of its dependencies: the
		// command Id plus every parameter added through addLengthDependency.
		OtherElementLengthAsValue length = new OtherElementLengthAsValue(headerContainer, "length",
				"length",
				new FixedLength(2, new PaddingData((byte) 0x00, true)), 0,
				new NumberingSystemFormatter(NumberingSystemFormatter.Types.NUMERIC, "00"));
		
		// For SEND_STATE and FINAL_STATE the command is null, so the Id field gets null data.
		FixedField commandId = new FixedField(headerContainer, "Id", messageType.getName(),
				new FieldData(messageType.getCommand()),
				new NumberingSystemFormatter(NumberingSystemFormatter.Types.HEXA, "0x%s"));
		
		// The Id counts toward the length, so a header with no parameters reports 2.
		length.addDependency(commandId);
	}

}
