package com.telrinia.globaltools.edt.util;

import net.objecthunter.exp4j.ExpressionBuilder;

/**
 * Evaluates an arithmetic expression, such as "(2+3)*4", with exp4j.
 */
public class EdtMathEval {

	private final String expression;

	public EdtMathEval(String expression) {
		this.expression = expression;
	}

	/**
	 * The value of the expression, or null when it does not evaluate.
	 */
	public Double getValue() {
		try {
			// A syntax error, such as "2*", throws a runtime exception in exp4j and so gives null.
			return new ExpressionBuilder(expression).build().evaluate();
		} catch (RuntimeException e) {
			return null;
		}
	}
}
