/*
 * Applies a map of fillers to a message, name by name, filling any field each one depends on just
 * before it.
 */
package com.telrinia.globaltools.mgp.api.filler;

import com.telrinia.globaltools.mgp.domain.ChildElement;
import com.telrinia.globaltools.mgp.domain.Message;
import com.telrinia.globaltools.mgp.exceptions.MessageDataException;

import java.util.Map;

public class MessageFiller
{
	public <T extends ChildElement> void fill(Message m, Map<String, AbstractFiller<?>> map) throws Exception
	{
		for (String name : map.keySet())
		{
			// A dependency that is also in the map is filled here and again on its own turn, so
			// its filler runs twice.
			checkDependencies(m, name,map);
			map.get(name).fill(m, name);
		}
	}

	private void checkDependencies(Message m, String name,Map<String, AbstractFiller<?>> map)
	{
		// Failures filling a dependency are printed and swallowed, so the main element is still
		// filled; failures in that main fill reach the caller.
		try
		{
			String nameDependency=map.get(name).checkDependencies(m, name);

			// A dependency missing from the map has no filler, so it is left as it is.
			if(!nameDependency.equals("") && map.containsKey(nameDependency))
				map.get(nameDependency).fill(m, nameDependency);
		}
		catch (MessageDataException e)
		{
			e.printStackTrace();
		}

	}

}
