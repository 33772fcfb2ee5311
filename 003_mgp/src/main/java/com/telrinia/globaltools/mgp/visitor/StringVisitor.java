/*
 * Renders an element tree as readable text in one StringBuilder, created anew on each visit.
 * Dispatch goes through Visitor.getMethod with the builder's class, so containers, holders and
 * links recurse into their children. Every field writes into the same builder in traversal order,
 * with no nesting marks. A failing child's exception is printed and the remaining children still
 * run.
 */
package com.telrinia.globaltools.mgp.visitor;

import com.telrinia.globaltools.mgp.domain.ChildElement;
import com.telrinia.globaltools.mgp.domain.Container;
import com.telrinia.globaltools.mgp.domain.Element;
import com.telrinia.globaltools.mgp.domain.Field;
import com.telrinia.globaltools.mgp.domain.Holder;
import com.telrinia.globaltools.mgp.domain.Link;

public class StringVisitor extends Visitor {

	private StringBuilder stringBuilder=null;

    @Override
    public void visit(Visitable visitable) {
        stringBuilder = new StringBuilder();
        try {
            getMethod(visitable.getClass(), StringBuilder.class).invoke(this, visitable, stringBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void visitObject(Object object, Object defaultObject) {
        // Only Element instances are appended, through their toString; other objects add nothing.
        if (object instanceof Element) {
            ((StringBuilder)defaultObject).append(object);
        }
    }

    public void visitField(Field field, StringBuilder string) {
        try {

            // Each shown field adds three lines, for example Field: Id, Description: Identifier,
            // Data: 0042; other fields add nothing.
            if (field.isDataAvilable() && field.isPresent()) {
                string.append("Field: " + field.getName() + "\n");
                string.append("Description: " + field.getDescription() + "\n");
                string.append("Data: " + field.getFormattedData() + "\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void visitContainer(Container container, StringBuilder object) {
        for (ChildElement child : container.getChildren()) {
            try {
                getMethod(child.getClass(), object.getClass()).invoke(this, child, object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void visitHolder(Holder holder, StringBuilder object) {
        ChildElement child = holder.getHoldedElement();
        try {
            getMethod(child.getClass(), object.getClass()).invoke(this, child, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void visitLink(Link link, StringBuilder object) {
        ChildElement child = link.getLinkedElement();
        try {
            getMethod(child.getClass(), object.getClass()).invoke(this, child, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	public Object getVisitorResult() {
		// Null until visit has run.
		return stringBuilder;
	}

    @Override
    public StringBuilder getPrintableVisitorResult() {
		// Callers read the text through getVisitorResult; this returns null.
		return null;
    }
}
