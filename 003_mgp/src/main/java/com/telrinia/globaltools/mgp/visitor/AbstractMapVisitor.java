/*
 * Turns an element tree into nested maps, and subclasses choose what value each field stores. Each
 * visit starts a new root map and dispatches through Visitor.getMethod, which finds visitField,
 * visitContainer, visitHolder or visitLink by the element's class or a superclass. Containers open
 * a nested map, while holders and links write their target's entries into the current one.
 */
package com.telrinia.globaltools.mgp.visitor;

import com.telrinia.globaltools.mgp.domain.ChildElement;
import com.telrinia.globaltools.mgp.domain.Container;
import com.telrinia.globaltools.mgp.domain.Field;
import com.telrinia.globaltools.mgp.domain.Holder;
import com.telrinia.globaltools.mgp.domain.Link;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractMapVisitor extends Visitor {

	private Map<String, Object> map=null;

    @Override
    public void visit(Visitable visitable) {
        // A fresh map per visit, so the result holds only the latest traversal and is null before
        // the first.
        map = new HashMap<String, Object>();
        try {
            getMethod(visitable.getClass(), Map.class).invoke(this, visitable, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void visitObject(Object object, Object defaultObject) {

    }

    public void visitField(Field field, Map<String, Object> data) {
        try {
            // Fields without data or not present add no key; a failure in processData skips only
            // this field.
            if (field.isDataAvilable() && field.isPresent()) {
                processData(field, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

   public abstract void processData(Field field, Map<String, Object> data) throws Exception;

    public void visitContainer(Container container, Map<String, Object> object) {
        Map<String, String> map = new HashMap<String, String>();
        for (ChildElement child : container.getChildren()) {
            try {
                getMethod(child.getClass(), Map.class).invoke(this, child, map);
            } catch (Exception e) {
            }
        }
        // The key joins name and id, so a container named Header with id 3 lands under Header_3.
        object.put(container.getName()+"_"+container.getId(), map);
    }

    public void visitHolder(Holder holder, Map<String, Object> object) {
        ChildElement child = holder.getHoldedElement();
        try {
            getMethod(child.getClass(),Map.class).invoke(this, child, object);
        } catch (Exception e) {
        }
    }

    public void visitLink(Link link, Map<String, Object> object) {
        ChildElement child = link.getLinkedElement();
        try {
            getMethod(child.getClass(), Map.class).invoke(this, child, object);
        } catch (Exception e) {
        }
    }

	@Override
	public Object getVisitorResult() {
		return map;
	}

    @Override
    public StringBuilder getPrintableVisitorResult() {
		return null;
    }

}
