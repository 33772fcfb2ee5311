/*
 * Renders one byte as false when it is zero and true otherwise, through the format string; more
 * than one byte is refused.
 */
package com.telrinia.globaltools.mgp.domain.datatype;

public class BooleanFormatter extends Formatter {
    
    public BooleanFormatter(String format) {
        super(format);
    }
    
    @Override
    public String format(byte... data) throws Exception {
        if (data.length > 1) {
            throw new IllegalArgumentException("Boolean type uses only one byte.");
        }
        
        return String.format(format, data[0] == 0 ? "false" : "true");
    }
    
}
