/*
 * Defines the operators a predicate applies to raw byte buffers; each one returns an EdtBuffer and
 * reports through getDataType the Formatter for its result. Every operator implements Operator.
 * Most of them fold the varargs from left to right: each step's result becomes the left operand of
 * the next step, and param comes back untouched when no arguments are given. Comparisons hand the
 * sign of a compareTo result to the private CompareOperator, which maps it to the shared
 * TRUE_EDT_BUFFER or FALSE_EDT_BUFFER. Numeric and boolean operators read bytes as big-endian
 * two's-complement BigInteger values, while BitOperator works on the bytes directly.
 */
package com.telrinia.globaltools.mgp.domain;

import com.telrinia.globaltools.edt.util.EdtBuffer;
import com.telrinia.globaltools.edt.util.EdtStringUtil;
import com.telrinia.globaltools.mgp.domain.datatype.AlphanumericFormatter;
import com.telrinia.globaltools.mgp.domain.datatype.BooleanFormatter;
import com.telrinia.globaltools.mgp.domain.datatype.Formatter;
import com.telrinia.globaltools.mgp.domain.datatype.NumberingSystemFormatter;
import com.telrinia.globaltools.mgp.exceptions.PredicateException;

import java.math.BigInteger;

@SuppressWarnings("serial")
public final class FunctionOperator {
	/**
	 * Shared one-byte results: false is a single zero byte and true is a single byte 1.
	 * BooleanOperator reads them back as zero and non-zero BigIntegers, so comparison results can
	 * be chained into boolean operators.
	 */
	public static final EdtBuffer FALSE_EDT_BUFFER = new EdtBuffer(new byte[1]);
	public static final EdtBuffer TRUE_EDT_BUFFER = new EdtBuffer(new byte[]{1});
	
	/**
	 * Common contract: param is the left operand and args are the further operands. getDataType
	 * gives the Formatter suited to the buffer that operate returns.
	 */
	public interface Operator {
		public EdtBuffer operate(EdtBuffer param, EdtBuffer... args) throws PredicateException;
		public Formatter getDataType();
	}
	
	/**
	 * Tests param for null or zero length. No operand is parsed, so these operators accept any
	 * bytes.
	 */
	public enum TypeOperator implements Operator {
		IS_NULL,
		IS_EMPTY,
		IS_NULL_OR_EMPTY;
		
		@Override
        public EdtBuffer operate(EdtBuffer param, EdtBuffer... args) throws PredicateException {
			return operate(param);
		}

		/**
		 * A null buffer counts as null but not as empty, so IS_EMPTY(null) is false while
		 * IS_NULL_OR_EMPTY(null) is true. Only param.length is checked, and the contents are never
		 * read.
		 */
		public EdtBuffer operate(EdtBuffer param) throws PredicateException {			                
			switch (this) {
			case IS_NULL:
				return param == null ? 
				        TRUE_EDT_BUFFER :
						FALSE_EDT_BUFFER;
			case IS_EMPTY:
				return param == null ?
				        FALSE_EDT_BUFFER : 
				        	param.length == 0 ?
						        TRUE_EDT_BUFFER :
								FALSE_EDT_BUFFER;
			case IS_NULL_OR_EMPTY:
				return param == null ? 
				        TRUE_EDT_BUFFER : 
				        	param.length == 0 ?
						        TRUE_EDT_BUFFER :
								FALSE_EDT_BUFFER;
			default:
				return FALSE_EDT_BUFFER;
			}
		}

		public Formatter getDataType() {
			return new BooleanFormatter("%s");
		}
	}
	
	/**
	 * Only the sign of comparision matters. For example, 7, 1 and 0 give true for GRATER_OR_EQUAL,
	 * and -3 gives false.
	 */
	private enum CompareOperator {
		GRATER,
		GRATER_OR_EQUAL,
		LOWER,
		LOWER_OR_EQUAL,
		EQUAL,
		DISTINCT;
		
