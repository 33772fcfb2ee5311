/*
 * Declares a replicable boolean condition that reports whether it can be evaluated, evaluates, and
 * can be chained with others under a ChainRule or unchained.
 */
package com.telrinia.globaltools.mgp.domain;

import com.telrinia.globaltools.mgp.exceptions.PredicateException;

import java.util.List;

public interface Predicate extends Replicable<Predicate> {

	public boolean evaluate() throws PredicateException;	
	
	public boolean canEvaluate() throws PredicateException;
	
	public Predicate chain(ChainRule rule,Predicate other) throws PredicateException;
	
	public List<Predicate> getChain();
	
	public Predicate unchain(Predicate other);
	
}
