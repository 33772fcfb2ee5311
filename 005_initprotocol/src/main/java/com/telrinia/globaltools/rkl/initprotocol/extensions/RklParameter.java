package com.telrinia.globaltools.rkl.initprotocol.extensions;

import com.telrinia.globaltools.mgp.domain.Container;
import com.telrinia.globaltools.mgp.domain.FieldLength;
import com.telrinia.globaltools.mgp.domain.datatype.Formatter;
import com.telrinia.globaltools.mgp.domain.datatype.NumberingSystemFormatter;
import com.telrinia.globaltools.mgp.domain.extensions.FixedLength;
import com.telrinia.globaltools.mgp.domain.extensions.OtherElementLengthAsValue;
import com.telrinia.globaltools.mgp.domain.extensions.PaddingData;
import com.telrinia.globaltools.mgp.domain.extensions.UserDeterminedField;

/**
 * Builds the structure of Container and specifies the leaf values.
 */
public final class RklParameter {
	private RklParameter(){
	}
	
	/**
	 * Uses RklParameterDataLength, so the data may be any length up to size and the length field
	 * reports the actual size.
	 */
	public static Container buildDynamicParameter( Container parentContainer, String parameterName,
			String fieldName, int size, Formatter formatter) {
		Container paramContainer = new Container(parentContainer, parameterName + "-Parameter", fieldName);
		initialize(paramContainer, new RklParameterDataLength(size),parameterName, formatter);
		return paramContainer;
	}
		
	/**
	 * Builds a Container for a RKL parameter
	 * @param parentContainer the parent container
	 * @param size the size of the parameter in bytes
	 * @param parameterName or data description
	 * @param fieldName field identifier
	 * @param formatter if required
	 * @return Container with required params
	 */
	public static Container buildParameter( Container parentContainer, int size, String parameterName,
			String fieldName, NumberingSystemFormatter formatter) {
		Container paramContainer = new Container(parentContainer, parameterName + "-Parameter", fieldName);
		
		// Fixed length with no padding: data must fill exactly size bytes.
		initialize(paramContainer,new FixedLength(size, null),parameterName,formatter);
	
		return paramContainer;
	}
	
	/**
	 * Initilizes a parametter with specified size, parameter name and formatter
	 * @param paramContainer the parameter container
	 * @param lengthLimiter limits the length
	 * @param parameterName or data description
	 * @param formatter if required
	 */
	protected static void initialize(Container paramContainer, FieldLength lengthLimiter, final String parameterName,
			Formatter formatter) {
		// Defaults to hex display, such as "0x%s".
		if(formatter == null){
			formatter = new NumberingSystemFormatter(NumberingSystemFormatter.Types.HEXA,"0x%s");
		}
		
		// Each parameter is encoded as a two-byte zero-padded length followed by its data, so the
		// length covers only the data, not itself.
		OtherElementLengthAsValue length = new OtherElementLengthAsValue(paramContainer,
				parameterName + "-length",
				"length",
				new FixedLength(2, new PaddingData((byte) 0x00, true)), 0,
				new NumberingSystemFormatter(NumberingSystemFormatter.Types.NUMERIC, "00"));
		
		UserDeterminedField data =  
				new UserDeterminedField(paramContainer, parameterName,
				"data",lengthLimiter,formatter);
		
		// Without this dependency the length would not track the data and would stay at its
		// initial 0.
		length.addDependency(data);
	}
}