		public EdtBuffer operate(int comparision) throws PredicateException {
			switch (this) {
				case GRATER:
					return comparision > 0 ? 
							TRUE_EDT_BUFFER :
							FALSE_EDT_BUFFER;
					
				case GRATER_OR_EQUAL:
					return comparision >=0 ? 
							TRUE_EDT_BUFFER :
							FALSE_EDT_BUFFER;
					
				case LOWER:
					return comparision < 0 ? 
							TRUE_EDT_BUFFER :
							FALSE_EDT_BUFFER;
					
				case LOWER_OR_EQUAL:
					return comparision <= 0 ? 
							TRUE_EDT_BUFFER :
							FALSE_EDT_BUFFER;
					
				case EQUAL:
					return comparision == 0 ? 
							TRUE_EDT_BUFFER :
							FALSE_EDT_BUFFER;
					
				case DISTINCT:
					return comparision != 0 ? 
							TRUE_EDT_BUFFER :
							FALSE_EDT_BUFFER;
					
				default:
					return FALSE_EDT_BUFFER;
			}
		}
	}
	
	/**
	 * Compares buffers as signed integers. Each instance wraps one CompareOperator, and the six
	 * public constants cover every comparison.
	 */
	public static class NumberOperator implements Operator {
		public static final NumberOperator GRATER = new NumberOperator(CompareOperator.GRATER);
		public static final NumberOperator GRATER_OR_EQUAL = new NumberOperator(CompareOperator.GRATER_OR_EQUAL);
		public static final NumberOperator LOWER = new NumberOperator(CompareOperator.LOWER);
		public static final NumberOperator LOWER_OR_EQUAL = new NumberOperator(CompareOperator.LOWER_OR_EQUAL);
		public static final NumberOperator EQUAL = new NumberOperator(CompareOperator.EQUAL);
		public static final NumberOperator DISTINCT = new NumberOperator(CompareOperator.DISTINCT);
		
		private CompareOperator comparator;
		
		protected NumberOperator(CompareOperator operator) {
			comparator = operator;
		}
		/**
		 * The first argument is compared with param. Each later argument is compared with the
		 * previous result, which is the one-byte 0 or 1, and not with param.
		 */
		@Override
		public EdtBuffer operate(EdtBuffer param, EdtBuffer... args) throws PredicateException {
			EdtBuffer ret = param;
			for (int i=0; i<args.length; i++) {
				ret = operate(ret, args[i]);
			}
			return ret;
		}
		/**
		 * Both buffers are parsed as big-endian two's complement, so {0xFF} is -1 and
		 * LOWER({0xFF}, {0x01}) is true. A zero-length buffer makes the BigInteger constructor
		 * throw NumberFormatException.
		 */
		public EdtBuffer operate(EdtBuffer param, EdtBuffer arg) throws PredicateException {
			BigInteger n1 = new BigInteger(param.getRealData());
			BigInteger n2 = new BigInteger(arg.getRealData());
			return comparator.operate(n1.compareTo(n2));
		}
		
		@Override
        public String toString() {
            return new StringBuilder().append("NumberOperator ").append(comparator.toString()).toString();
        }
		
		public Formatter getDataType() {
			return new NumberingSystemFormatter(NumberingSystemFormatter.Types.NUMERIC, "");
		}
	}
	
	/**
	 * Same structure as NumberOperator, but the operands are compared as text, using the String
	 * produced by EdtStringUtil.newString.
	 */
	public static class StringOperator implements Operator {
		public static final StringOperator GRATER = new StringOperator(CompareOperator.GRATER);
		public static final StringOperator GRATER_OR_EQUAL = new StringOperator(CompareOperator.GRATER_OR_EQUAL);
		public static final StringOperator LOWER = new StringOperator(CompareOperator.LOWER);
		public static final StringOperator LOWER_OR_EQUAL = new StringOperator(CompareOperator.LOWER_OR_EQUAL);
		public static final StringOperator EQUAL = new StringOperator(CompareOperator.EQUAL);
		public static final StringOperator DISTINCT = new StringOperator(CompareOperator.DISTINCT);
		private CompareOperator comparator;
		
