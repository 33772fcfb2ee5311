/*
 * Contract for code that assembles a Protocol, which may fail with a PredicateException while
 * doing so.
 */
package com.telrinia.globaltools.mgp.api;

import com.telrinia.globaltools.mgp.domain.Protocol;
import com.telrinia.globaltools.mgp.exceptions.PredicateException;

public interface ProtocolImplementation
{

	public Protocol buildRklProtocol() throws PredicateException;
}
