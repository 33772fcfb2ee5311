/*
 * Map visitor storing each field's raw data under its name, overwriting duplicates.
 */
package com.telrinia.globaltools.mgp.visitor;

import com.telrinia.globaltools.mgp.domain.Field;

import java.util.Map;

public class MapRawVisitor extends AbstractMapVisitor {
	@Override
	public void processData(Field field, Map<String, Object> data)
			throws Exception {
		data.put(field.getName(), field.getData());
	}
}
