package com.telrinia.globaltools.mgp.domain;

import com.telrinia.globaltools.mgp.domain.templates.Template;

import java.util.Collection;

/**
 * Manages all the stuff related to message's containers and be
 * used as template objects for lists.
 * <p>
 * A container keeps a list of children elements.
 *
 */
public class Container extends ChildElement {

	private final class TemplateContainer extends Container implements Template<Container> {

		public TemplateContainer(String name, String description) {
			// Each template gets its own throwaway Protocol as parent, so its prototype tree sits
			// outside any real message.
			super(new Protocol("TemplateProtocol_"+name, description, ""), name, description);
		}

		@Override
        public Container getNewElement(Element parent) {
			// Every new element is a deep replica of the template tree attached to the given
			// parent.
			return (Container)replicate(parent);
		}
	}

	public static Template<Container> getNewTemplate(String name,
			String description) {
		return new Container(name, description).new TemplateContainer(name, description);
	}

	protected Container(String name, String description) {
	    super(name, description);
	}
	
	/**
	 * Creates a new container for specified id and description.
	 * <p>
	 * This container is added to the parent passed.
	 * @param parent parent of this container
	 * @param name container's name
	 * @param description container's description
	 */
	public Container(Element parent, String name, String description) {
		super(parent, name, description);
	}

	/**
	 * Adds a new container to this container.
	 * <p>
	 * It forwards to super implementation.
	 * @param container container to add
	 */
	public void addContainer(Container container) {
		super.addElement(container);
	}

	/**
	 * Obtains a container given a specified container id.
	 * <p>
	 * It forwards to super implementation.
	 * @param containerId identifier of the container to obtain
	 * @return the container found
	 */
	public Container getContainer(final String containerId) {
		return super.getChildElement(Container.class, containerId);
	}
	
	public Collection<Container> findContainer(final String containerName) {
		return super.findChildElement(Container.class, containerName);
	}

	/**
	 * Adds a new field to this container.
	 * <p>
	 * It forwards to super implementation.
	 * @param field field to add 
	 */
	public void addField(Field field) {
		super.addElement(field);
	}

	/**
	 * Obtains a field given a specified field id.
	 * <p>
	 * @param fieldId identifier of field to be obtain
	 * @return field specified or null of not found
	 */
	public Field getField(final String fieldId) {
		return super.getChildElement(Field.class, fieldId);
	}

	public Collection<Field> findField(final String fieldName) {
		return super.findChildElement(Field.class, fieldName);
	}

	/**
	 * Adds a new link to this container.
	 * <p>
	 * It forwards to super implementation.
	 * @param link link to add 
	 */
	public void addLink(Link link) {
		super.addElement(link);
	}

	/**
	 * Obtains a link given a specified link id.
	 * <p>
	 * It forwards to super implementation.
	 * @param linkId identifier of link to obtain
	 * @return the link specified
	 */
	public Link getLink(final String linkId) {
		return super.getChildElement(Link.class, linkId);
	}

	public Collection<Link> findLinkElement(final String linkName) {
		return super.findChildElement(Link.class, linkName);
	}

	public boolean existsElementUp(Element element) {
		// Searches this subtree first, then the ancestors through the superclass.
		if (existsElementDown(element)) return true;

		if (super.existsElementUp(element)) return true;

		return false;
	}

	@Override
	public boolean existsElementDown(Element element) {
		// The result of this element's own check is discarded, so only the children decide the
		// result here.
		super.existsElementDown(element);
		for (ChildElement child : getChildren())
			if (child.existsElementDown(element))
				return true;

		return false;
	}

	@Override
	protected ChildElement copy(Element parent) {
		return new Container(parent, name, description);
	}

	@Override
	public String toString(int indentLevel) {
		StringBuilder sb = new StringBuilder();
		sb.append(super.toString(indentLevel));

		return sb.toString();
	}
}