		protected StringOperator(CompareOperator operator) {
			comparator = operator;
		}
		@Override
		public EdtBuffer operate(EdtBuffer param, EdtBuffer... args) throws PredicateException {
			EdtBuffer ret = param;
			for (int i=0; i<args.length; i++) {
				ret = operate(ret, args[i]);
			}
			return ret;
		}
		/**
		 * String.compareTo orders by character and not by length, so "ab" compared with "b" is
		 * negative and LOWER returns true.
		 */
		public EdtBuffer operate(EdtBuffer param, EdtBuffer arg) throws PredicateException {
			String s1 = EdtStringUtil.newString(param.getRealData());
			String s2 = EdtStringUtil.newString(arg.getRealData());
			return comparator.operate(s1.compareTo(s2));
		}
		
        @Override
        public String toString() {
            return new StringBuilder().append("StringOperator ").append(comparator.toString()).toString();
        }
        
        public Formatter getDataType() {
			return new AlphanumericFormatter("%s");
		}
	}
	
	/**
	 * Integer arithmetic on BigInteger values. Results are encoded back into EdtBuffers with the
	 * minimal two's-complement byte array.
	 */
	public enum MathOperator implements Operator {
		ADD,
		SUBSTRACT,
		MULTIPLY,
		DIVIDE,
		MOD,
		MAX,
		MIN;

		/**
		 * Each step parses the running result again. With no args, param is returned as given,
		 * without being parsed or re-encoded.
		 */
		@Override
		public EdtBuffer operate(EdtBuffer param, EdtBuffer... args) throws PredicateException {
			EdtBuffer ret = param;
			for (int i=0; i<args.length; i++) {
				ret = operate(new BigInteger(ret.getRealData()), new BigInteger(args[i].getRealData()));
			}
			return ret;
		}
		
		/**
		 * DIVIDE truncates toward zero and throws ArithmeticException when arg is zero. MOD always
		 * returns a non-negative value and throws ArithmeticException when arg is zero or
		 * negative.
		 */
		public EdtBuffer operate(BigInteger param, BigInteger arg) throws PredicateException {
			BigInteger result =	param;
			switch (this) {
			case ADD:
				result = param.add(arg);
				break;
				
			case SUBSTRACT:
				result = param.subtract(arg);
				break;
				
			case MULTIPLY:
				result = param.multiply(arg);
				break;
				
			case DIVIDE:
				result = param.divide(arg);
				break;
				
			case MOD:
				result = param.mod(arg);
				break;
				
			case MAX:
				result = param.max(arg);
				break;
				
			case MIN:
				result = param.min(arg);
				break;
			}
			// toByteArray adds a sign byte when needed: ADD on 127 and 1 gives 128, which encodes
			// as {0x00, 0x80}.
			return new EdtBuffer(result.toByteArray());
		}
		
        public Formatter getDataType() {
			return new NumberingSystemFormatter(NumberingSystemFormatter.Types.NUMERIC, "");
		}
	}
	
	/**
	 * Operaciones logicas AND, OR y XOR byte a byte. Los operandos se alinean
	 * por su ultimo byte: AND devuelve la longitud del operando menor,
	 * OR y XOR la del operando mayor.
	 */
	public enum BitOperator implements Operator {
	    BIT_AND,
	    BIT_OR,
	    BIT_XOR;

		/**
		 * Operación logica AND, OR o XOR entre el operando (byte[]) y cada uno
		 * de los argumentos contenidos en EdtBuffer.
		 */
		@Override
		public EdtBuffer operate(EdtBuffer param, EdtBuffer... args) throws PredicateException {
			EdtBuffer ret = param;
			for (int i=0; i<args.length; i++) {
				ret = operate(ret, args[i]);
			}
			return ret;
		}

