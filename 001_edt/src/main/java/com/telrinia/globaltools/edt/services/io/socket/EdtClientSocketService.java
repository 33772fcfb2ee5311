/*
 * Owns one TCP client socket and turns its traffic into events. A reader thread publishes each
 * chunk it reads as INCOMING_DATA and end of stream as SOCKET_DISCONNECT. OUTGOING_DATA events
 * reach sendData either through onCallEvent or through sendDataAction, which subscribes on the
 * event bus through its filter. The socket comes either from connect(), which opens one to the
 * definition's host and port, or ready-made from a server that accepted it. connect, sendData and
 * close are synchronized on the service, so they never interleave on the shared socket and reader
 * fields.
 */
package com.telrinia.globaltools.edt.services.io.socket;

import com.telrinia.globaltools.edt.services.EdtEvent;
import com.telrinia.globaltools.edt.services.EdtEventAction;
import com.telrinia.globaltools.edt.services.EdtEventBus;
import com.telrinia.globaltools.edt.services.EdtServiceException;
import com.telrinia.globaltools.edt.services.io.socket.EdtSocketEvent.SocketEventType;
import com.telrinia.globaltools.edt.services.logging.EdtLoggingEvent;

import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EdtClientSocketService extends EdtSocketService<EdtClientSocketEvent> {
    /**
     * The name starts with ServerSocket, then the peer address's toString and the peer port, so a
     * peer on port 40000 gives a name ending in :40000.
     */
    private static EdtSocketDefinition buildDefinitionFromSocket(Socket socket){
    	EdtSocketDefinition def = new EdtSocketDefinition("ServerSocket" + socket.getInetAddress().toString() +":" + socket.getPort(), EdtClientSocketAdapter.class.getName());
    	def.setLocalPort(socket.getLocalPort());
    	def.setUriIdentifier(socket.getInetAddress().getHostAddress());
    	return def;
    }

    /**
     * Blocks on the socket's input stream and publishes what arrives until it is stopped, the
     * socket closes, end of stream is reached or a read fails.
     */
    protected class SocketReadThread extends Thread {
        private static final int DEFAULT_READ_BUFFER_SIZE = 4096;
        /**
         * Volatile so that stopReading and connect, which run on other threads, see the value the
         * loop sets and clears.
         */
        private volatile boolean stoped;

        public SocketReadThread() {
            setName("EdtClientSocketReadThread");
            stoped = false;
        }

        public void stopReading() {
            stoped = true;
        }

        public void resumeReading() {
            stoped = false;
        }

        public void run() {
            // One 4096-byte buffer is reused across reads, so a single INCOMING_DATA event never
            // carries more than 4096 bytes.
            byte[] buffer = new byte[DEFAULT_READ_BUFFER_SIZE];

            // Checked only before each read; a stop requested during a blocked read takes effect
            // once the read returns, and closing the socket forces that return by making the read
            // fail.
            while (!stoped && !socket.isClosed()) {
                try {
                    int read = socket.getInputStream().read(buffer, 0, buffer.length);
                    if (read > 0) {
                        // Copying matters because the next read overwrites buffer; 10 bytes read
                        // gives a 10-byte array.
                        invokeEvent(createEvent(SocketEventType.INCOMING_DATA, Arrays.copyOf(buffer, read)));
                    } else {
                        // end of stream: the peer has disconnected
                        stoped = true;
                        // Published with null data, so its toString shows only the header.
                        invokeEvent(createEvent(SocketEventType.SOCKET_DISCONNECT, null));
                    }
                } catch (Exception e) {
                    // Any read failure, including the one caused by close() closing the socket, is
                    // logged and ends the loop; the loop never retries.
                    log(e.toString(), EdtLoggingEvent.LogType.ERROR);
                    stoped = true;
                }
            }
        }
    }

    /**
     * Shared by the reader thread, connect, sendData and close; it is null before the first
     * connect (unless the socket was handed over) and after close.
     */
    private Socket           socket;
    private SocketReadThread reader;

    public EdtClientSocketService(EdtSocketDefinition definition) throws EdtSocketException, EdtServiceException {
        super(definition);
    }

    /**
     * For sockets handed over by a server: the socket is already connected, so reading starts as
     * soon as the service has its event bus and connect() will return early.
     */
    public EdtClientSocketService(Socket socket) throws EdtSocketException, EdtServiceException {
    	// The definition's name, host and port are taken from the accepted socket before the
    	// fields below are set.
    	this(buildDefinitionFromSocket(socket));
    	this.socket = socket;
    	// Created but not started; setEventBus starts it.
    	this.reader = new SocketReadThread();
    }

    /**
     * Data read before the bus is set could not be published, so a handed-over socket's reader
     * starts here.
     */
    @Override
    public void setEventBus(EdtEventBus bus) {
    	super.setEventBus(bus);
    	// Starts only a thread that has never run, so a second setEventBus does nothing; a service
    	// built from a definition has no reader until connect.
    	if (reader != null && reader.getState() == Thread.State.NEW)
    		reader.start();
    }

    private EdtClientSocketEvent createEvent(SocketEventType eventType, byte [] data) {
    	return new EdtClientSocketEvent(eventType, data, getServiceIssuer());
    }

    @Override
    public List<EdtEventAction<EdtClientSocketEvent>> getServiceActions() {
        List<EdtEventAction<EdtClientSocketEvent>> actions = new ArrayList<EdtEventAction<EdtClientSocketEvent>>();
        actions.add(sendDataAction);
        return actions;
    }

    @Override
    public <S> S onCallEvent(EdtClientSocketEvent event, Class<S> expectedClass) throws EdtServiceException {
    	// Handles events that reach the service through the call path; every branch returns null.
    	switch (event.getEnumType(SocketEventType.class)) {
		case CLOSE_SOCKET:
			// CLOSE_SOCKET data is the close message as bytes; no data means an empty message,
			// which keeps close's msg non-null.
			String msg = event.getData() != null ? new String(event.getData()) : "";
			close(msg);
			break;
		case INCOMING_DATA:
	        // Republishes the payload as a new INCOMING_DATA event stamped with this service's
	        // issuer.
	        invokeEvent(createEvent(SocketEventType.INCOMING_DATA, event.getData()));
			break;
		case OUTGOING_DATA:
	        sendData(event.getData());
			break;
		case CONNECT:
			connect();
			break;
		default:
			break;
		}
	
        return null;
    }

    @Override
    public EdtEventAction<EdtClientSocketEvent> getAction(EdtClientSocketEvent event) {
        // Only OUTGOING_DATA has an action; every other type gets null.
        if (event.getEventType().equals(SocketEventType.OUTGOING_DATA))
            return sendDataAction;
        return null;
    }

    /**
     * No-op while a connected socket is being read; otherwise closes what is left of it, connects to
     * uriIdentifier at localPort and starts a fresh reader.
     */
    protected synchronized void connect() throws EdtSocketException {
        // reader is non-null whenever socket is, because the handover constructor and connect set
        // both together.
        if ((socket != null) && (socket.isConnected()) && !reader.stoped)
            return;

        // This local variable shadows the inherited field, giving it the socket-specific type.
        EdtSocketDefinition definition = (EdtSocketDefinition) this.definition;
        try {
            // a socket whose reader stopped on end of stream or an error is dead
            if (socket != null)
                socket.close();
            socket = new Socket(definition.getUriIdentifier(), definition.getLocalPort());
            reader = new SocketReadThread();
            reader.start();
            // Signals a successful connect with an empty, non-null payload, so listeners see a
            // data length of 0.
            invokeEvent(createEvent(SocketEventType.CONNECT, new byte[0]));
        } catch (Exception e) {
            // Any failure, including a refused connection, surfaces as EdtSocketException naming
            // host@port.
            throw new EdtSocketException("[SOCKET ERROR] " + e.getMessage() + " at " + definition.getUriIdentifier() + "@" + definition.getLocalPort(), e);
        }

    }

    protected synchronized void sendData(byte[] data) {
        // A send before the first connect or after close is reported on standard output and
        // dropped; this path never opens a socket.
        if (socket == null || socket.isClosed()) {
            System.out.println("Socket is closed. Can't send");
            return;
        }
        try {
            if (!socket.isConnected())
                connect();

            OutputStream oStream = socket.getOutputStream();
            // Write failures are logged, not thrown, so the caller is not told that the data was
            // not sent.
            oStream.write(data);
        } catch (Exception e) {
            log(e.toString(), EdtLoggingEvent.LogType.ERROR);
        }
    }

    protected synchronized void close(String msg) {
        // Published before the checks, so CLOSE_SOCKET goes out even when no socket is open; msg
        // must be non-null.
        invokeEvent(createEvent(SocketEventType.CLOSE_SOCKET, msg.getBytes()));

        if (socket == null)
            return;
        if (socket.isClosed())
            return;

        try {
            // The reader is stopped first, so its loop exits once the closed socket wakes its
            // blocked read.
            reader.stopReading();
            socket.close();
            // Clearing the field makes later sendData calls return early until connect opens a new
            // socket.
            socket = null;
        } catch (Exception e) {
            log(e.toString(), EdtLoggingEvent.LogType.ERROR);
        }

    }

    /**
     * Subscribed action that sends each matching OUTGOING_DATA event; it stays subscribed because
     * justOnce returns false.
     */
    private EdtEventAction<EdtClientSocketEvent> sendDataAction = new EdtEventAction<EdtClientSocketEvent>() {
                                                                    @Override
                                                                    public void onInvokeEvent(EdtClientSocketEvent event) {
                                                                        // Stamps the processing time before the blocking
                                                                        // write.
                                                                        event.setProcessTimeStamp(System.currentTimeMillis());
                                                                        sendData(event.getData());
                                                                    }

                                                            @Override
															public Class<EdtClientSocketEvent> getEventClass() {
																return EdtClientSocketEvent.class;
															}
                                                                    
															@Override
                                                                    public String getSubscriptionFilter() {
                                                                        // Builds EVENT_TYPE_FILTER='OUTGOING_DATA' AND
                                                                        // ISSUER_FILTER='<issuer>', then adds AND and the
                                                                        // extra filter when getActionFilter returns one; a
                                                                        // null extra filter adds nothing.
                                                                        String actionFilter = getActionFilter(SocketEventType.OUTGOING_DATA);
                                                                        return (new StringBuilder()).append(
                                                                                EdtEvent.EVENT_TYPE_FILTER)
                                                                                .append("='")
                                                                                .append(SocketEventType.OUTGOING_DATA.name())
                                                                                .append("' AND ")
                                                                                .append(EdtEvent.ISSUER_FILTER)
                                                                                .append("='")
                                                                                .append(getServiceIssuer())
                                                                                .append("'")
                                                                                .append(actionFilter != null ? (" AND " + actionFilter)
                                                                                        : "").toString();
                                                                    }

                                                                    @Override
                                                                    public boolean justOnce() {
                                                                        return false;
                                                                    }

                                                                };
}
