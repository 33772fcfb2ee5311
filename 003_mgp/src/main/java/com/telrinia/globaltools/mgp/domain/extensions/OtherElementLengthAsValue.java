package com.telrinia.globaltools.mgp.domain.extensions;

import com.telrinia.globaltools.mgp.domain.ChildElement;
import com.telrinia.globaltools.mgp.domain.Container;
import com.telrinia.globaltools.mgp.domain.Element;
import com.telrinia.globaltools.mgp.domain.Field;
import com.telrinia.globaltools.mgp.domain.FieldData;
import com.telrinia.globaltools.mgp.domain.FieldLength;
import com.telrinia.globaltools.mgp.domain.datatype.Formatter;
import com.telrinia.globaltools.mgp.exceptions.MessageDataException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The value can be set as : Other Field/Container's Length + Constant Value.
 * 
 * This will be tedious if the other Field/Container's 
 *      is a container which itemsize depends on a Element Length
 *      is a Field with a LengthSpec
 */
public class OtherElementLengthAsValue extends Field
{
	private int constant;
	private List<ChildElement> dependencies;

	/**
	 * @param parent
	 * @param name
	 * @param description
	 * @param lengthSpec
	 * @param dataType
	 */
	public OtherElementLengthAsValue(Container parent, String name, String description, FieldLength lengthSpec, int constant, Formatter dataType)
	{
		super(parent, name, description, lengthSpec, dataType);
		this.constant = constant;
		this.dependencies = new ArrayList<ChildElement>();
	}

	/**
	 * Set the value calculated from the other Field/Container's length plus the constant
	 */
	@Override
	public void computeFieldData() throws MessageDataException
	{
		// Each dependency is recomputed before it is measured, so the value reflects current data;
		// for example, sizes 2 and 6 with constant 3 give 11.
		int length = 0;
		for (Element mfs : this.dependencies)
		{
			// Recomputing data here can recurse into other dependent fields, and a cycle of
			// dependencies would not end.
			mfs.computeData();
			length += mfs.getData().length;
		}
		
		byte[] bytes = FieldData.convertToByteArray(length + this.constant);
		this.setFieldData(new FieldData(bytes));
	}

	/**
	 * @return
	 */
	public int getConstant()
	{
		return constant;
	}

	/**
	 * @param constant
	 */
	public void setConstant(int constant)
	{
		this.constant = constant;
	}

	/**
	 * Add multiple elements to list. Protected against adding 1+ times the same element.
	 * 
	 * @param dependencies List of Fields/Containers
	 */
	public final void addDependencies(List<ChildElement> dependencies)
	{
		for (ChildElement mfs : dependencies)
		{
			this.addDependency(mfs);
		}			
	}
	
	/**
	 * Add Field/Container to list. Protected against adding 1+ times the same element.
	 * 
	 * @param mfs MessageFormatSegment
	 */
	public final synchronized void addDependency(ChildElement mfs)
	{
		// synchronized only guards this check-then-add; the ArrayList itself is still read without
		// a lock in computeFieldData and toString.
		if (!this.dependencies.contains(mfs))
		{
			createDependency(mfs);
		}			
	}
	
	/**
	 * @param mfs
	 */
	protected void createDependency(ChildElement mfs)
	{
		this.dependencies.add(mfs);
	}
	
	/**
	 * @return
	 */
	protected List<ChildElement> getDependencies()
	{
		return this.dependencies;
	}

	/* (non-Javadoc)
	 * @see com.telrinia.globaltools.mgp.domain.Field#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (!OtherElementLengthAsValue.class.isInstance(obj))
		{
			return false;
		}
		OtherElementLengthAsValue ofvs = (OtherElementLengthAsValue) obj;
		if (this.constant == ofvs.constant && super.equals(obj))
		{
			return true;
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see com.telrinia.globaltools.mgp.domain.Field#hashCode()
	 */
	@Override
	public int hashCode()
	{
		return super.hashCode() + this.constant;
	}

	/* 
	 * @see com.telrinia.globaltools.mgp.domain.GlobalField#duplicateField(com.telrinia.globaltools.mgp.domain.Container)
	 */
	@Override
	protected ChildElement duplicateField(Container parent)
	{
		// The copy starts with no dependencies; copyDependencies relinks them to elements inside
		// the copied tree.
		return new OtherElementLengthAsValue(parent, this.name, this.description, this.lengthSpec, this.constant, this.dataType);
	}

	/* 
	 * @see com.telrinia.globaltools.mgp.domain.GlobalField#copyDependencies(com.telrinia.globaltools.mgp.domain.ChildElement, com.telrinia.globaltools.mgp.domain.ChildElement)
	 */
	@Override
	protected void copyDependencies(ChildElement copiedElement, ChildElement copiedChild)
	{
		super.copyDependencies(copiedElement, copiedChild);

		// This check comes after super.copyDependencies, so that call has already run even when it
		// then throws.
		if (!OtherElementLengthAsValue.class.isInstance(copiedChild))
		{
			throw new IllegalArgumentException("Replicated Element '" + copiedChild.getName() + "' is of Type '" + copiedChild.getClass().getName() + "' instead of " + OtherElementLengthAsValue.class.getName());
		}
		
		for (ChildElement elem : this.dependencies)
		{
			Collection<ChildElement> found = copiedElement.findChildElement(elem.getName());
			// A dependency is relinked only when its name matches exactly one element in the copy;
			// otherwise it is dropped.
			if (found.size() == 1)
			{
				((OtherElementLengthAsValue) copiedChild).addDependency(found.iterator().next());
			}
		}
	}
	
	/* 
	 * @see com.telrinia.globaltools.mgp.domain.GlobalField#cleanDownData()
	 */
	@Override
	protected void cleanDownData()
	{
		// Clearing data makes the next access rely on computeFieldData to rebuild the value.
		this.data = null;
	}

	/**
	 * 
	 * @see Field#toString()
	 */
	@Override
	public String toString(int indentLevel)
	{
		StringBuilder nl = this.getNewLineSB(indentLevel);
		StringBuilder sb = new StringBuilder();
		sb.append(super.toString(indentLevel));
		sb.append(nl).append("Dependencies=");
		for (ChildElement elem : this.dependencies)
		{
			sb.append(elem.getName() + " " + elem.getId() + ", ");
		}
		return sb.toString();
	}
}
