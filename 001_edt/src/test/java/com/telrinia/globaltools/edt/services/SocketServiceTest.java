/*
 * Tests the client and server socket services over loopback by watching the events they broadcast:
 * INCOMING_DATA for received bytes, CLOSE_SOCKET and SOCKET_DISCONNECT for closing. Each catcher
 * filters on EventType and, where needed, Issuer, which tells data read by the server's
 * per-connection service (registered as ServerSocket/host:port) from data read by the client
 * itself. The client and server definitions come from the shared service manager, so tests
 * reconnect where they need a connection and close the client when done.
 */
package com.telrinia.globaltools.edt.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrinia.globaltools.edt.bootstrap.EdtServiceContext;
import com.telrinia.globaltools.edt.services.io.socket.EdtClientSocketAdapter;
import com.telrinia.globaltools.edt.services.io.socket.EdtClientSocketEvent;
import com.telrinia.globaltools.edt.services.io.socket.EdtClientSocketService;
import com.telrinia.globaltools.edt.services.io.socket.EdtServerSocketAdapter;
import com.telrinia.globaltools.edt.services.io.socket.EdtServerSocketEvent;
import com.telrinia.globaltools.edt.services.io.socket.EdtServerSocketService;
import com.telrinia.globaltools.edt.services.io.socket.EdtSocketDefinition;
import com.telrinia.globaltools.edt.services.io.socket.EdtSocketException;
import com.telrinia.globaltools.edt.util.EdtStringUtil;

import java.net.ServerSocket;

import org.junit.jupiter.api.Test;

class SocketServiceTest {

	/** Reads INCOMING_DATA events until text has arrived whole, since TCP may split or join writes. */
	static String receive(EventCatcher<EdtClientSocketEvent> incoming, String text) throws Exception {
		// Stops early when next() returns null, so a shortfall shows up as a shorter string in the
		// assertion rather than a hang.
		StringBuilder received = new StringBuilder();
		EdtClientSocketEvent event;
		// The length is checked before next() is called, so once text is complete no further event
		// is taken and none is lost for the next receive call.
		while (received.length() < text.length() && (event = incoming.next()) != null)
			received.append(EdtStringUtil.newString(event.getData()));
		return received.toString();
	}

	@Test
	void theClientTalksWithTheServerServiceOnLoopback() throws Exception {
		EdtServiceManager manager = EdtServiceContext.getServiceManager();
		EdtClientSocketAdapter client = (EdtClientSocketAdapter) manager.getServiceAdapter("ClientSocketDefinition");
		// Each server INCOMING_DATA event carries the socket definition of the connection it
		// accepted, used below to find that connection's service.
		EventCatcher<EdtServerSocketEvent> accepted = new EventCatcher<EdtServerSocketEvent>(
				EdtServerSocketEvent.class, "EventType='INCOMING_DATA'");
		// The first filter admits data read by any per-connection server service; the second only
		// data read by the client named [ClientSocketDefinition].
		EventCatcher<EdtClientSocketEvent> atServer = new EventCatcher<EdtClientSocketEvent>(
				EdtClientSocketEvent.class, "EventType='INCOMING_DATA' AND Issuer LIKE '%ServerSocket/%'");
		EventCatcher<EdtClientSocketEvent> atClient = new EventCatcher<EdtClientSocketEvent>(
				EdtClientSocketEvent.class, "EventType='INCOMING_DATA' AND Issuer LIKE '%[ClientSocketDefinition]'");
		// Both closing events land here; the order asserted below is CLOSE_SOCKET carrying the
		// reason text, then SOCKET_DISCONNECT with null data.
		EventCatcher<EdtClientSocketEvent> closing = new EventCatcher<EdtClientSocketEvent>(
				EdtClientSocketEvent.class, "EventType IN ('CLOSE_SOCKET', 'SOCKET_DISCONNECT')");

		client.callConnect();
		client.callSendData("called".getBytes());
		assertEquals("called", receive(atServer, "called"));
		client.invokeSendData("invoked".getBytes());
		assertEquals("invoked", receive(atServer, "invoked"));

		// the server registered a client socket service for the connection; it writes back
		String peer = accepted.next().getSocketDefinition().getName().substring("ServerSocket".length());
		EdtClientSocketAdapter serverSide = (EdtClientSocketAdapter) manager
				.getServiceAdapter("ServerSocket/127.0.0.1:" + peer);
		serverSide.callSendData("answer".getBytes());
		assertEquals("answer", receive(atClient, "answer"));

		// the server side closes the connection; the client hears it and connects again
		serverSide.callCloseSocket("gone");
		// The reason passed to callCloseSocket arrives as the CLOSE_SOCKET data.
		assertEquals("gone", EdtStringUtil.newString(closing.next().getData()));
		EdtClientSocketEvent disconnect = closing.next();
		assertNull(disconnect.getData());
		// With null data, the event type is checked through toString.
		assertTrue(disconnect.toString().contains("SOCKET_DISCONNECT"));
		// After the remote close the same client adapter connects to the server again.
		client.callConnect();
		client.callSendData("back".getBytes());
		assertEquals("back", receive(atServer, "back"));

		client.callCloseSocket("bye");
		EdtClientSocketEvent closed = closing.next();
		assertEquals("CLOSE_SOCKET", closed.getEventType().name());
		assertEquals("bye", EdtStringUtil.newString(closed.getData()));
		assertEquals("SOCKET_DISCONNECT", closing.next().getEventType().name());
	}

