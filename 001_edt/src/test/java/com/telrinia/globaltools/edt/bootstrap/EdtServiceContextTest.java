package com.telrinia.globaltools.edt.bootstrap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.telrinia.globaltools.edt.services.EdtEventAction;
import com.telrinia.globaltools.edt.services.EdtServiceManager;
import com.telrinia.globaltools.edt.services.process.EdtProcessEvent;
import com.telrinia.globaltools.edt.services.process.EdtProcessEvent.ProcessEventType;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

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

		for (String[] definition : definitions) {
			assertEquals(definition[1], manager.getServiceAdapter(definition[0]).getClass().getSimpleName());
		}
	}

	@Test
	void aSubscriptionSelectorOnFilterPropertiesLetsOnlyMatchingEventsThrough() throws Exception {
		final BlockingQueue<EdtProcessEvent> received = new LinkedBlockingQueue<EdtProcessEvent>();
		EdtServiceManager manager = EdtServiceContext.getServiceManager();
		manager.subscribe(new EdtEventAction<EdtProcessEvent>() {
			public Class<EdtProcessEvent> getEventClass() {
				return EdtProcessEvent.class;
			}

			public String getSubscriptionFilter() {
				return "EventType='EXECUTE_TRANSITION' AND DestinationState='Wanted'";
			}

			public void onInvokeEvent(EdtProcessEvent event) {
				received.add(event);
			}

			public boolean justOnce() {
				return false;
			}
		});

		manager.brodcast(new EdtProcessEvent(ProcessEventType.EXECUTE_TRANSITION, "A", "t", "Other"));
		manager.brodcast(new EdtProcessEvent(ProcessEventType.EXECUTE_TRANSITION, "A", "t", "Wanted"));

		EdtProcessEvent event = received.poll(5, TimeUnit.SECONDS);
		assertNotNull(event);
		assertEquals("Wanted", event.getDestination());
		assertEquals(null, received.poll(500, TimeUnit.MILLISECONDS));
	}
}
