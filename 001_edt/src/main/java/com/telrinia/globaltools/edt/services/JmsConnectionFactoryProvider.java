package com.telrinia.globaltools.edt.services;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.jms.TopicConnectionFactory;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * JmsConnectionFactoryProvider is the base class for getting connections to the local embedded JMS Factories
 * <p>
 */
public final class JmsConnectionFactoryProvider {
	
	private static final transient Log logger = LogFactory.getLog(JmsConnectionFactoryProvider.class);
	/**
	 * The vm scheme connects to an in-process, non-persistent ActiveMQ broker named edt.topic.
	 */
	public static final transient String EDT_TOPIC_LOCATION = "vm://edt.topic?broker.persistent=false";

	/**
	 * Instantiate and return a new TopicConnectionFactory
	 */
	public static TopicConnectionFactory getTopicConnectionFactory() {
		
		try {
			ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory(new URI(EDT_TOPIC_LOCATION));
			// Events travel as ObjectMessages: the project's classes, and the JDK maps and files
			// that events carry, must be trusted to be read back.
			List<String> trusted = new ArrayList<String>(factory.getTrustedPackages());
			trusted.addAll(Arrays.asList("com.telrinia.globaltools", "java.util", "java.io"));
			factory.setTrustedPackages(trusted);
			return factory;
		} catch (URISyntaxException e) {
			logger.error(e.getMessage(), e);
		}
		
		// Reached only if the constant URI fails to parse, and callers then fail with a null
		// reference.
		return null;
	}

	
}
