/*
 * Drives the process adapter through forced and checked state changes and catches the
 * STATE_CHANGED events it broadcasts. A checked change moves only when the given source equals the
 * current state, and the current state is returned either way. The filter admits only destinations
 * starting with P, so the catcher sees just this test's moves.
 */
package com.telrinia.globaltools.edt.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.telrinia.globaltools.edt.bootstrap.EdtServiceContext;
import com.telrinia.globaltools.edt.services.process.EdtProcessAdapter;
import com.telrinia.globaltools.edt.services.process.EdtProcessEvent;

import org.junit.jupiter.api.Test;

class ProcessServiceTest {

	@Test
	void movesOnlyFromTheCurrentStateAndBroadcastsEachMove() throws Exception {
		EdtProcessAdapter process = (EdtProcessAdapter) EdtServiceContext.getServiceManager()
				.getServiceAdapter("ProcessDefinition");
		EventCatcher<EdtProcessEvent> changes = new EventCatcher<EdtProcessEvent>(EdtProcessEvent.class,
				"EventType='STATE_CHANGED' AND DestinationState LIKE 'P%'");

		assertEquals("P1", process.callForceNewState("P1", "forced"));
		assertEquals("P1", process.getCurrentState());
		assertEquals("P1", changes.next().getDestination());

		// Source Other is not the current P1, so nothing moves and P1 comes back; the next caught
		// event is the P1 to P2 move.
		assertEquals("P1", process.callChangeToState("Other", "P2", null, "wrong source"));
		assertEquals("P2", process.callChangeToState("P1", "P2", null, "moved"));
		EdtProcessEvent changed = changes.next();
		assertEquals("P1", changed.getSource());
		assertEquals("P2", changed.getDestination());

		// The invoke form returns nothing, so its effect is checked through the event and the
		// current state.
		process.invokeChangeToState("P2", "P3", "invoked");
		assertNotNull(changes.next());
		assertEquals("P3", process.getCurrentState());
	}
}
