package com.telrinia.globaltools.mgp.domain.extensions;

import com.telrinia.globaltools.edt.util.EdtBuffer;
import com.telrinia.globaltools.edt.util.EdtByteUtil;
import com.telrinia.globaltools.mgp.domain.ChainRule;
import com.telrinia.globaltools.mgp.domain.ChildElement;
import com.telrinia.globaltools.mgp.domain.Container;
import com.telrinia.globaltools.mgp.domain.Element;
import com.telrinia.globaltools.mgp.domain.Field;
import com.telrinia.globaltools.mgp.domain.FieldData;
import com.telrinia.globaltools.mgp.domain.datatype.Formatter;
import com.telrinia.globaltools.mgp.exceptions.MessageDataException;
import com.telrinia.globaltools.mgp.exceptions.PredicateException;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * A Field specially designed for a byte array that is used to indicate the presence of the {@link ChildElement}s.
 * It can be seen a special {@link Field} with predefined {@link Field#lengthSpec}. 
 * The {@link Field}s flagged by it are given with their respective bit order, either through the constructor map
 * or through {@link #addDependency(Integer, Field)}; each one gets a presence condition on its bit.<br><br>
 * 
 * The bits are laid out in accordance to the {@link #getBitOrder(int)} method.
 */
public class BitmapField extends Field {

	private int flagsAmount;
	private Map<Integer, ChildElement> bitElementRelation;
	
	/**
	 * This rounds up to whole bytes, e.g. 12 bits gives 2 bytes and 16 bits gives 2 bytes.
	 */
	private static int getByteSize(int bits) {
		int mod = bits%8;
		int size = (bits/8) + (mod > 0 ? 1 : 0);
		return size;
	}
	
	public static int getByteOrder(int bitOrder) {
		return bitOrder/8;
	}
	
	/**
	 * Bit 0 is the most significant bit of a byte. Bit 10 is in byte 1 with shift 5, giving mask
	 * 0x20.
	 */
	public static byte getBitMask(int bitOrder) {
		int shift = 7-(bitOrder%8);
		return (byte)((1 << shift) & 0xFF);
	}
	
	public BitmapField(Container parent, String name, String description, int flagsAmount, Formatter dataType) {
		// The length is fixed to the bytes the flags need, with zero padding.
		super(parent, name, description, new FixedLength(getByteSize(flagsAmount), new PaddingData(0, true)) , dataType);
		this.flagsAmount = flagsAmount;
		this.bitElementRelation = new HashMap<Integer, ChildElement>();
	}
	
	public BitmapField(Container parent, String name, String description, int flagsAmount, Map<Integer, Field> fields, Formatter dataType) {
		this(parent, name, description, flagsAmount, dataType);
		for (Map.Entry<Integer, Field> entry : fields.entrySet()) {
			try {
				this.addDependency(entry.getKey(), entry.getValue());
			} catch (MessageDataException e) {
				// An out-of-range entry is refused, as addDependency refuses it.
				throw new IllegalArgumentException(e.getMessage(), e);
			}
		}
	}
	
	public void addDependency(Integer bitOrder, Field mfs) throws MessageDataException {
		// Flag numbers are 1-based and may not exceed flagsAmount.
		if (bitOrder > flagsAmount || bitOrder < 1) {
			throw new MessageDataException("bitOrder is not in the range 1 <= " + bitOrder + " <= " + flagsAmount);
		}
		
		this.bitElementRelation.put(bitOrder, mfs);
		
		try {
			// The presence argument holds the absolute bit index, so the check and the encoding
			// use the same layout.
			EdtBuffer argument = new EdtBuffer(FieldData.convertToByteArray(getBitOrder(bitOrder)));
			mfs.addPresenceCondition(ChainRule.AND, 
						new BitMapPresenceCondition(this, new BitMapOperator(), argument));
		} catch (PredicateException e) {
			throw new MessageDataException(e.getMessage(), e);
		}
	}

	public Map<Integer, ChildElement> getFlags() {
		return bitElementRelation;
	}
	
	// From a 1-based flag position to the bit index in the byte array (index 0 is the most significant bit of the first byte)
	private int getBitOrder(int bitPosition) {
		// Flags are right-aligned in the bytes. With 12 flags in 2 bytes the start is 4, so flag 1
		// is bit 4 and flag 12 is bit 15.
		return bitPosition + getStartPosition() - 1;
	}
	
	private int getStartPosition() {
		return getByteSize()*8-flagsAmount;
	}
	
	public int getFlagsAmount() {
		return flagsAmount;
	}

	/**
	 * Changing this after dependencies exist moves the start position, while existing presence
	 * arguments keep their old bit index.
	 */
	public void setFlagsAmount(int flagsAmount) {
		this.flagsAmount = flagsAmount;
	}
	
	public int getByteSize() {
		return getByteSize(flagsAmount);
	}
	
	@Override
	public void computeFieldData() throws MessageDataException {
		// Each flagged child's data is computed first so its availability decides its bit;
		// unflagged bits stay zero.
		byte[] bytes = EdtByteUtil.bytes(getByteSize());
		for(Map.Entry<Integer, ChildElement> entry : this.bitElementRelation.entrySet()) {
			entry.getValue().computeData();
			if(entry.getValue().isDataAvilable()) {
				int bit = getBitOrder(entry.getKey());
				bytes[getByteOrder(bit)] |= getBitMask(bit);
			}
		}

		this.setFieldData(new FieldData(bytes));
	}
	
	@Override
	public boolean equals(Object obj) {
		if(!BitmapField.class.isInstance(obj)) {
			return false;
		}
		
		BitmapField ffvs = (BitmapField)obj;
    	
		// Equal sizes and every key of the other bitmap found here mean the same set of flags.
		boolean b = this.bitElementRelation.size() == ffvs.bitElementRelation.size();
    	for(Map.Entry<Integer, ChildElement> es : ffvs.bitElementRelation.entrySet()) {
    		Element element = this.bitElementRelation.get(es.getKey());
    		b &= element == null ? es.getValue() == null : element.equals(es.getValue());
    	}
		
		if(b && this.flagsAmount == ffvs.flagsAmount && super.equals(obj)) {
			return true;
		}
    	
    	return false;
	}
	
	@Override
	public int hashCode() {
		int i = 0;
		for(Map.Entry<Integer, ChildElement> es : bitElementRelation.entrySet()) {
			i += es.getValue().hashCode();
		}
		return super.hashCode() + flagsAmount + i;
	}
	
	@Override
	protected ChildElement duplicateField(Container parent) {
		// The copy starts with no flags; copyDependencies rebinds them to fields in the copied
		// tree.
		return new BitmapField(parent, name, description, flagsAmount, dataType);
	}

	@Override
	protected void cleanDownData() {
		data = null;
	}
	
	@Override
	public String toString(int indentLevel) {
		StringBuilder nl = getNewLineSB(indentLevel);
		
		StringBuilder sb = new StringBuilder();
		sb.append(super.toString(indentLevel));
		sb.append(nl).append("BitRelation=");
		for(Map.Entry<Integer, ChildElement> relation : this.bitElementRelation.entrySet()) {
			sb.append("[").append(relation.getKey()).append(" : ").append(relation.getValue().getName()).append("], ");
		}
		return sb.toString();
	}

	@Override
	protected void copyDependencies(ChildElement copiedElement, ChildElement copiedChild) {
		super.copyDependencies(copiedElement, copiedChild);
		
		if (!BitmapField.class.isInstance(copiedChild)) {
			throw new IllegalArgumentException(("Replicated Element '" + copiedChild.getName()
				+ "' is of Type '" + copiedChild.getClass().getName() + "' instead of "
				+ BitmapField.class.getName()));
		}
		for(Map.Entry<Integer, ChildElement> relation : this.bitElementRelation.entrySet()) {
			Collection<Field> found = copiedElement.findChildElement(Field.class, relation.getValue().getName());
			// A flag is rebound only when exactly one field of that name exists in the copy;
			// otherwise it is dropped.
			if(found.size() == 1) {
				try {
					((BitmapField)copiedChild).addDependency(relation.getKey(), found.iterator().next());
				} catch (MessageDataException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
