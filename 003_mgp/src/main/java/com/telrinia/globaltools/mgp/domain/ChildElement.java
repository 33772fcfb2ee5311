package com.telrinia.globaltools.mgp.domain;

import com.telrinia.globaltools.mgp.exceptions.MessageDataException;
import com.telrinia.globaltools.mgp.exceptions.PredicateException;

import java.util.Collection;

/**
 * Defines the base class for all the elements which are part of an hierarchical
 * structure.
 * <p>
 * This base class allows all message's element to have an handy method to replicate
 * itself in a new parent. This is useful when is need to add element to an specification
 * for a creating a new message for message request creation and message response
 * simulation.
 *
 */
public abstract class ChildElement extends Element
		implements Replicable<ChildElement> {

	/**
	 * Defines the presence condition
	 */
	protected Predicate presenceCondition;

	/**
	 * Creates a new instance.
	 * @param name name identifier
	 * @param description text descriptor
	 */
	protected ChildElement(String name, String description) {
		super(name, description);
	}

	/**
	 * Creates a new instance for specified parent and adds this instance to it.
	 * <p>
	 * This element is added to the parent passed.
	 * @param parent parent of this element
	 * @param name element's name
	 * @param description element's description
	 */
	public ChildElement(Element parent, String name, String description) {
		super(parent, name, description);

		// Registration happens in the constructor, so building a child always attaches it to its
		// parent.
		parent.addElement(this);
	}

	/**
	 * Sets the element's presence condition.
	 * @param condition represents the condition to detect the element's presence
	 */
	public void setPresenceCondition(Predicate condition) {
		this.presenceCondition = condition;
	}

	/**
	 * Adds a new presence condition for this element.
	 * <p>
	 * It is used to set several presence condition for the element.
	 * A logical predicate {@link ChainRule rule} takes the previous presence
	 * condition and the passed condition.
	 * @param rule chain predicate rule to apply
	 * @param condition predicate to chain
	 * @throws PredicateException if a problem detected in predicate chaining
	 */
	public void addPresenceCondition(ChainRule rule, Predicate condition)
			throws PredicateException {
		// The first condition is stored as is; each later one wraps the current condition with the
		// rule, so evaluation nests left to right.
		if (presenceCondition == null)
			setPresenceCondition(condition);
		else
			presenceCondition = presenceCondition.chain(rule, condition);
	}

    /**
     * Checks if this element is present at this time.
     * @return true if this element is present, false otherwise
     * @throws PredicateException when necessary data to evaluate condition is not available
     * or a problem ocurrs during evaluation
     */
	public boolean isPresent() throws PredicateException {
		return evaluateCondition(presenceCondition);
	}

	@Override
	public ChildElement replicate(Element parent) {
		return copyElement(parent, false);
	}

	public boolean existsElementDown(Element element) {
		System.out.println("Class: "+getClass().getSimpleName()+" - Name: "+getName()+(this.equals(element)?" - ELEMENT FOUND!!":""));
		return this.equals(element);
	}

	@Override
	public String toString(int indentLevel) {
		StringBuilder nl = getNewLineSB(indentLevel);
		StringBuilder sb = new StringBuilder();
		sb.append(nl).append("-----------------------------------------");
		sb.append(super.toString(indentLevel));
		sb.append(nl).append("PresenceCondition=").append(presenceCondition != null ? presenceCondition.toString() : "");

		return sb.toString();
	}

	/**
	 * Moves element in the hierarchy 1 position up within its sibling elements
	 */
	public void moveElementUp(){
		getParent().children.moveUp(getId());
	}

	/**
	 * Moves element in the hierarchy 1 position down within its sibling elements
	 */
	public void moveElementDown(){
		getParent().children.moveDown(getId());
	}

	/**
	 * Answers true if this element is the first among its sibling elements in the structure
	 * @return true if this element first among its sibling elements. False otherwise
	 */
	public boolean isFirstChild(){
		return getParent().children.firstKey().equals(getId());
	}

	/**
	 * Answers true if this element is the last among its sibling elements in the structure
	 * @return true if this element is the last among its sibling elements. False otherwise
	 */
	public boolean isLastChild(){
		return getParent().children.lastKey().equals(getId());
	}

	/**
	 * Method that cleanups wherever the given element has been referenced upper on the tree
	 * @throws MessageDataException
	 */
	public void cleanUpData() throws MessageDataException {
		// Walks up to the element just below the root, pointing each Holder on the way at the
		// branch taken, then cleans down from there.
		if (parent.getParent() != null) 
		{
			if (Holder.class.isInstance(parent))
				((Holder)parent).setHoldedElement(this);

			((ChildElement)parent).cleanUpData();
		} else {
			cleanDownData();
		}
	}

	/**
	 * Evaluates the element's condition.
	 * <p>
	 * Returns true if there is no condition to evaluate.
	 * @return true a condition was satisfied or there is no condition to evaluate
	 * @throws PredicateException if predicate can not operate with its operands
	 */
	protected boolean evaluateCondition(Predicate condition) throws PredicateException {
		// A condition that cannot yet be evaluated, e.g. for lack of data, counts as not present
		// rather than as an error.
		if (condition == null)
			return true;
		else if (condition.canEvaluate())
			return condition.evaluate();
		else
			return false;
	}

	/**
	 * Returns a copy of this element.
	 * @param parent parent of new instance to create
	 * @param isWorkinCopy if true no deep copy for composite/holded elements
	 * @return a copy of this element belonging to parent specified
	 */
	protected final ChildElement copyElement(Element parent, boolean isWorkinCopy) {
		// Call abstract method to get a copy
		ChildElement copy = getShallowCopy(parent, isWorkinCopy);
		// Copy depencies
		copyDependencies(copy);

		return copy;
	}

	/**
	 * Returns a new shallow copy of this element.
	 * <p>
	 * Children, dependencies or conditions are not copied. This should be done
	 * by calling the {@link #copyDependencies(ChildElement)} method on the copied
	 * child.
	 * @param parent parent of new instance to create
	 * @return a copy of this element belonging to parent specified
	 */
	protected abstract ChildElement copy(Element parent);

	/**
	 * Replicate all dependencies to the child passed.
	 * <p>
	 * Dependencies to other elements inside this element should be copied to the copied
	 * element from which they are refering to.
	 * <p>
	 * Presence condition
	 * @param copiedElement copied element
	 */
	protected void copyDependencies(ChildElement copiedElement) {
		// Top-level copy: the copy acts both as the lookup scope and as the target.
		copyDependencies(copiedElement, copiedElement);
	}

	/**
	 * Replicate all dependencies referenced to copiedChild to the child passed.
	 * <p>
	 * Dependencies to other elements inside this element should be copied to the copiedEement.
	 * @param copiedElement container of copied element
	 * @param copiedChild child to replicate referenced dependencies
	 */
	protected void copyDependencies(ChildElement copiedElement, ChildElement copiedChild) {
		// Copy presence conditions
		if (presenceCondition != null)
			copiedChild.setPresenceCondition(presenceCondition.replicate(copiedElement));

		// Copy all dependencies from children
		for (ChildElement oElem : children.values()) {
			// Children are matched by name inside the copy; a name that is missing or matches more
			// than one element is skipped, so its dependencies are not copied.
			Collection<ChildElement> childsFound = copiedElement.findChildElement(oElem.getName());
			if (childsFound.size() == 1)
				oElem.copyDependencies(copiedElement, childsFound.iterator().next());
		}
	}

	protected ChildElement buildWorkingHierarchy() {
		// Same upward walk as cleanUpData, but returns the element just below the root instead of
		// cleaning it.
		if (parent.getParent() != null) {
			if (Holder.class.isInstance(parent))
				((Holder)parent).setHoldedElement(this);

			return ((ChildElement)parent).buildWorkingHierarchy();
		} else {
			return this;
		}
	}
	
	protected byte[] encode() throws MessageDataException{
		computeData();
		return getData();
	}


	protected void decode(byte[] data) throws MessageDataException {
		setData(data, 0);
	}
	
	/**
	 * Computes message data from stored data and sets the
	 * computed data to transient message data. 
	 * @param data data from which the element should compute message data
	 * @param from position where to start to compute message data
	 * @return position next to the last one used computing message data
	 * @throws MessageDataException if the message data cannot be computed from data stored
	 */
	protected int setData(byte[] data, int from) throws MessageDataException {
		// Delegate data setting to each of the children
		for (ChildElement elem : getChildren()) {
			try {
				// Absent children consume no bytes, so the offset is passed on unchanged.
				if (elem.isPresent())
					from = elem.setData(data, from);
			} catch (PredicateException e) {
				throw new MessageDataException(e.getMessage(), e);
			}
		}

		return from;
	}

	private ChildElement getShallowCopy(Element parent, boolean isWorkinCopy){
		ChildElement copy = copy(parent);

		// Working copies of a Holder copy only the held element, not all of the alternatives; all
		// other cases copy the whole subtree.
		if (!isWorkinCopy ||!Holder.class.isInstance(this)) {
			for (ChildElement oElem : children.values())
				oElem.getShallowCopy(copy, isWorkinCopy);

			// Other dependencies are copied once all elements created
			// through the parent link
		} else {
			// Get holded element from this instance
			ChildElement holdedElement = 
				((Holder)this).getHoldedElement().getShallowCopy(copy, isWorkinCopy);

			((Holder)copy).setHoldedElement(holdedElement) ;
		}

		return copy;
	}
}
