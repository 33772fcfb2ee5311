/*
 * Computes a field's length as the total byte length of the data held by other elements, which are
 * registered through addDependency or addDependencies. calculateLength sums the current data
 * lengths and encodes the sum as bytes. getMinLength and getMaxLength both go through getLength
 * with no data, so the minimum and maximum are the same value. copyDependencies rebinds the
 * registered elements to their same-named counterparts in a copied element tree.
 */
package com.telrinia.globaltools.mgp.domain.extensions;

import com.telrinia.globaltools.edt.util.EdtBuffer;
import com.telrinia.globaltools.mgp.domain.ChildElement;
import com.telrinia.globaltools.mgp.domain.FieldData;
import com.telrinia.globaltools.mgp.domain.FieldLength;
import com.telrinia.globaltools.mgp.exceptions.MessageDataException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Length determined by sum of other elements length
 * 
 */
public class LengthDeterminedByElementLength extends FieldLength
{
	/**
	 * Copy-on-write list, so calculateLength iterates over a snapshot and a dependency added
	 * meanwhile does not raise ConcurrentModificationException.
	 */
	private CopyOnWriteArrayList<ChildElement> dependencies = new CopyOnWriteArrayList<ChildElement>();

	/**
	 * C. 
	 * 
	 * @param padding
	 */
	public LengthDeterminedByElementLength(PaddingData padding)
	{
		super(padding);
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
	public final void addDependency(ChildElement mfs)
	{
		// contains uses equals, so an element equal to one already listed is skipped.
		if (!this.dependencies.contains(mfs))
		{
			createDependency(mfs);
		}			
	}
	
	/* 
	 * @see com.telrinia.globaltools.mgp.domain.FieldLength#getMaxLength()
	 */
	@Override
	public int getMaxLength()
	{
		try
		{
			// Called with no data and offset 0, since calculateLength reads only the dependencies;
			// if it throws, the stack trace is printed and 0 is returned.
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
		int length = 0;
		for (ChildElement elem : this.dependencies)
		{
			// Example: dependencies holding 3 and 5 bytes give a length of 8; data and from are
			// not read.
			length += elem.getData().length;
		}
		
		byte[] fieldData = FieldData.convertToByteArray(length);

		return new EdtBuffer(fieldData);
	}

	/**
	 * @param mfs
	 */
	protected void createDependency(ChildElement mfs)
	{
		this.dependencies.add(mfs);
	}

	/* 
	 * @see com.telrinia.globaltools.mgp.domain.FieldLength#copyDependencies(com.telrinia.globaltools.mgp.domain.ChildElement, com.telrinia.globaltools.mgp.domain.FieldLength)
	 */
	@Override
	protected void copyDependencies(ChildElement copiedElement, FieldLength copiedLength)
	{
		((LengthDeterminedByElementLength) copiedLength).dependencies.clear();
		for (ChildElement elem : this.dependencies)
		{
			List<ChildElement> found = copiedElement.findChildElement(elem.getName());
			// A dependency whose name has no match, or several matches, is left out of the copy.
			if (found.size() == 1)
			{
				((LengthDeterminedByElementLength) copiedLength).dependencies.add(found.get(0));
			}
		}
	}
}
