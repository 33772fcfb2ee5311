package com.telrinia.globaltools.mgp.domain;

import com.telrinia.globaltools.edt.util.EdtBuffer;
import com.telrinia.globaltools.mgp.domain.templates.Template;
import com.telrinia.globaltools.mgp.exceptions.MessageDataException;
import com.telrinia.globaltools.mgp.exceptions.PredicateException;

/**
 * Elements container with an associated length.
 * <p>
 * This class is intended to be used when the length of
 * an child list is known at decoding time. On the other
 * hand in a response message another element (field/container/device)
 * defines the list container length. It is the developers responsibility
 * to provide the operations to get the correct length.
 * <p>
 * The method {@link #createNewElement()} is invoked
 * during message data encoding/decoding. Example of usage is when message
 * information contains numeric description with length of the items.
 *
 * @param <T> is an implementation of a {@link ChildElement} element template.
 */
public class ArrayContainer<T extends ChildElement> extends Container {

	/**
	 * Element template that will construct new items
	 */
	protected Template<T> elem;

	/**
	 * Length of the array
	 */
	protected int length;

	/**
	 * Operations to calculate length of the array at decode time
	 */
	protected Operation lengthOperation;

	/**
	 * Cached after the first getLength call and never reset, so a later change to length or
	 * lengthOperation has no effect on this instance.
	 */
	private transient Integer calculatedLength;

	/**
	 * Creates a new instance for specified array.
	 * <p>
	 * This array elements will be added to the parent passed and uses the
	 * specified id, description and length.
	 * @param parent Element's parent
	 * @param name Element's name
	 * @param description Element's description
	 * @param length length of the array
	 * @param elem element's template
	 */
	public ArrayContainer(Element parent, String name, String description,
			int length, Template<T> elem) {
		super(parent, name, description);

		this.length = length;
		this.elem = elem;
	}

	/**
	 * Returns a new element for this list if appropiate.
	 * <p>
	 * The method returns null if the list can't create a new element, because
	 * there are the max number of item already created.
	 * <p>
	 * A call to this method increments list element count number.
	 * @return new element for this list or null.
	 */
	public T createNewElement() {
		try {
			// Also caps creation at the computed length; a length failure is printed and reported
			// as null, the same as a full list.
			if (getChildren().size() >= getLength())
				return null;
		} catch (MessageDataException e) {
			e.printStackTrace();
			return null;
		}

		return elem.getNewElement(this);
	}

	/**
	 * Adds a new length operation.
	 * <p>
	 * After the length operation is applied to the container's data
	 * the description identifier value of the field is interpreted
	 * to calculate the list's container length.
	 * @param operation used by the filed to obtain the list length
	 */
	public void addLengthOperation(Operation operation) {
		// The first operation is stored directly; later ones are chained onto it in the order
		// added.
		if (lengthOperation == null)
			lengthOperation = operation;
		else
			lengthOperation = lengthOperation.chain(operation);
	}

	/**
	 * Returns number of elements created for this list.
	 * @return number of elements created
	 */
	public int getElementCreated() {
		return getChildren().size();
	}

	@Override
	protected ChildElement copy(Element parent) {
		return new ArrayContainer<T>(parent, name, description, length, elem);
	}

	@Override
	protected void copyDependencies(ChildElement copiedElement,
			ChildElement copiedChild) {
		super.copyDependencies(copiedElement, copiedChild);
		// The operation is rebound to the copied element so it reads data from the copy, not the
		// original.
		if (lengthOperation != null)
			((ArrayContainer<T>)copiedChild).lengthOperation = lengthOperation.replicate(copiedElement);
	}

	@Override
	protected int setData(byte[] data, int from) throws MessageDataException {
		int size = getLength();
		// Exactly getLength elements are decoded in order, each starting where the previous ended.
		// If children already exist, createNewElement may return null here before the count is
		// reached.
		for (int i = 0; i < size; i ++) {
			ChildElement elem = createNewElement();
			from = elem.setData(data, from);
		}

		return from;
	}

	// Length is calculated once and cached
	private int getLength() throws MessageDataException {
		if (calculatedLength == null)
			calculatedLength = calculateLength();

		return calculatedLength;
	}

	private Integer calculateLength() throws MessageDataException {
		// Get configured length
		EdtBuffer length = new EdtBuffer(FieldData.convertToByteArray(Integer.valueOf(this.length)));

		// If it should apply a length operation
		if (lengthOperation != null) {
			try {
				length = lengthOperation.apply(length);
			} catch (PredicateException e) {
				throw new MessageDataException(e.getMessage(), e);
			}
		}

		return FieldData.convertToInteger(length.getRealData());
	}
}
