/*
 * Transforms an EdtBuffer through a FunctionOperator.Operator, optionally combined with a fixed
 * buffer argument or with the current buffer of an element. apply runs the operator's one-argument
 * form on the operand first, then feeds that result into the two-argument form with whichever
 * argument is set. chain builds a ChainOperation that pipes one operation's output into the next.
 * replicate rebinds an element argument to the same-named child of a copied parent, so a copied
 * operation reads from the copy instead of the original.
 */
package com.telrinia.globaltools.mgp.domain;

import com.telrinia.globaltools.edt.util.EdtBuffer;
import com.telrinia.globaltools.edt.util.EdtConvert;
import com.telrinia.globaltools.mgp.exceptions.MessageDataException;
import com.telrinia.globaltools.mgp.exceptions.PredicateException;

import java.util.List;

public class Operation implements Replicable<Operation> {
	
	protected FunctionOperator.Operator operator;
	protected EdtBuffer edtArgument;
	protected Element elemArgument;	
	
	protected Operation() {
		super();
	}
	
	public Operation(FunctionOperator.Operator operator) {
		this.operator=operator;
	}
	
	public Operation(FunctionOperator.Operator operator, EdtBuffer argument) {
		this(operator);
		this.edtArgument=argument;
	}

	public Operation(FunctionOperator.Operator operator, Element argument) {
		this(operator);
		this.elemArgument=argument;
	}

	/**
	 * If both arguments are set, the buffer argument is applied before the element argument; with
	 * neither, only the unary step runs.
	 */
	public EdtBuffer apply(EdtBuffer operand) throws PredicateException {
		EdtBuffer buffer=operator.operate(operand);
		if (edtArgument!=null) {
			buffer=operator.operate(buffer, edtArgument);
		}
		if (elemArgument!=null) {
			try {
				buffer=operator.operate(buffer, elemArgument.getEdtBuffer());
			} catch (MessageDataException e) {
				// Element read failures are rewrapped so callers of apply only need to handle
				// PredicateException.
				throw new PredicateException(e.getMessage(),e);
			}
		}
		return buffer;
	}
	
	public final Operation chain(Operation operation) {
		return new ChainOperation(this,operation);
	}

	public Element getElementArgument() {
		return elemArgument;
	}

	public EdtBuffer getEdtArgument() {
		return edtArgument;
	}

	@Override
	public Operation replicate(Element parent) {
		Operation op=new Operation(operator);
		if (elemArgument!=null) {			
			List<ChildElement> found=parent.findChildElement(elemArgument.getName());
			// The argument's name must match exactly one child in the copied tree; any other count
			// raises an InternalError that reports how many were found.
			if (found.size()==1) {
				op.elemArgument=found.get(0);
			}
			else {
				throw new InternalError("Expected 1 ChildElement by name ["+elemArgument.getName()+"] in copied element ["+parent.getName()+"] but found "+found.size());
			}
		}
		else if(edtArgument!=null) {
			op.edtArgument=new EdtBuffer(edtArgument);
		}
		return op;
	}
	
	@Override
	public String toString() {
		String arg=", ";
		if (edtArgument!=null) {
			arg+="EdtArgument="+EdtConvert.bytesToHexString(edtArgument);
		}
		else if (elemArgument!=null) {			
			arg+="ElemArgument="+elemArgument.getName();
		}
		return " Operator="+operator.toString()+arg;
	}
	
	
	// Applies the first operation and then the second one to its result
	private class ChainOperation extends Operation {

		private Operation operation1;
		private Operation operation2;
		
		/**
		 * This uses the protected no-argument constructor, leaving operator null; that is harmless
		 * here because apply, replicate and toString are all overridden and never read it.
		 */
		public ChainOperation(Operation operation1, Operation operation2) {
			this.operation1=operation1;
			this.operation2=operation2;
		}

		public EdtBuffer apply(EdtBuffer operand) throws PredicateException {
			// For a chained with b, the operand passes through a and a's result through b.
			return operation2.apply(operation1.apply(operand));
		}

		@Override
		public Operation replicate(Element parent) {
			// Both parts are replicated against the same parent, so each rebinds its own element
			// argument into the copy.
			return new ChainOperation(operation1.replicate(parent), operation2.replicate(parent));
		}

		@Override
		public String toString() {
			return operation1.toString()+"\n"+operation2.toString();
		}

	}

}
