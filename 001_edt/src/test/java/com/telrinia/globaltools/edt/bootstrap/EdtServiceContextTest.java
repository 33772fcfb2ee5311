/*
 * Checks the service manager from EdtServiceContext: each definition name gives an adapter of the
 * expected simple class name, and a subscription selector over event filter properties delivers
 * only the broadcast it matches.
 */
package com.telrinia.globaltools.edt.bootstrap;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.telrinia.globaltools.edt.services.EdtServiceManager;
import com.telrinia.globaltools.edt.services.EventCatcher;
import com.telrinia.globaltools.edt.services.process.EdtProcessEvent;
import com.telrinia.globaltools.edt.services.process.EdtProcessEvent.ProcessEventType;

import org.junit.jupiter.api.Test;

class EdtServiceContextTest {

	@Test
	void everyDefinitionOfTheServicesContextGivesItsAdapter() throws Exception {
		EdtServiceManager manager = EdtServiceContext.getServiceManager();
		String[][] definitions = {
				{ "CryptoDefinition", "EdtCryptoAdapter" }, { "LoggingDefinition", "EdtLoggingAdapter" },
				{ "ProcessDefinition", "EdtProcessAdapter" }, { "TimerDefinition", "EdtTimerAdapter" },
				{ "FastTypeDefinition", "EdtFastTypeAdapter" },
				{ "EventHistoryDefinition", "EdtEventHistoryAdapter" },
				{ "ServerSocketDefinition", "EdtServerSocketAdapter" },
				{ "ClientSocketDefinition", "EdtClientSocketAdapter" }, { "MgpDefinition", "MgpServiceAdapter" } };

		// Comparing simple class names checks the adapter type each name gives without importing
		// every adapter class.
		for (String[] definition : definitions) {
			assertEquals(definition[1], manager.getServiceAdapter(definition[0]).getClass().getSimpleName());
		}
	}

	@Test
	void aSubscriptionSelectorOnFilterPropertiesLetsOnlyMatchingEventsThrough() throws Exception {
		EdtServiceManager manager = EdtServiceContext.getServiceManager();
		EventCatcher<EdtProcessEvent> received = new EventCatcher<EdtProcessEvent>(EdtProcessEvent.class,
				"EventType='EXECUTE_TRANSITION' AND DestinationState='Wanted'");

		// This event's destination is Other, so the DestinationState clause of the selector
		// rejects it and only the second broadcast should reach the queue.
		manager.brodcast(new EdtProcessEvent(ProcessEventType.EXECUTE_TRANSITION, "A", "t", "Other"));
		manager.brodcast(new EdtProcessEvent(ProcessEventType.EXECUTE_TRANSITION, "A", "t", "Wanted"));

		assertEquals("Wanted", received.next().getDestination());
		// The half-second wait gives a wrongly delivered event time to land, so next(0) can then
		// check the queue is empty without blocking.
		Thread.sleep(500);
		assertEquals(null, received.next(0));
	}
}
