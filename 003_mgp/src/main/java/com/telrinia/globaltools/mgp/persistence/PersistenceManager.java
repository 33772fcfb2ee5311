package com.telrinia.globaltools.mgp.persistence;

import com.telrinia.globaltools.mgp.domain.Protocol;
import com.telrinia.globaltools.mgp.exceptions.MessageGeneratorParserException;

import java.io.File;
import java.io.InputStream;

/**
 * This part of library should be implemented for storage data in defined format
 *
 */
public interface PersistenceManager {

	/**
	 * Save Protocol to storage
	 */
	public abstract void save(Protocol protocol)
			throws MessageGeneratorParserException;

	/**
	 * Returns Protocol opened from the file
	 */
	public abstract Protocol open(File f) throws MessageGeneratorParserException;

	/**
	 * Returns Protocol opened from the stream
	 */
	public abstract Protocol open(InputStream inputStream)
			throws MessageGeneratorParserException;

	/**
	 * Returns Protocol opened from default location by using protocol name and version
	 */
	public abstract Protocol open(String protocolName, String protocolVersion)
			throws MessageGeneratorParserException;

	/**
	 * Returns Protocol opened from file with supplied file name
	 */
	public abstract Protocol open(String protocolFileName)
			throws MessageGeneratorParserException;

	/**
	 * Deletes protocol from storage
	 */
	public abstract void delete(File f)
			throws MessageGeneratorParserException;

    /**
     * Sets directory path where protocol file data is stored
     */
    public void setPersistenceDirectory(String persitenceDirectory);

    /**
     * Returns path where protocol file data is stored
     */
    public String getPersistenceDirectory();
}
