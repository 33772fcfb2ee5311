/*
 * Publishes and delivers events over one JMS topic connection taken from
 * JmsConnectionFactoryProvider. Each event class is lazily mapped to a topic named after its
 * simple class name. Every publish, subscription and topic lookup opens its own session, which
 * stays in openSessions until it is closed. brodcast sends the event as an ObjectMessage that
 * carries its Filter properties as string properties, and subscribers' JMS selectors match against
 * those. Listeners run on the JMS delivery thread, and delivery only flows once start() has
 * started the connection. close() shuts every listed session and then the connection.
 */
package com.telrinia.globaltools.edt.services;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * DefaultEventBus implements an Event Bus using the JMS Pub/Sub model.<br>
 * For more information about the JMS PUb/Sub go here http://en.wikipedia.org/wiki/Publish/subscribe<p>
 * 
 * DefaultEventBus uses an Embedded JMS Broker implementation called ActiveMQ
 */
public final class DefaultEventBus implements EdtEventBus {

	private static final transient Log logger = LogFactory.getLog(DefaultEventBus.class);
	
	private TopicConnection connection;
	/**
	 * Holds every session opened and not yet cleanly closed, which includes long-lived subscriber
	 * sessions that only close() or a justOnce delivery will shut.
	 */
	private List<TopicSession> openSessions;

	/**
	 * Changed only after connection.start()/stop() succeeds, so a failed start leaves it false and
	 * a later call retries.
	 */
	private boolean started;
	
	/**
	 * One Topic per event class; two classes with the same simple name in different packages get
	 * separate entries but topics of the same name.
	 */
	private Map<Class<? extends EdtEvent>,Topic> registerdTopics;
	
	
	
	public DefaultEventBus() throws EdtServiceException {
		TopicConnectionFactory tcf = JmsConnectionFactoryProvider.getTopicConnectionFactory();
		
		try {
			this.connection = tcf.createTopicConnection();
			// A justOnce action closes its session on the delivery thread while others open theirs.
			this.openSessions = Collections.synchronizedList(new ArrayList<TopicSession>());
		} catch (JMSException e) {
			throw new EdtServiceException(e.getMessage(), e);
		}
		
		this.registerdTopics = new ConcurrentHashMap<Class<? extends EdtEvent>, Topic>();
		
		started = false;
	}
	
	
	/**
	 * Drops only the mapping: existing subscribers keep their sessions, and the next findTopic for
	 * this class creates a new Topic of the same name.
	 */
	public <T extends EdtEvent> void unregister(Class<T> event) throws EdtServiceException{
		
		if (!registerdTopics.containsKey(event)) {
			return;
		}
		
		registerdTopics.remove(event);
	}
	
	
	
	
	/* (non-Javadoc)
	 * @see com.telrinia.globaltools.edt.services.EdtEventBus#brodcast(com.telrinia.globaltools.edt.services.EdtEvent)
	 */
	public <T extends EdtEvent> void brodcast(T event) throws EdtServiceException{
		
		TopicSession session = null;
		
		try {
			session = getNewTopicSession();
			
			// An unidentified publisher, so the destination is given per publish call below;
			// findTopic registers the class first if needed.
			TopicPublisher publisher = session.createPublisher(null);
			publisher.publish(findTopic(event.getClass()),
							  createMessage(session, event));
			
		} catch (JMSException e) {
			throw new EdtServiceException(e.getMessage(), e);
			
		} finally {
			// Runs even when publishing fails, so these short-lived sessions do not pile up in
			// openSessions.
			closeTopicSession(session);
		}
		
	}
	
	
	
	
	
	/* (non-Javadoc)
	 * @see com.telrinia.globaltools.edt.services.EdtEventBus#start()
	 */
	public void start() throws EdtServiceException{
		if (started) {
			return;
		}
		
		try {
			connection.start();
			started = true;
		} catch (JMSException e) {
			throw new EdtServiceException(e.getMessage(), e);
		}
	}
	
	
	
	
	/* (non-Javadoc)
	 * @see com.telrinia.globaltools.edt.services.EdtEventBus#stop()
	 */
	public void stop() throws EdtServiceException{
		if (!started) {
			return;
		}
		
		try {
			connection.stop();
			started = false;
		} catch (JMSException e) {
			throw new EdtServiceException(e.getMessage(), e);
		}
	}
	
	
	
	
	
