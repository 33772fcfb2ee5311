package com.telrinia.globaltools.mgp.persistence;

import com.telrinia.globaltools.mgp.domain.Protocol;
import com.telrinia.globaltools.mgp.exceptions.MessageGeneratorParserException;
import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementation of PersistenceManager which use xstream library for mapping of Protocol
 * entities to xml
 *
 */
public class XstreamPersistenceManager implements PersistenceManager {

	private static final transient Log logger = LogFactory
			.getLog(XstreamPersistenceManager.class);

	private String persistenceDirectory;

	@Override
	public void save(Protocol protocol) throws MessageGeneratorParserException {
		// The directory value always ends in "/", so the file name is simply appended, for example
		// "dir/" + "Name_1.0.xml".
		String name = getPersistenceDirectory() + protocol.getName() + "_" + protocol.getProtocolVersion() + ".xml";
		ObjectOutputStream os = null;
		try {
			File f = new File(name);
			// Creates only one missing level, since mkdir does not create ancestors. The result is
			// ignored and the write fails later if the directory is still absent.
			if (!f.getParentFile().exists()) {
				f.getParentFile().mkdir();
			}
			XStream xstream = new XStream();
			// Opened with append=false, so saving a protocol with the same name and version
			// overwrites the old file.
			os = xstream.createObjectOutputStream(new FileOutputStream(f, false));
			os.writeObject(protocol);
		} catch (Exception e) {
			throw new MessageGeneratorParserException(e.getMessage(), e);
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
				}
			}
		}
	}

	@Override
	public Protocol open(InputStream is) throws MessageGeneratorParserException {
		ObjectInputStream ois = null;
		Object obj = null;
		try {
			// Reading uses an XStream restricted to this library's own package tree, unlike the
			// unrestricted instance used for writing.
			XStream xstream = createReadingXStream();
			ois = xstream.createObjectInputStream(is);
			obj = ois.readObject();
		} catch (IOException e) {
			e.printStackTrace();
			throw new MessageGeneratorParserException("Unable to open file: "+e.getMessage());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new MessageGeneratorParserException("Unable to parse file: "+e.getMessage());
		} finally {
			// Closing the object stream also closes the caller's stream, so the stream cannot be
			// reused after open returns; without an object stream the caller's stream is closed.
			try {
				if (ois != null)
					ois.close();
				else if (is != null)
					is.close();
			} catch (IOException e) {
			}
		}
		// This also rejects a null result, because isInstance(null) is false.
		if (!Protocol.class.isInstance(obj)) {
			throw new MessageGeneratorParserException("File does not represent a Protocol instance");
		}

		return (Protocol) obj;
	}

	private static XStream createReadingXStream() {
		XStream xstream = new XStream();
		XStream.setupDefaultSecurity(xstream);
		// "**" matches classes in all subpackages, so the mgp domain, the EdtBuffer every protocol
		// holds and the classes of a protocol built on mgp, such as RKL's, can be deserialised.
		xstream.allowTypesByWildcard(new String[] { "com.telrinia.globaltools.**" });
		return xstream;
	}

	@Override
	public Protocol open(File f) throws MessageGeneratorParserException {
		try {
			return open(new FileInputStream(f));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new MessageGeneratorParserException("File "+f.getAbsolutePath()+" does not exist");
		}
	}

	@Override
	public Protocol open(String protocolName, String protocolVersion) throws MessageGeneratorParserException {
		// Produces the same name pattern that save writes, for example "Name_1.0.xml".
		return open(protocolName + "_" + protocolVersion + ".xml");
	}

	/**
	 * Tries the persistence directory first and falls back to the classpath
	 */
	@Override
	public Protocol open(String protocolFileName) throws MessageGeneratorParserException {
		String filePath = getPersistenceDirectory() + protocolFileName;
		try{
		return open(new File(filePath));
		}
		catch(Exception e){
			InputStream is=getClass().getClassLoader().getResourceAsStream(protocolFileName);
			if (is == null)
				throw new MessageGeneratorParserException("Unable to open " + filePath + ": " + e.getMessage(), e);
			return open(is);
		}
	}

	@Override
	public void delete(File f) throws MessageGeneratorParserException {
		if (f.exists()) {
			// The boolean result of delete is ignored, so a failed deletion gives no error.
			f.delete();
		} else {
			throw new MessageGeneratorParserException("File: "+f.getAbsolutePath()+" does not exist");
		}
	}

	/**
     * Sets directory path where protocol file data is stored
     */
    @Override
    public void setPersistenceDirectory(String persitenceDirectory) {
        this.persistenceDirectory = persitenceDirectory;
    }

    /**
     * Returns path where protocol file data is stored
     */
    @Override
    public String getPersistenceDirectory() {
        // A null or empty directory becomes "/" and is then resolved against user.dir. A leading
        // "/" is treated as relative to the working directory, not to the filesystem root.
        String dir = (persistenceDirectory == null) ? ("") : (persistenceDirectory);
        if (!dir.endsWith("/")) {
            dir += "/";
        }
        if (dir.startsWith("/")) {
            dir =  System.getProperty("user.dir") + dir;
        }
        if (logger.isDebugEnabled()) {
            logger.debug("PersistentDirectory: " + dir);
        }
        return dir;
    }

}
