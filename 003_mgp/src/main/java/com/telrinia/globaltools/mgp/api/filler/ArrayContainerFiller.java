/*
 * Fills an array container from one or more maps of field fillers: a single new element is created
 * in the container, and every map's fillers are applied to the fields of that element, matched by
 * name.
 */
package com.telrinia.globaltools.mgp.api.filler;

import com.telrinia.globaltools.mgp.domain.ArrayContainer;
import com.telrinia.globaltools.mgp.domain.ChildElement;
import com.telrinia.globaltools.mgp.domain.Field;
import com.telrinia.globaltools.mgp.domain.Message;
import com.telrinia.globaltools.mgp.exceptions.MessageDataException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ArrayContainerFiller extends AbstractFiller<ArrayContainer<?>>
{
	/**
	 * Each map, added in order, holds field name to filler for one set of data.
	 */
	private List<Map<String, AbstractFiller<?>>> elements;

	private ArrayContainerFiller()
	{
		elements = new ArrayList<Map<String, AbstractFiller<?>>>();
	}

	public ArrayContainerFiller(Map<String, AbstractFiller<?>> dataMap)
	{
		this();
		addData(dataMap);
	}

	public void addData(Map<String, AbstractFiller<?>> dataMap)
	{
		elements.add(dataMap);
	}

	@Override
	public <E extends ChildElement> void fill(E arrayElement) throws MessageDataException
	{
		if (!ArrayContainer.class.isInstance(arrayElement))
			throw new MessageDataException("Wrong Element Type");

		// createNewElement runs once per fill, so when several maps were added their fillers all
		// write into this same element.
		ChildElement container = ((ArrayContainer) arrayElement).createNewElement();
		for (Map<String, AbstractFiller<?>> map : elements)
			for (String name : map.keySet())
				map.get(name).fill((Field) container.findChildElement(Field.class, name).get(0));
	}

	@Override
	public void fill(Message m, String elementName) throws MessageDataException
	{
		fill(m,elementName,ArrayContainer.class);
	}

	@Override
	public String checkDependencies(Message m, String name)
	{
		// An empty name means no dependency, so MessageFiller fills nothing before this element.
		return "";
	}

}