	@Test
	void closingTheServerNotifiesOnceAndItOpensAgain() throws Exception {
		EdtServiceManager manager = EdtServiceContext.getServiceManager();
		EdtServerSocketAdapter server = (EdtServerSocketAdapter) manager.getServiceAdapter("ServerSocketDefinition");
		EdtClientSocketAdapter client = (EdtClientSocketAdapter) manager.getServiceAdapter("ClientSocketDefinition");
		EventCatcher<EdtServerSocketEvent> closing = new EventCatcher<EdtServerSocketEvent>(
				EdtServerSocketEvent.class, "EventType='CLOSE_SOCKET'");
		EventCatcher<EdtClientSocketEvent> atServer = new EventCatcher<EdtClientSocketEvent>(
				EdtClientSocketEvent.class, "EventType='INCOMING_DATA' AND Issuer LIKE '%ServerSocket/%'");

		// Closing the server must yield exactly one CLOSE_SOCKET event: the shorter wait of
		// next(1) must come back empty.
		server.callCloseSocket();
		assertNotNull(closing.next());
		assertNull(closing.next(1));

		// Reopening the server and sending through a fresh client connection shows that it accepts
		// again.
		server.callConnectSocket();
		client.callConnect();
		client.callSendData("again".getBytes());
		assertEquals("again", receive(atServer, "again"));
		client.callCloseSocket("bye");
	}

	@Test
	void aClosedServerServiceStillPrints() throws Exception {
		EdtServerSocketService service = new EdtServerSocketService(new EdtSocketDefinition("Printed",
				EdtServerSocketAdapter.class.getName(), "127.0.0.1", 0));
		EdtServiceContext.getServiceManager().registerService(service);

		// The adapter wraps the registered service; after its close, toString must still work and
		// end with rawSocket=null.
		new EdtServerSocketAdapter(service).callCloseSocket();

		assertTrue(service.toString().endsWith("rawSocket=null"));
	}

	@Test
	void connectingWhereNothingListensFails() throws Exception {
		int port;
		// Binds a free port and releases it at once, which gives a port where nothing is expected
		// to listen.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		// The service is built directly and never registered, so it stays local to this test.
		EdtClientSocketAdapter client = new EdtClientSocketAdapter(new EdtClientSocketService(new EdtSocketDefinition(
				"Nowhere", EdtClientSocketAdapter.class.getName(), "127.0.0.1", port)));

		EdtSocketException e = assertThrows(EdtSocketException.class, () -> client.callConnect());
		// The failure message must name the target as host@port.
		assertTrue(e.getMessage().contains("127.0.0.1@" + port));
	}
}