		/**
		 * Operación logica AND, OR XOR entre dos EdtBuffer
		 */
		public EdtBuffer operate(EdtBuffer operand1, EdtBuffer operand2) throws PredicateException {
		    byte[] result;
		    byte[] argument;
		    
		    // dif decides which operand's bytes are written into and returned. For BIT_AND that is
		    // the shorter operand, and for BIT_OR and BIT_XOR the longer one; when the lengths are
		    // equal, operand2 is used for AND and operand1 for OR and XOR.
		    int dif = operand1.length - operand2.length;
		    result = dif < 0 ?
		            // operand1.length < operand2.length
		            equals(BIT_AND) ?
		                    operand1.getRealData() :
		                    operand2.getRealData() :
		            // operand1.length >= operand2.length
		            equals(BIT_AND) ?
		                    operand2.getRealData() :
		                    operand1.getRealData();
		    argument = dif < 0 ?
		            // operand1.length < operand2.length
		            equals(BIT_AND) ?
		                    operand2.getRealData() :
		                    operand1.getRealData() :
	                // operand1.length >= operand2.length
		            equals(BIT_AND) ?
		                    operand1.getRealData() :
		                    operand2.getRealData();
		    
		    // The shorter array is walked from its last byte, offset by |dif| into the longer one,
		    // so the two arrays line up at their ends. For example, with operand1 {a,b,c} and
		    // operand2 {x}, AND gives {x&c} and OR gives {a,b,c|x}.
		    for (int i=Math.min(result.length, argument.length)-1; i>=0; i--) {
                switch (this) {
                case BIT_AND:
                    result[i] &= argument[i + Math.abs(dif)];
                    break;
                case BIT_OR:
                    result[i + Math.abs(dif)] |= argument[i];
                    break;
                case BIT_XOR:
                    result[i + Math.abs(dif)] ^= argument[i];
                    break;
                }
            }
		    
			return new EdtBuffer(result);
		}
		
		/**
		 * Results are described as binary, formatted with a space separator.
		 */
		public Formatter getDataType() {
            return new NumberingSystemFormatter(NumberingSystemFormatter.Types.BINARY, " ");
        }
	}
	
	/**
	 * Truth tests on integer-encoded buffers. Results are always one of the two shared constants.
	 */
	public enum BooleanOperator implements Operator {
		AND,
		OR,
		NOT,
		IS_TRUE,
		IS_FALSE;
		
		/**
		 * NOT, IS_TRUE and IS_FALSE run only when at least one argument is passed. With two
		 * arguments, NOT is applied twice to the running result.
		 */
		@Override
		public EdtBuffer operate(EdtBuffer param, EdtBuffer... args) throws PredicateException {
			EdtBuffer ret = param;
			for (int i=0; i<args.length; i++) {
				ret = operate(ret, args[i]);
			}
			return ret;
		}
		
		public EdtBuffer operate(EdtBuffer param, EdtBuffer arg) throws PredicateException {
			// Any non-zero value is true, including negative ones such as {0xFF}. A zero-length
			// buffer throws NumberFormatException here before any case is chosen.
			boolean b1 = new BigInteger(param.getRealData()).equals(BigInteger.ZERO) ?  false : true;
			switch (this) {
				case AND:
					boolean b2 = new BigInteger(arg.getRealData()).equals(BigInteger.ZERO) ? false : true;
					return b1 && b2 ?
							TRUE_EDT_BUFFER:
							FALSE_EDT_BUFFER;
					
				case OR:
					b2 = new BigInteger(arg.getRealData()).equals(BigInteger.ZERO) ? false : true;
					return (b1 || b2) ?
							TRUE_EDT_BUFFER :
							FALSE_EDT_BUFFER;
					
				// The argument is not read by NOT, IS_TRUE or IS_FALSE; only param decides the
				// result.
				case NOT:
					return b1 ? 
							FALSE_EDT_BUFFER :
							TRUE_EDT_BUFFER;
					
				case IS_TRUE:
					return b1 ? 
							TRUE_EDT_BUFFER :
							FALSE_EDT_BUFFER;
					
				case IS_FALSE:
					return b1 ? 
							FALSE_EDT_BUFFER :
							TRUE_EDT_BUFFER;
					
				default:
					return FALSE_EDT_BUFFER;
			}
		}
		
		public Formatter getDataType() {
			return new BooleanFormatter("%s");
		}
	}

}
