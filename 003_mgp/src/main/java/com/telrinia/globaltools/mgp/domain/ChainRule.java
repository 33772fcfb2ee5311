package com.telrinia.globaltools.mgp.domain;

/**
 * Represents the 'and' and 'or' logical predicates.
 *
 */
public enum ChainRule {

	/**
	 * Represents the 'and' logical operation
	 */
    AND, 

    /**
     * Represents the 'or' logical operation
     */
    OR
}
