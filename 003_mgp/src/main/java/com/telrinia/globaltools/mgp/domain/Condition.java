package com.telrinia.globaltools.mgp.domain;

import com.telrinia.globaltools.edt.util.EdtBuffer;
import com.telrinia.globaltools.edt.util.EdtConvert;
import com.telrinia.globaltools.mgp.exceptions.PredicateException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Implements the condition predicate.
 * <p>
 * A condition predicate must be associated to a field and
 * to a expected value. An operation is used to modify the data of
 * the operand to compare the value with the expected result.
 * <p>
 * For example the condition "fieldA == fieldB" is any necessary data is
 * available and the result of comparing both fields is true.
 *
 */
public class Condition implements Predicate {

	private final class ConditionChain implements Predicate {

		private Predicate condition1;
		private Predicate condition2;
		private ChainRule rule;

		public ConditionChain(ChainRule rule, Predicate condition1,
				Predicate condition2) {
			this.condition1 = condition1;
			this.condition2 = condition2;
			this.rule = rule;
		}

		@Override
		public boolean canEvaluate() throws PredicateException {
			// AND needs both sides evaluable; OR needs just one, yet evaluate still calls both
			// sides, with short-circuiting only on the first one's result.
			if (rule.equals(ChainRule.AND)) {
				if (condition1.canEvaluate() && condition2.canEvaluate())
					return true;
				else
					return false;
			} else {
				if (condition1.canEvaluate() || condition2.canEvaluate())
					return true;
				else
					return false;
			}
		}

		@Override
		public boolean evaluate() throws PredicateException {
			if (rule.equals(ChainRule.AND)) {
				if (condition1.evaluate() && condition2.evaluate())
					return true;
				else
					return false;
			} else {
				if (condition1.evaluate() || condition2.evaluate())
					return true;
				else
					return false;
			}
		}

		public final Predicate chain(ChainRule rule, Predicate predicate)
				throws PredicateException {
			return new ConditionChain(rule, this, predicate);
		}

		public Predicate replicate(Element parent) {
			// A side whose operand is not found under the parent replicates to null and is left
			// out, as unchain does, so the chain never keeps a null side.
			Predicate replica1 = condition1.replicate(parent);
			Predicate replica2 = condition2.replicate(parent);
			if (replica1 == null)
				return replica2;
			else if (replica2 == null)
				return replica1;
			else
				return new ConditionChain(rule, replica1, replica2);
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(condition1.toString()).append(", ChainRule=").append(rule).append("\n");
			sb.append(condition2.toString());

			return sb.toString();
		}

		@Override
		public List<Predicate> getChain() {
			// Relies on each leaf returning a new mutable list, so appending here does not alter a
			// child's state.
			List<Predicate> ret = condition1.getChain();
			ret.addAll(condition2.getChain());

			return ret;
		}

		@Override
		public Predicate unchain(Predicate predicate) {
			// Removal goes down both branches; a branch that becomes empty collapses so the chain
			// never keeps a null side.
			condition1 = condition1.unchain(predicate);
			condition2 = condition2.unchain(predicate);

			if (condition1 == null)
				return condition2;
			else if (condition2 == null)
				return condition1;
			else
				return this;
		}
	}

    /**
     * Constant predicates for always-present or never-present elements; they need no operand or
     * data.
     */
    public static final Predicate TRUE_CONDITION = new Condition().new AllwaysCondition(true);
    public static final Predicate FALSE_CONDITION = new Condition().new AllwaysCondition(false);
    
	/**
	 * Component to be compared
	 */
	protected ChildElement operand;

	/**
	 * Operation to apply before comparison
	 */
	protected Operation operation;

	/**
	 * Expected result
	 */
	protected EdtBuffer expectedResult;

	protected Condition() {
		// Intentionally empty
	}

	/**
	 * Defines a new condition.
	 * @param operand the operation to which operation will be applied
	 * @param operation to be applied to operand
	 * @param expectedResult result expected
	 */
	public Condition(ChildElement operand, Operation operation, EdtBuffer expectedResult) {
		this.operand = operand;
		this.operation = operation;
		this.expectedResult = expectedResult;
	}