	/* (non-Javadoc)
	 * @see com.telrinia.globaltools.edt.services.EdtEventBus#close()
	 */
	public void close() {
		
		// closeTopicSession removes from openSessions, so iterate over a copy
		for (TopicSession session : new ArrayList<TopicSession>(openSessions)) {
			closeTopicSession(session);
		}
		
		try {
			// Sessions are closed first; a failing connection close is only printed, since close()
			// declares no exception.
			connection.close();
		} catch (JMSException e) {
			e.printStackTrace();
		}
		
	}

	
	
	
	
	/* (non-Javadoc)
	 * @see com.telrinia.globaltools.edt.services.EdtEventBus#subscribe(com.telrinia.globaltools.edt.services.EdtEventAction, java.lang.String)
	 */
	@SuppressWarnings("unchecked")
	public <T extends EdtEvent> void subscribe(final EdtEventAction<T> action, String filter) throws EdtServiceException{
		
		try {
			
			// An explicit filter wins; with null the action's own selector is used, and a null
			// selector lets every message of the topic through.
			String filterQuery = ((filter == null) ? action.getSubscriptionFilter() : filter); 
			
			final TopicSession session = getNewTopicSession();
			
			// noLocal is false, which matters because broadcasts and subscriptions share this
			// single connection and would otherwise never reach local subscribers.
			TopicSubscriber consumer = session.createSubscriber(findTopic(action.getEventClass()),
					  filterQuery, 
					  false);
			
			consumer.setMessageListener(new MessageListener() {

				
				@Override 
				public void onMessage(Message message) {
					
					T event = null;
					
					try {
						event = (T)((ObjectMessage)message).getObject();
						
					} catch (JMSException e) {
						// A message whose event cannot be read is not handed to the action.
						logger.error("Error obtaining EdtEvent from JMS ObjectMessage", e);
						return;
					}
					
					action.onInvokeEvent(event);
					
					// Closing the session after the first handled event stops further deliveries
					// and removes it from openSessions.
					if (action.justOnce()) {
						closeTopicSession(session);
					}
					
				}
				
			});
			
			return;
		}catch (JMSException e) {
			throw new EdtServiceException(e.getMessage(), e);
		}
		
		
	}

	
	
	
	
	public boolean isStarted() {
		return started;
	}

	
	
	
	
	
	
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		close();
	}

	
	
	
	
	private TopicSession getNewTopicSession() throws JMSException{
		
		TopicSession session;
		
		// Non-transacted sessions; messages are acknowledged automatically when delivered.
		session = connection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
		
		openSessions.add(session);
		
		return session;
	}
	
	
	
	
	
	private void closeTopicSession(TopicSession session) {
		
		if (session != null) {
			// The session is removed from the list only if it closed cleanly; a failed close stays
			// listed and its error is logged.
			try {session.close(); openSessions.remove(session);} 
			catch (JMSException e) {logger.error(e.getMessage(), e);}
		}
	}
	
	
	
	
	
	/**
	 * The topic is created on a temporary session that is closed right after; the Topic object is
	 * then used as a destination by other sessions.
	 */
	private <T extends EdtEvent> void register(Class<T> event) throws EdtServiceException{
		
		if (registerdTopics.containsKey(event)) {
			return; 
		}
		
		TopicSession session = null;
		
		try {
			session = getNewTopicSession();
			
			// For example, an event class a.b.OrderEvent maps to the topic "OrderEvent".
			registerdTopics.put(event, session.createTopic(event.getSimpleName()));
		} catch (JMSException e) {
			throw new EdtServiceException(e.getMessage(), e);
		} finally {
			closeTopicSession(session);
		}
		
	}
	
	
	
	
	
	private <T extends EdtEvent> Topic findTopic(Class<T> eventClass) throws EdtServiceException{
		
		register(eventClass);
		
		return registerdTopics.get(eventClass);
	}
	
	
	
	
	
	
	private Message createMessage(TopicSession session, EdtEvent event) throws JMSException {
		
		ObjectMessage message = session.createObjectMessage(event);
		
		// Each Filter property becomes a string message property, so a selector such as EventType
		// = 'STARTED' matches an event whose type prints as STARTED.
		for (Map.Entry<String, String> entry : event.retreiveFilterProperties().entrySet()) {
			message.setStringProperty(entry.getKey(), entry.getValue());
		}
		
		return message;
	}

}
