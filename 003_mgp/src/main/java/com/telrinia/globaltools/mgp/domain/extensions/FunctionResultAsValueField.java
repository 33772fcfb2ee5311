/*
 * A field whose value comes from a callback. computeFieldData clears the data, and
 * afterComputeData then passes the field to the callback, which may set the result. The field
 * keeps a list of the elements it depends on, without repeats. When the enclosing structure is
 * copied, the copy gets the dependencies that can be found by name in the copied element.
 */
package com.telrinia.globaltools.mgp.domain.extensions;

import com.telrinia.globaltools.mgp.domain.AfterComputeCallBack;
import com.telrinia.globaltools.mgp.domain.ChildElement;
import com.telrinia.globaltools.mgp.domain.Container;
import com.telrinia.globaltools.mgp.domain.Field;
import com.telrinia.globaltools.mgp.domain.FieldLength;
import com.telrinia.globaltools.mgp.domain.datatype.Formatter;
import com.telrinia.globaltools.mgp.exceptions.MessageDataException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FunctionResultAsValueField extends Field {
	
	private List<ChildElement> dependencies;
	private AfterComputeCallBack<FunctionResultAsValueField> callBack;
	
	public FunctionResultAsValueField(Container parent, String name, String description, FieldLength lengthSpec, Formatter formatType, AfterComputeCallBack<FunctionResultAsValueField> callBack) {
		super(parent, name, description, lengthSpec, formatType);
		this.callBack = callBack;
		this.dependencies = new ArrayList<ChildElement>();
	}
	
	@Override
	public void computeFieldData() throws MessageDataException {
		// The data is cleared so the callback in afterComputeData can provide the result.
		this.setFieldData(null);
	}
	
	public final void addDependencies(List<ChildElement> dependencies){
		for(ChildElement mfs : dependencies) {
			this.addDependency(mfs);
		}
	}

	public final synchronized void addDependency(ChildElement mfs){
		// contains uses equals, so an element equal to one already listed is skipped.
		if(!this.dependencies.contains(mfs)) {
			this.createDependency(mfs);
		}
	}
	
	/**
	 * Unlike addDependency, this public method adds without the repeat check or the lock.
	 */
	public void createDependency(ChildElement mfs) {
		this.dependencies.add(mfs);
	}
	
	public List<ChildElement> getDependencies() {
		return dependencies;
	}
	
	@Override
	protected ChildElement duplicateField(Container parent) {
		// The callback object is shared by the original and the copy; dependencies are added later
		// by copyDependencies.
		return new FunctionResultAsValueField(parent, this.name, this.description, this.lengthSpec, this.dataType, this.callBack);
	}

	@Override
	protected void copyDependencies(ChildElement copiedElement, ChildElement copiedChild) {
		super.copyDependencies(copiedElement, copiedChild);
		
		// The copy must be of this type so the dependencies can be added to it; otherwise
		// IllegalArgumentException is thrown.
		if (!FunctionResultAsValueField.class.isInstance(copiedChild)) {
			throw new IllegalArgumentException(("Replicated Element '" + copiedChild.getName()
				+ "' is of Type '" + copiedChild.getClass().getName() + "' instead of "
				+ FunctionResultAsValueField.class.getName()));
		}
		
		for(ChildElement elem : this.dependencies) {
			Collection<ChildElement> found = copiedElement.findChildElement(elem.getName());
			// A name that matches no child or several children in the copy is skipped without
			// notice.
			if(found.size() == 1) {
				((FunctionResultAsValueField)copiedChild).addDependency(found.iterator().next());
			}
		}
	}

	@Override
	public void afterComputeData(Field field) throws MessageDataException{
		// The field argument is ignored; the callback always receives this field.
		callBack.afterComputeData(this);
	}
}
