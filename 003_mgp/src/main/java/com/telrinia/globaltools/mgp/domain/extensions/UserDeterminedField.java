/*
 * A field whose data is never computed: computeFieldData passes null instead of a value, so the
 * data has to be supplied from outside. getTemplate builds a Template whose getNewElement
 * replicates the template instance under a given parent. duplicateField and cleanDownData take
 * part in copying and clearing, as they do for other fields.
 */
package com.telrinia.globaltools.mgp.domain.extensions;

import com.telrinia.globaltools.mgp.domain.ChildElement;
import com.telrinia.globaltools.mgp.domain.Container;
import com.telrinia.globaltools.mgp.domain.Element;
import com.telrinia.globaltools.mgp.domain.Field;
import com.telrinia.globaltools.mgp.domain.FieldLength;
import com.telrinia.globaltools.mgp.domain.datatype.Formatter;
import com.telrinia.globaltools.mgp.domain.templates.Template;
import com.telrinia.globaltools.mgp.exceptions.MessageDataException;

/**
 * A Field which has no data of its own. The data will be given separately by the user at any time.
 * 
 * 
 *
 */
public class UserDeterminedField extends Field {

    /**
     * This is a non-static inner class, so each instance is bound to an enclosing
     * UserDeterminedField; that is why getTemplate creates one with referenceElement.new.
     */
    private final class TemplateUserDeterminedField extends UserDeterminedField implements Template<UserDeterminedField> {
        public TemplateUserDeterminedField(String name, String description, FieldLength lengthSpec, Formatter dataType) {
            super(name, description, lengthSpec, dataType);
        }

        /**
         * Replication method
         * 
         * @return
         */
        @Override
		public UserDeterminedField getNewElement(Element parent)
        {
            // replicate is inherited through UserDeterminedField, and the cast relies on it
            // returning a UserDeterminedField.
            return (UserDeterminedField) super.replicate(parent);
        }

    }
    
    
    public static Template<UserDeterminedField> getTemplate(String name, String description, FieldLength lengthSpec, Formatter dataType)
    {
        // This object only serves as the enclosing instance for the template; the template itself
        // is built from the same arguments.
        final UserDeterminedField referenceElement = new UserDeterminedField(name, description, lengthSpec, dataType);

        return referenceElement.new TemplateUserDeterminedField(name, description, lengthSpec, dataType);
    }
    
    /**
     * Constructor for Element Template
     * 
     * @param name
     * @param description
     * @param lengthSpec
     * @param dataType
     */
    protected UserDeterminedField(String name, String description, FieldLength lengthSpec, Formatter dataType)
    {
        // Parentless constructor, used for template instances.
        super(name, description, lengthSpec, dataType);
    }

	/**
	 * C.
	 * 
	 * @param parent
	 * @param name
	 * @param description
	 * @param lengthSpec
	 */
	public UserDeterminedField(Container parent, String name, String description, FieldLength lengthSpec, Formatter dataType) {
		super(parent, name, description, lengthSpec, dataType);

	}

    /**
     * Passes null to setFieldData instead of computing a value.
     */
    @Override
	public void computeFieldData() throws MessageDataException
	{
	    //It's user determined
        this.setFieldData(null);
	}

    @Override
    protected ChildElement duplicateField(Container parent)
    {
        // The copy gets the same name, description, length spec and data type, but no data is
        // passed to it.
        return new UserDeterminedField(parent, this.name, this.description, this.lengthSpec, this.dataType);
    }

    @Override
    protected void cleanDownData()
    {
    	this.data = null;
    }
}
