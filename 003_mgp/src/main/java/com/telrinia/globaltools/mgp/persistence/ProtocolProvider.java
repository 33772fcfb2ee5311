package com.telrinia.globaltools.mgp.persistence;

import com.telrinia.globaltools.mgp.api.ProtocolImplementation;
import com.telrinia.globaltools.mgp.domain.Protocol;
import com.telrinia.globaltools.mgp.exceptions.MessageGeneratorParserException;
import com.telrinia.globaltools.mgp.exceptions.PredicateException;

/**
 * This class contains Protocol instance.<br>
 * It implements logic for providing Data Element with Protocol information during creation of Message
 * It supports 2 ways of Protocol data storage representations:
 * 1. Java Class through provider API, it's very default way. 
 * 2. Storage specific format like XML file.
 * 
 * Attempt to access it from different parts of library which requires
 * read protocol information for generating/parsing data.
 *
 */
public class ProtocolProvider {

	/**
	 * Stays null until one of the two setters runs, and getProtocol returns null before that.
	 */
	private Protocol protocol;

	private PersistenceManager manager;

    /**
     * Creates ProtocolProvider instance with specified PersistenceManager instance
     * which supports creating Protocol instance from external format
     */
	public ProtocolProvider(PersistenceManager manager)
			throws MessageGeneratorParserException {
		// Only setProtocolDefinition uses the manager, so a null manager works only when the
		// protocol comes from the API path.
		this.manager = manager;
	}

    /**
     * Returns Protocol instance
     */
	public Protocol getProtocol() {
		return protocol;
	}

    /**
     * Creates Protocol instance from API Protocol declaration
     *
     **/
	public void setProtocolImplementation(ProtocolImplementation protocolImplementation)
			throws PredicateException {
		// Replaces any protocol loaded earlier, and the last setter called wins.
		protocol = protocolImplementation.buildRklProtocol();
    }

    /**  Creation of protocol is created from the specified file */
    public void setProtocolDefinition(String protocolFileName)
            throws MessageGeneratorParserException {
        protocol = manager.open(protocolFileName);
    }

}
