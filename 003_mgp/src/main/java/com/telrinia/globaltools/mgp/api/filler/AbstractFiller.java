/*
 * Base for objects that write supplied data into one named element of a message; subclasses fill
 * an element directly, find it by name, and report a field it depends on.
 */
package com.telrinia.globaltools.mgp.api.filler;

import com.telrinia.globaltools.mgp.domain.ChildElement;
import com.telrinia.globaltools.mgp.domain.Message;
import com.telrinia.globaltools.mgp.exceptions.MessageDataException;

import java.util.List;

public abstract class AbstractFiller<T extends ChildElement>
{
	abstract public <E extends ChildElement> void fill(E elem) throws MessageDataException;
	
	abstract public void fill(Message m, String nameMessage) throws MessageDataException;
	
	abstract public String checkDependencies(Message m, String name);
	
	public void fill(Message m, String elementName, Class<? extends ChildElement> elementClass) throws MessageDataException
	{
		// The element is looked up in the message's protocol, not in the message itself, and
		// exactly one match is required: zero, or two or more, throw MessageDataException naming
		// the count.
		List<? extends ChildElement> elements = m.getProtocol().findChildElement(elementClass, elementName);
		if (elements.size() != 1)
			throw new MessageDataException("Filling data found [" + elements.size() + "] Element(s) with name [" + elementName + "]");
		
		fill(elements.get(0));
	}
}
