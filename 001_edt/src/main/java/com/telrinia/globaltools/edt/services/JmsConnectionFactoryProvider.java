package com.telrinia.globaltools.edt.services;

import java.net.URI;
import java.net.URISyntaxException;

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
	 * The vm scheme connects to an in-process ActiveMQ broker named edt.topic.
	 */
	public static final transient String EDT_TOPIC_LOCATION = "vm://edt.topic";

	/**
	 * Instantiate and return a new TopicConnectionFactory
	 */
	public static TopicConnectionFactory getTopicConnectionFactory() {
		
		try {
			return new ActiveMQConnectionFactory(new URI(EDT_TOPIC_LOCATION));
		} catch (URISyntaxException e) {
			logger.error(e.getMessage(), e);
		}
		
		// Reached only if the constant URI fails to parse, and callers then fail with a null
		// reference.
		return null;
	}

	
}
