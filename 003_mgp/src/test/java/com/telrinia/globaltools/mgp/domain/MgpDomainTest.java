/*
 * Exercises the message model: fields built into containers, how their lengths are found, when
 * they are present, and the bytes a frame encodes to or decodes from. Helpers build a container
 * under a one-off protocol, fixed-length alphanumeric fields whose description repeats the name,
 * and buffers from hex. hex() runs computeData before it reads an element's bytes. The tests cover
 * function operators, bitmaps, delimiters and length operations, padding, an array filled through
 * ProtocolApi, holders and links, working copies, replicas, sibling order and visitors.
 */
package com.telrinia.globaltools.mgp.domain;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrinia.globaltools.edt.util.EdtBuffer;
import com.telrinia.globaltools.edt.util.EdtConvert;
import com.telrinia.globaltools.mgp.api.MessageFactory;
import com.telrinia.globaltools.mgp.api.MessageType;
import com.telrinia.globaltools.mgp.api.ProtocolApi;
import com.telrinia.globaltools.mgp.domain.FunctionOperator.BitOperator;
import com.telrinia.globaltools.mgp.domain.FunctionOperator.BooleanOperator;
import com.telrinia.globaltools.mgp.domain.FunctionOperator.MathOperator;
import com.telrinia.globaltools.mgp.domain.FunctionOperator.NumberOperator;
import com.telrinia.globaltools.mgp.domain.FunctionOperator.StringOperator;
import com.telrinia.globaltools.mgp.domain.FunctionOperator.TypeOperator;
import com.telrinia.globaltools.mgp.domain.datatype.AlphanumericFormatter;
import com.telrinia.globaltools.mgp.domain.extensions.BitmapField;
import com.telrinia.globaltools.mgp.domain.extensions.FixedField;
import com.telrinia.globaltools.mgp.domain.extensions.FixedLength;
import com.telrinia.globaltools.mgp.domain.extensions.LengthDeterminedByDelimiter;
import com.telrinia.globaltools.mgp.domain.extensions.LengthDeterminedByElementLength;
import com.telrinia.globaltools.mgp.domain.extensions.LengthDeterminedByFieldValue;
import com.telrinia.globaltools.mgp.domain.extensions.PaddingData;
import com.telrinia.globaltools.mgp.domain.extensions.UserDeterminedField;
import com.telrinia.globaltools.mgp.domain.templates.Template;
import com.telrinia.globaltools.mgp.exceptions.MessageDataException;
import com.telrinia.globaltools.mgp.persistence.ProtocolProvider;
import com.telrinia.globaltools.mgp.visitor.MapRawVisitor;
import com.telrinia.globaltools.mgp.visitor.StringVisitor;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class MgpDomainTest {

	private static final AlphanumericFormatter TEXT = new AlphanumericFormatter("%s");

	private static EdtBuffer bytes(String hex) {
		return new EdtBuffer(EdtConvert.hexStringToBytes(hex));
	}

	private static Container container() {
		return new Container(new Protocol("Test", "", "1"), "frame", "");
	}

	private static UserDeterminedField field(Container parent, String name, int length) {
		return new UserDeterminedField(parent, name, name, new FixedLength(length, null), TEXT);
	}

	/**
	 * computeData runs first so the bytes read reflect the data set on the element's children.
	 */
	private static String hex(ChildElement element) throws Exception {
		element.computeData();
		return EdtConvert.bytesToHexString(element.getData());
	}

	@Test
	void presenceConditionsAndTheirChains() throws Exception {
		Container frame = container();
		UserDeterminedField kind = field(frame, "kind", 1);
		UserDeterminedField amount = field(frame, "amount", 1);
		UserDeterminedField both = field(frame, "both", 1);
		UserDeterminedField either = field(frame, "either", 1);
		Condition isA = new Condition(kind, NumberOperator.EQUAL, bytes("0A"), FunctionOperator.TRUE_EDT_BUFFER);
		Condition bigAmount = new Condition(amount, NumberOperator.GRATER, bytes("10"), FunctionOperator.TRUE_EDT_BUFFER);
		// both needs each condition, added with AND; either holds the same two joined by OR.
		both.addPresenceCondition(ChainRule.AND, isA);
		both.addPresenceCondition(ChainRule.AND, bigAmount);
		either.setPresenceCondition(Condition.chain(ChainRule.OR, isA, bigAmount));

		assertFalse(both.isPresent());
		kind.setData((byte) 0x0A);
		amount.setData((byte) 0x05);
		// kind 0A makes isA true, but amount 05 is not greater than 10, so both fails while either
		// holds.
		assertFalse(both.isPresent());
		assertTrue(either.isPresent());
		amount.setData((byte) 0x20);
		assertTrue(both.isPresent());
		// Amount 20 made both true. Kind 0B now drops isA, and either stays true through the
		// amount alone until amount 01.
		kind.setData((byte) 0x0B);
		assertFalse(both.isPresent());
		assertTrue(either.isPresent());
		amount.setData((byte) 0x01);
		assertFalse(either.isPresent());
		assertTrue(Condition.TRUE_CONDITION.evaluate());
		assertFalse(Condition.FALSE_CONDITION.evaluate());
	}

	@Test
	void functionOperators() throws Exception {
		EdtBuffer t = FunctionOperator.TRUE_EDT_BUFFER;
		EdtBuffer f = FunctionOperator.FALSE_EDT_BUFFER;

		// FF is lower than 01, so numbers are read as signed and FF is -1.
		assertTrue(NumberOperator.LOWER.operate(bytes("FF"), bytes("01")).compare(t));
		// Lengths need not match: 0010 and 10 are both 16.
		assertTrue(NumberOperator.GRATER_OR_EQUAL.operate(bytes("0010"), bytes("10")).compare(t));
		assertTrue(NumberOperator.DISTINCT.operate(bytes("01"), bytes("01")).compare(f));
		// Strings compare character by character, so "10" sorts before "9".
		assertTrue(StringOperator.LOWER.operate(new EdtBuffer("10"), new EdtBuffer("9")).compare(t));
		assertTrue(StringOperator.EQUAL.operate(new EdtBuffer("ab"), new EdtBuffer("ab")).compare(t));
		assertEquals("09", EdtConvert.bytesToHexString(MathOperator.ADD.operate(bytes("02"), bytes("03"), bytes("04"))));
		// 5 times 0x33 is 255, returned as the two bytes 00FF.
		assertEquals("00FF", EdtConvert.bytesToHexString(MathOperator.MULTIPLY.operate(bytes("05"), bytes("33"))));
		// F9 is -7 signed, and -7 / 2 is -3, which is FD. Likewise MAX keeps 07 over F0, which is
		// -16.
		assertEquals("FD", EdtConvert.bytesToHexString(MathOperator.DIVIDE.operate(bytes("F9"), bytes("02"))));
		assertEquals("07", EdtConvert.bytesToHexString(MathOperator.MAX.operate(bytes("07"), bytes("F0"))));
		assertThrows(ArithmeticException.class, () -> MathOperator.MOD.operate(bytes("07"), bytes("00")));
		// The shorter operand lines up with the low end: 34 | 01 gives 35, and the high byte 12
		// stays.
		assertEquals("1235", EdtConvert.bytesToHexString(BitOperator.BIT_OR.operate(bytes("1234"), bytes("01"))));
		// AND returns only the low byte here: F4 & 3F is 34.
		assertEquals("34", EdtConvert.bytesToHexString(BitOperator.BIT_AND.operate(bytes("12F4"), bytes("3F"))));
		assertEquals("1235", EdtConvert.bytesToHexString(BitOperator.BIT_XOR.operate(bytes("01"), bytes("1234"))));
		// Any nonzero byte counts as true, so 02 AND 00 is false.
		assertTrue(BooleanOperator.AND.operate(bytes("02"), bytes("00")).compare(f));
		assertTrue(BooleanOperator.OR.operate(bytes("00"), bytes("FF")).compare(t));
		assertTrue(BooleanOperator.NOT.operate(bytes("00"), bytes("00")).compare(t));
		// A null buffer is not empty, while a zero-length one is null-or-empty.
		assertTrue(TypeOperator.IS_EMPTY.operate(null).compare(f));
		assertTrue(TypeOperator.IS_NULL_OR_EMPTY.operate(new EdtBuffer(0)).compare(t));
		// an operation applies its operator alone, then with its argument
		assertEquals("05", EdtConvert.bytesToHexString(new Operation(MathOperator.ADD, bytes("02")).apply(bytes("03"))));
	}

	@Test
	void aBitmapFlagsTheFieldsThatHoldDataAndDecidesTheirPresence() throws Exception {
		Container frame = container();
		BitmapField bitmap = new BitmapField(frame, "bitmap", "", 12, TEXT);
		UserDeterminedField first = field(frame, "first", 1);
		UserDeterminedField last = field(frame, "last", 1);
		bitmap.addDependency(1, first);
		bitmap.addDependency(12, last);
		// Flags are numbered from 1 up to the bitmap's size of 12, so 13 is refused.
		assertThrows(MessageDataException.class, () -> bitmap.addDependency(13, first));

		first.setData((byte) 0x41);
		// The 12 flags take the low 12 bits of two bytes, with flag 1 highest. With only first
		// set, the bitmap is 0800, followed by first's 41.
		assertEquals("080041", hex(frame));

		frame.cleanDownData();
		// Bitmap 0001 sets only flag 12, so first is absent and last takes the byte 42.
		frame.decode(EdtConvert.hexStringToBytes("000142"));
		assertFalse(first.isPresent());
		assertTrue(last.isPresent());
		assertEquals("42", EdtConvert.bytesToHexString(last.getData()));

		// a bitmap flagging a subset of another's fields is not equal to it, either way round
		Container one = container();
		BitmapField both = new BitmapField(one, "flags", "", 8, TEXT);
		both.addDependency(1, field(one, "a", 1));
		both.addDependency(2, field(one, "b", 1));
		Container other = container();
		BitmapField subset = new BitmapField(other, "flags", "", 8, TEXT);
		subset.addDependency(1, field(other, "a", 1));
		assertFalse(both.equals(subset));
		assertFalse(subset.equals(both));
	}

	@Test
	void lengthsByDelimiterFieldValueAndElementLength() throws Exception {
		Container frame = container();
		UserDeterminedField text = new UserDeterminedField(frame, "text", "", new LengthDeterminedByDelimiter(
				new FieldData((byte) 0x00), 10, 0, null), TEXT);
		UserDeterminedField size = field(frame, "size", 1);
		UserDeterminedField data = new UserDeterminedField(frame, "data", "", new LengthDeterminedByFieldValue(size,
				false), TEXT);
		LengthDeterminedByElementLength copyLength = new LengthDeterminedByElementLength(new PaddingData((byte) 0x20,
				false));
		copyLength.addDependency(data);
		UserDeterminedField copy = new UserDeterminedField(frame, "copy", "", copyLength, TEXT);

		text.setData("AB".getBytes());
		size.setData((byte) 3);
		data.setData("xyz".getBytes());
		copy.setData("q".getBytes());
		// text is AB plus its 00 delimiter, size is 03, and data holds the three bytes size gives.
		// copy takes data's length of 3 and fills q with two spaces on the right, since padding
		// false pads on the right.
		assertEquals("41420003"+"78797A"+"712020", hex(frame));

		frame.cleanDownData();
		frame.decode(EdtConvert.hexStringToBytes("4300027576"));
		// On decode the delimiter stays in text's data, and size 02 gives data two bytes.
		assertEquals("C\0", new String(text.getData()));
		assertEquals("uv", new String(data.getData()));
	}

	@Test
	void lengthOperationsAreAppliedInTheOrderAdded() throws Exception {
		FixedLength length = new FixedLength(3, null);
		length.addLengthOperation(new Operation(MathOperator.MULTIPLY, bytes("04")));
		length.addLengthOperation(new Operation(MathOperator.SUBSTRACT, bytes("02")));

		// Operations run in the order added: 3 * 4 - 2 = 10, where the reverse order would give 4.
		assertEquals(10, length.getLength(new byte[0], 0));
	}

	@Test
	void paddingFillsAndTrimmingCutsOnThePaddedSide() throws Exception {
		FieldData left = new FieldData("12".getBytes());
		left.adjustSize(4, 4, new PaddingData((byte) '0', true));
		FieldData right = new FieldData("12".getBytes());
		right.adjustSize(4, 4, new PaddingData((byte) ' ', false));
		FieldData longLeft = new FieldData("123456".getBytes());
		longLeft.adjustSize(0, 4, new PaddingData((byte) '0', true));
		FieldData longRight = new FieldData("123456".getBytes());
		longRight.adjustSize(0, 4, new PaddingData((byte) ' ', false));

		assertEquals("0012", left.toString());
		assertEquals("12  ", right.toString());
		// Data longer than the upper bound loses bytes on the padded side: left padding keeps the
		// last four, right padding the first four.
		assertEquals("3456", longLeft.toString());
		assertEquals("1234", longRight.toString());
		// Without padding, data shorter than the lower bound is refused.
		assertThrows(MessageDataException.class, () -> new FieldData("1".getBytes()).adjustSize(2, 2, null));
		// an upper bound of 0 sets no maximum
		FieldData noMaximum = new FieldData("1".getBytes());
		noMaximum.adjustSize(3, 0, new PaddingData((byte) '0', true));
		assertEquals("001", noMaximum.toString());
		assertEquals(new FieldData("3456".getBytes()), longLeft);
		// FieldData compares by content, and subData(1, 2) takes two bytes from offset 1 of 3456.
		assertEquals("45", longLeft.subData(1, 2).toString());
	}

	@Test
	void anArrayContainerIsFilledFromANestedMapThroughTheApi() throws Exception {
		final Protocol protocol = new Protocol("Arrays", "", "1");
		Container frame = new Container(protocol, "frame", "");
		// The message List sits in frame with a 1-byte count and an array of up to 3 items, each a
		// 2-byte code taken from the template.
		Message message = new Message(frame, "List", "", ContainerType.REQUEST, "");
		field(message, "count", 1);
		Template<Container> item = Container.getNewTemplate("item", "");
		field((Container) item, "code", 2);
		new ArrayContainer<Container>(message, "items", "", 3, item);
		final MessageType list = new MessageType() {
			public String getName() {
				return "List";
			}

			public byte[] getCommand() {
				return new byte[] { 1 };
			}
		};
		// The provider and factory are overridden so the API sees just this protocol and the
		// single message type with command 01.
		ProtocolProvider provider = new ProtocolProvider(null) {
			public Protocol getProtocol() {
				return protocol;
			}
		};
		ProtocolApi api = new ProtocolApi(new MessageFactory(provider) {
			public List<? extends MessageType> getMessageTypes() {
				return Arrays.asList(list);
			}

			public byte[] getCommand(byte[] base) {
				return new byte[] { 1 };
			}
		});
		Map<String, Object> data = new HashMap<String, Object>();
		Map<String, Object> element = new HashMap<String, Object>();
		element.put("code", "AB".getBytes());
		data.put("count", new byte[] { 1 });
		// The items value is one nested map holding the values of a single element.
		data.put("items", element);

		// count 01, followed by one item with code AB.
		assertEquals("014142", EdtConvert.bytesToHexString(api.encode(data, new byte[] { 1 })));
		// Encoding leaves no code element behind in the message model itself.
		assertTrue(message.findChildElement("code").isEmpty());
	}

	@Test
	void aHolderEncodesItsHeldElementAndALinkItsTarget() throws Exception {
		Container frame = container();
		HolderContainer holders = new HolderContainer(frame, "app", "", ContainerType.BOTH);
		Holder holder = new Holder(holders, "data", "");
		Message ping = new Message(holder, "Ping", "", ContainerType.REQUEST, "");
		new FixedField(ping, "id", "", new FieldData((byte) 0x50), TEXT);
		Message pong = new Message(holder, "Pong", "", ContainerType.RESPONSE, "");
		new FixedField(pong, "id", "", new FieldData((byte) 0x51), TEXT);
		// Index 1 picks the second id field found in the frame, which is Pong's.
		Link link = new Link(frame, "again", "", frame.findChildElement(FixedField.class, "id").get(1));

		// Encoding fails until the holder is told which of its messages it holds.
		assertThrows(MessageDataException.class, () -> hex(frame));
		holder.setHoldedElement(pong);
		// Pong's id 51, then the link repeating it.
		assertEquals("5151", hex(frame));
		assertEquals("5151", EdtConvert.bytesToHexString(pong.encode()));
		assertEquals(pong.getChildren().iterator().next(), link.getLinkedElement());
	}

	@Test
	void aWorkingCopyLeavesTheTemplateAlone() throws Exception {
		Container frame = container();
		Message message = new Message(frame, "M", "", ContainerType.REQUEST, "");
		UserDeterminedField name = field(message, "name", 2);

		Message copy = message.getWorkingCopy();
		copy.findChildElement(Field.class, "name").get(0).setData("hi".getBytes());

		assertEquals("6869", EdtConvert.bytesToHexString(copy.encode()));
		// Setting data on the copy leaves the original field without data.
		assertFalse(name.isDataAvilable());
		assertTrue(copy.getProtocol() != message.getProtocol());
	}

	@Test
	void aReplicaKeepsChainedLengthOperationsAndThePresenceSideItFinds() throws Exception {
		Container frame = container();
		UserDeterminedField kind = field(frame, "kind", 1);
		Container inner = new Container(frame, "inner", "");
		UserDeterminedField flag = field(inner, "flag", 1);
		UserDeterminedField shown = field(inner, "shown", 1);
		shown.addPresenceCondition(ChainRule.AND, new Condition(kind, NumberOperator.EQUAL, bytes("01"),
				FunctionOperator.TRUE_EDT_BUFFER));
		shown.addPresenceCondition(ChainRule.AND, new Condition(flag, NumberOperator.EQUAL, bytes("01"),
				FunctionOperator.TRUE_EDT_BUFFER));
		Template<Container> item = Container.getNewTemplate("item", "");
		field((Container) item, "code", 1);
		ArrayContainer<Container> items = new ArrayContainer<Container>(inner, "items", "", 3, item);
		items.addLengthOperation(new Operation(MathOperator.MULTIPLY, bytes("02")));
		items.addLengthOperation(new Operation(MathOperator.SUBSTRACT, bytes("04")));

		// kind is outside the replica, so only the flag decides whether shown is present
		Container replica = (Container) inner.replicate(container());
		replica.decode(EdtConvert.hexStringToBytes("01070809"));

		assertEquals("07", EdtConvert.bytesToHexString(replica.findChildElement(Field.class, "shown").get(0).getData()));
		// Bytes 01 07 08 09: flag is 01, so shown is present and takes 07. The array's 3 goes
		// through * 2 and then - 4, giving the 2 items 08 and 09.
		assertEquals(2, replica.findChildElement(ArrayContainer.class, "items").get(0).getElementCreated());
	}

	@Test
	void childrenMoveUpAndDownAmongTheirSiblings() throws Exception {
		Container frame = container();
		UserDeterminedField a = field(frame, "a", 1);
		UserDeterminedField b = field(frame, "b", 1);
		UserDeterminedField c = field(frame, "c", 1);
		a.setData((byte) 1);
		b.setData((byte) 2);
		c.setData((byte) 3);

		c.moveElementUp();
		// c up gives a c b; a down then gives c a b.
		assertEquals("010302", hex(frame));
		a.moveElementDown();
		assertEquals("030102", hex(frame));
		a.moveElementUp();
		a.moveElementUp();
		// The second move up does nothing once a is first, so the order is a c b.
		assertTrue(a.isFirstChild());
		assertTrue(b.isLastChild());
		b.moveElementDown();
		// b is already last, so moving it down leaves a c b.
		assertEquals("010302", hex(frame));
	}

	@Test
	void visitorsShowFormattedTextAndRawData() throws Exception {
		Container frame = container();
		field(frame, "greeting", 2).setData("hi".getBytes());
		field(frame, "empty", 1);
		StringVisitor text = new StringVisitor();
		MapRawVisitor raw = new MapRawVisitor();

		frame.accept(text);
		frame.accept(raw);

		// The empty field is left out of the text, and the raw result keeps its values under
		// frame_ plus the frame's id.
		assertEquals("Field: greeting\nDescription: greeting\nData: hi\n", text.getVisitorResult().toString());
		Map<?, ?> fields = (Map<?, ?>) ((Map<?, ?>) raw.getVisitorResult()).get("frame_" + frame.getId());
		assertArrayEquals("hi".getBytes(), (byte[]) fields.get("greeting"));
		assertNull(fields.get("empty"));
		assertEquals(1, fields.size());
	}
}
