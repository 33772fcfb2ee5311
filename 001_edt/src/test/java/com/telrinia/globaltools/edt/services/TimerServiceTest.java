/*
 * Tests the timer adapter with an action that counts every timer event it receives in an
 * AtomicInteger. One-shot actions must fire once, continuous ones until stopped by name, zero
 * delays without waiting, and a negative delay must be refused. Timing is checked with sleeps, so
 * the assertions use margins instead of exact counts.
 */
package com.telrinia.globaltools.edt.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrinia.globaltools.edt.bootstrap.EdtServiceContext;
import com.telrinia.globaltools.edt.services.timer.EdtTimerAdapter;
import com.telrinia.globaltools.edt.services.timer.EdtTimerEvent;
import com.telrinia.globaltools.edt.services.timer.EdtTimerEvent.EdtTimerMode;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class TimerServiceTest {

	/**
	 * The action has no subscription filter and stays subscribed, since justOnce is false; the
	 * AtomicInteger keeps the count right even when events arrive on a thread other than the
	 * test's.
	 */
	private static EdtEventAction<EdtTimerEvent> counting(final AtomicInteger count) {
		return new EdtEventAction<EdtTimerEvent>() {
			public Class<EdtTimerEvent> getEventClass() {
				return EdtTimerEvent.class;
			}

			public String getSubscriptionFilter() {
				return null;
			}

			public void onInvokeEvent(EdtTimerEvent event) {
				count.incrementAndGet();
			}

			public boolean justOnce() {
				return false;
			}
		};
	}

	@Test
	void oneShotFiresOnceAndContinuousFiresUntilStopped() throws Exception {
		EdtTimerAdapter timer = (EdtTimerAdapter) EdtServiceContext.getServiceManager()
				.getServiceAdapter("TimerDefinition");
		AtomicInteger once = new AtomicInteger();
		AtomicInteger repeated = new AtomicInteger();

		timer.callElapsedTimeAction("once", 50, counting(once));
		// Both continuous actions share the name repeat and count into repeated, so one stop by
		// that name must end both.
		timer.callElapsedTimeAction("repeat", 50, EdtTimerMode.CONTINUOUS, counting(repeated), null);
		// a zero delay fires without waiting, yet the same stop ends it
		timer.callElapsedTimeAction("repeat", 0, EdtTimerMode.CONTINUOUS, counting(repeated), null);
		Thread.sleep(600);
		// After 600 ms at 50 ms steps the count must exceed 2; it is read after a 100 ms pause so
		// a tick under way has landed, and the 300 ms that follow must add nothing.
		timer.callStopTimerAction("repeat");
		Thread.sleep(100);
		int stoppedAt = repeated.get();
		Thread.sleep(300);

		assertEquals(1, once.get());
		assertTrue(stoppedAt > 2);
		assertEquals(stoppedAt, repeated.get());
		// The once counter is reused here because a refused action never fires.
		assertThrows(IllegalArgumentException.class, () -> timer.callElapsedTimeAction("bad", -1, counting(once)));
	}

	@Test
	void zeroDelayOneShotFiresAtOnce() throws Exception {
		EdtTimerAdapter timer = (EdtTimerAdapter) EdtServiceContext.getServiceManager()
				.getServiceAdapter("TimerDefinition");
		AtomicInteger once = new AtomicInteger();

		// With zero delay the one-shot needs no wait; the 200 ms only give its event time to be
		// delivered.
		timer.callElapsedTimeAction("zero", 0, counting(once));
		Thread.sleep(200);
		assertEquals(1, once.get());
	}
}
