/*
 * Tests the event history service two ways: through the wired adapter, broadcast process events
 * are recorded and can be read back by class and by event type while timer events are not kept; on
 * a service built on its own, a cache size bounds the history by dropping the oldest event, and a
 * definition with no size set keeps them all.
 */
package com.telrinia.globaltools.edt.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrinia.globaltools.edt.bootstrap.EdtServiceContext;
import com.telrinia.globaltools.edt.services.history.EdtEventHistoryAdapter;
import com.telrinia.globaltools.edt.services.history.EdtEventHistoryDefinition;
import com.telrinia.globaltools.edt.services.history.EdtEventHistoryService;
import com.telrinia.globaltools.edt.services.process.EdtProcessEvent;
import com.telrinia.globaltools.edt.services.process.EdtProcessEvent.ProcessEventType;
import com.telrinia.globaltools.edt.services.timer.EdtTimerEvent;
import com.telrinia.globaltools.edt.services.timer.EdtTimerEvent.EdtTimerType;

import java.util.List;

import org.junit.jupiter.api.Test;

class EventHistoryServiceTest {

	@Test
	void broadcastEventsOfTheListenedClassesAreKept() throws Exception {
		EdtServiceManager manager = EdtServiceContext.getServiceManager();
		EdtEventHistoryAdapter history = (EdtEventHistoryAdapter) manager.getServiceAdapter("EventHistoryDefinition");
		// A destination unique to this run lets the counts below skip events other tests broadcast
		// into the shared history.
		String destination = "History" + System.nanoTime();

		manager.brodcast(new EdtProcessEvent(ProcessEventType.EXECUTE_TRANSITION, "", "t", destination));
		manager.brodcast(new EdtProcessEvent(ProcessEventType.GET_STATE, "", "t", destination));
		manager.brodcast(new EdtTimerEvent(destination, EdtTimerType.STOP, 0));
		// Delivery to the history adapter is not awaited by brodcast, so the test waits before
		// reading it.
		Thread.sleep(500);

		int byClass = 0;
		for (EdtProcessEvent e : history.getEventHistory(EdtProcessEvent.class))
			byClass += destination.equals(e.getDestination()) ? 1 : 0;
		int byType = 0;
		for (EdtProcessEvent e : history.getEventHistory(EdtProcessEvent.class, ProcessEventType.GET_STATE))
			byType += destination.equals(e.getDestination()) ? 1 : 0;
		// Two process events carry this destination, one EXECUTE_TRANSITION and one GET_STATE, so
		// the class query finds 2 and the GET_STATE query 1.
		assertEquals(2, byClass);
		assertEquals(1, byType);
		// A timer event was broadcast above, yet none, of any destination, may be in the full
		// history.
		for (EdtEvent e : history.getEventHistory())
			assertTrue(!(e instanceof EdtTimerEvent));
	}

	@Test
	void theOldestEventIsDroppedPastTheCacheSize() {
		EdtEventHistoryDefinition definition = new EdtEventHistoryDefinition("SmallHistory",
				EdtEventHistoryAdapter.class.getName());
		definition.setHistoryCacheSize(2);
		// Built directly from the definition, outside the manager, this service receives only the
		// events the test adds.
		EdtEventHistoryService service = new EdtEventHistoryService(definition);

		// With a size of 2, adding c drops a, leaving b then c in the order they were added.
		for (String state : new String[] { "a", "b", "c" })
			service.addEvent(new EdtProcessEvent(ProcessEventType.SET_STATE, "", "", state));

		List<EdtEvent> kept = service.getEventHistory();
		assertEquals(2, kept.size());
		assertEquals("b", ((EdtProcessEvent) kept.get(0)).getDestination());
		assertEquals("c", ((EdtProcessEvent) kept.get(1)).getDestination());

		// a definition whose cache size was never set keeps every event
		EdtEventHistoryService unset = new EdtEventHistoryService(new EdtEventHistoryDefinition("AllHistory",
				EdtEventHistoryAdapter.class.getName()));
		for (String state : new String[] { "a", "b", "c" })
			unset.addEvent(new EdtProcessEvent(ProcessEventType.SET_STATE, "", "", state));
		// All three events are kept, with nothing dropped.
		assertEquals(3, unset.getEventHistory().size());
	}
}