	/**
	 * Defines a new condition.
	 * @param operand the component to which operation will be applied
	 * @param operator to be applied to receiver
	 * @param argument to be passed to operator
	 * @param expectedResult result expected
	 */
	public Condition(ChildElement operand, FunctionOperator.Operator operator, EdtBuffer argument, EdtBuffer expectedResult) {
		this.operand = operand;
		operation = new Operation(operator, argument);
		this.expectedResult = expectedResult;
	}

	/**
	 * Defines a new condition.
	 * @param operand The component to which operation will be applied
	 * @param operator to be applied to receiver
	 * @param argument to be passed to operator
	 * @param expectedResult result expected
	 */
	public Condition(ChildElement operand, FunctionOperator.Operator operator, Element argument, EdtBuffer expectedResult) {
		this.operand = operand;
		operation = new Operation(operator, argument);
		this.expectedResult = expectedResult;
	}

	/**
	 * Returns the result of apply the condition.
	 * <p>
	 * It returns the operand's data after apply the operation.
	 * @return the result
	 */
	protected EdtBuffer getResult() {
		try {
			// Any failure, including a missing operand, yields an empty buffer, which then
			// compares unequal to a non-empty expected value.
			return operation.apply(operand.getEdtBuffer());
		} catch (Exception e) {
			e.printStackTrace();
			return new EdtBuffer(0);
		}
	}

	@Override
	public boolean evaluate() throws PredicateException {
		if (expectedResult == null)
			throw new PredicateException("No expected result defined, can't operate");

		return Arrays.equals(getResult().getRealData(), expectedResult.getRealData());
	}

	@Override
	public boolean canEvaluate() throws PredicateException {
		// The operand must be present and hold data; otherwise the condition reports it cannot be
		// evaluated.
		if (!operand.isPresent() || !operand.isDataAvilable())
			return false;
		else
			return true;
	}

	@Override
	public final Predicate chain(ChainRule rule, Predicate predicate) throws PredicateException {
		return new ConditionChain(rule, this, predicate);
	}

	/**
	 * Chains two predicates into a single one
	 * @param rule rule to be used for chaining predicates
	 * @param predicate1 first predicate
	 * @param predicate2 second predicate
	 * @return a new predicate composed by the two predicates passed evaluated with
	 * the given rule
	 * @throws PredicateException if the chain could not be performed
	 */
	public final static Predicate chain(ChainRule rule, Predicate predicate1, Predicate predicate2)
			throws PredicateException{
		Condition c = new Condition();
		return c.new ConditionChain(rule, predicate1, predicate2);
	}

	protected void setOperation(Operation operation) {
		this.operation = operation;
	}

	@Override
	public String toString() {
		return 	"Operand=" + operand.getName() + " (" + operand.getId() + ")" + operation.toString()
			+ ", ExpectedResult=" + EdtConvert.bytesToHexString(expectedResult.getRealData());
	}

	@Override
	public Predicate replicate(Element parent) {
		// Get operand according the given parent
		Collection<ChildElement> elem = parent.findChildElement(operand.getName());
		// The operand is found again by name under the new parent; if it is missing or ambiguous
		// the result is null, and the caller stores that as the copy's condition.
		if (elem.size() == 1)
			// Construct copy
			return new Condition(elem.iterator().next(), operation, expectedResult);

		// Operand could not be found at the element passed
		return null;
	}

    @Override
    public List<Predicate> getChain() {
    	List<Predicate> ret = new ArrayList<Predicate>();
    	ret.add(this);

        return ret;
    }

    @Override
    public Predicate unchain(Predicate predicate) {
    	// Identity of the predicate decides removal, since equals is not overridden in this class.
    	return equals(predicate) ? null : this;
    }
    
    private class AllwaysCondition extends Condition {
        
        private boolean result;

        public AllwaysCondition(boolean result) {
            // No operand, operation or expected value is stored; evaluate and canEvaluate are
            // overridden so none of them are read.
            super(null, null,null);
            this.result = result;
        }
        
        @Override
        public boolean evaluate() throws PredicateException {
            return result;
        }
        
        @Override
        public boolean canEvaluate() throws PredicateException {
            return true;
        }
        
        @Override
        public String toString() {
            return "Allways "+result;
        }
        
        @Override
        public Predicate replicate(Element parent) {
            return new AllwaysCondition(result);
        }

    }
}
