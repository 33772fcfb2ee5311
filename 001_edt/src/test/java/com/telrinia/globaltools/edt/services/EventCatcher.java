package com.telrinia.globaltools.edt.services;

import com.telrinia.globaltools.edt.bootstrap.EdtServiceContext;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: subscribes to the wired bus with a selector and keeps the events it receives.
 */
public class EventCatcher<T extends EdtEvent> implements EdtEventAction<T> {

	private final Class<T> eventClass;
	private final String filter;
	/**
	 * Thread-safe and unbounded: the delivery thread adds and the test thread polls.
	 */
	private final BlockingQueue<T> events = new LinkedBlockingQueue<T>();

	public EventCatcher(Class<T> eventClass, String filter) throws EdtServiceException {
		this.eventClass = eventClass;
		this.filter = filter;
		// Subscribed in the constructor, so events broadcast before it are not seen; the catcher
		// is never unsubscribed.
		EdtServiceContext.getServiceManager().subscribe(this);
	}

	/** The next event, or null after a few seconds without one. */
	public T next() throws InterruptedException {
		return next(5);
	}

	/** The next event, or null after seconds without one. */
	public T next(int seconds) throws InterruptedException {
		// With 0 seconds, poll returns at once, null when nothing is queued.
		return events.poll(seconds, TimeUnit.SECONDS);
	}

	public Class<T> getEventClass() {
		return eventClass;
	}

	public String getSubscriptionFilter() {
		return filter;
	}

	public void onInvokeEvent(T event) {
		events.add(event);
	}

	/**
	 * Stays subscribed after each event.
	 */
	public boolean justOnce() {
		return false;
	}
}
