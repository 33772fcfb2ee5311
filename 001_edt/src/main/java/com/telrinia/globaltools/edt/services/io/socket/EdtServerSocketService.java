/*
 * Listens on a TCP port and turns each accepted connection into its own EdtClientSocketService,
 * registered with the service manager. It then publishes INCOMING_DATA carrying that socket. The
 * constructor opens the listener at once through connect, which starts an accept thread. close
 * stops that thread and clears the listener, and connect may later open a new one. connect and
 * close are synchronized on the service, and the accept thread takes the same lock when it closes
 * the listener on exit.
 */
package com.telrinia.globaltools.edt.services.io.socket;

import com.telrinia.globaltools.edt.bootstrap.EdtServiceContext;
import com.telrinia.globaltools.edt.services.EdtEvent;
import com.telrinia.globaltools.edt.services.EdtEventAction;
import com.telrinia.globaltools.edt.services.EdtServiceException;
import com.telrinia.globaltools.edt.services.io.socket.EdtSocketEvent.SocketEventType;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class EdtServerSocketService extends EdtSocketService<EdtServerSocketEvent> {

	/**
	 * Null after close; a non-null value that is not closed means the listener is running.
	 */
	private ServerSocket socket = null;
	private SocketServerThread serverThread = null;
	
	public EdtServerSocketService(EdtSocketDefinition definition)throws EdtSocketException, EdtServiceException {
		super(definition);
		// Construction fails with EdtSocketException if the port cannot be bound.
		this.connect();

	}
	
	public EdtSocketDefinition getDefinition() {
		return (EdtSocketDefinition)definition;
	}
	
	@Override
	public String toString(){
    	StringBuilder sb = new StringBuilder();
    	sb.append(getClass().getSimpleName() + ":");
    	sb.append("\nDefinition=" +this.getDefinition().toString());
    	// Shows null once the server socket has been closed and cleared.
    	sb.append("\nrawSocket="+socket);
		return sb.toString();
	}
	
	protected synchronized void connect() throws EdtSocketException{
		// Returns early while a listener is open, so repeated CONNECT events do not try to open a
		// second one on the same port.
		if (socket != null) {
			if (!socket.isClosed()) {
				return;
			}
		}
		
		EdtSocketDefinition definition = getDefinition();
		try {
			// Binds the port on every local address; with a default definition that port is 5001.
			socket = new ServerSocket(definition.getLocalPort());
			// Each listener gets a fresh thread, so a thread that ended with an old listener is
			// never reused.
			serverThread = new SocketServerThread();
			serverThread.start();
		}catch (Exception e){
			throw new EdtSocketException(this.getClass().getName() +" Unable to create server socket " + definition.toString()+ ". Error: " + e.getMessage(), e);
		}
		
		
	}
	
	/**
	 * Publishes CLOSE_SOCKET only when an open listener is closed, so repeat calls after the socket
	 * is gone, including CloseAction's own, end quietly.
	 */
	protected synchronized void close() {
		if (socket == null || socket.isClosed()) {
			return;
		}
		invokeEvent(createEvent(SocketEventType.CLOSE_SOCKET, null));
		
		try {
			// The flag alone cannot wake a thread blocked in accept; closing the socket makes
			// accept throw, which ends the loop.
			serverThread.stopReading();
			socket.close();
			socket = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private EdtServerSocketEvent createEvent(SocketEventType eventType, Socket socket) {
		return new EdtServerSocketEvent(eventType, socket, getServiceIssuer());
	}
	
	/**
	 * Registration failures are printed and the accepted socket is closed.
	 */
	private void createNewClientSocketService(Socket incomingSocket) {
		EdtClientSocketService client;
		try {
			// Its reader starts only when setEventBus is called on it.
			client = new EdtClientSocketService(incomingSocket);
			EdtServiceContext.getServiceManager().registerService(client);
		} catch (EdtSocketException e) {
			e.printStackTrace();
			closeUnserved(incomingSocket);
		} catch (EdtServiceException e) {
			e.printStackTrace();
			closeUnserved(incomingSocket);
		}
	
	}
	
	/**
	 * Closes an accepted socket that no client socket service reads.
	 */
	private static void closeUnserved(Socket incomingSocket) {
		try {
			incomingSocket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	private class SocketServerThread extends Thread {
		/**
		 * Set by close; the loop ends in any case once the closed listener makes accept throw.
		 */
		private boolean stoped;
		
		public void stopReading() {
			stoped = true;
		}
		
	    public SocketServerThread() {
	        setName("EdtServerSocketService-SocketServerThread");
	        stoped = false;
	    }

	    @Override
	    public void run() {
            // Each pass blocks in accept until a client connects or the listener closes.
            while (!stoped && !socket.isClosed()) {
            	try {	            	
            		Socket incomingSocketClient = socket.accept();
            		// Closes a connection that slips in after the listener was closed.
            		if (socket != null && !socket.isClosed()) {
	            		if (incomingSocketClient != null) {
	            			// each accepted connection gets its own client socket service
	            			createNewClientSocketService(incomingSocketClient);
	            			// Published after the attempt to create and register the client
	            			// service, whether or not that attempt succeeded.
	            			invokeEvent(createEvent(SocketEventType.INCOMING_DATA, incomingSocketClient));
	            		}
            		} else {
            			closeUnserved(incomingSocketClient);
            		}
            	}catch(Exception ex) {
            		// Any accept failure, including the one caused by close, ends the loop instead
            		// of retrying.
            		ex.printStackTrace();
            		stoped = true;
            	}
            }
            // When close() started the shutdown, this second call does nothing, since socket is null
            // by then; a listener opened again since then belongs to a newer thread and stays open.
            synchronized (EdtServerSocketService.this) {
            	if (serverThread == this)
            		EdtServerSocketService.this.close();
            }
	    }
	}

	@Override
	public List<EdtEventAction<EdtServerSocketEvent>> getServiceActions() {
		List<EdtEventAction<EdtServerSocketEvent>> actions = new ArrayList<EdtEventAction<EdtServerSocketEvent>>();
        // Both actions stay subscribed, since their justOnce returns false.
        actions.add(new ConnectAction());
        actions.add(new CloseAction());
		return actions;
	}

	@Override
	public <S> S onCallEvent(EdtServerSocketEvent event,
			Class<S> expectedClass) throws EdtSocketException {
    	// Other event types fall through and do nothing, and the result is always null.
    	switch (event.getEnumType(SocketEventType.class)) {
		case CONNECT:
			connect();
			break;
		case CLOSE_SOCKET:
			close();
			break;
		}
		return null;
	}

	@Override
	public EdtEventAction<EdtServerSocketEvent> getAction(EdtServerSocketEvent event) {
		switch (event.getEnumType(SocketEventType.class)) {
		case CONNECT:
			// Returns a new action object on each call; the service's subscribed actions come from
			// getServiceActions.
			return new ConnectAction();		
		case CLOSE_SOCKET:
			return new CloseAction();
		}
		return null;
	}
	
	private class ConnectAction implements EdtEventAction<EdtServerSocketEvent> {

		@Override
		public void onInvokeEvent(EdtServerSocketEvent event) {
			try {
				// Errors are printed, and the event's publisher is not told.
				connect();
			} catch (EdtSocketException e) {
				e.printStackTrace();
			} 
		}

		@Override
		public String getSubscriptionFilter() {
			// Matches CONNECT events by type alone, with no issuer condition, unlike CloseAction.
			StringBuilder sb = new StringBuilder();
			sb.append(EdtEvent.EVENT_TYPE_FILTER);
			sb.append("='");
			sb.append(SocketEventType.CONNECT.name());
			sb.append("'");
			return sb.toString();
		}

		@Override
		public boolean justOnce() {
			return false;
		}

		@Override
		public Class<EdtServerSocketEvent> getEventClass() {
			return EdtServerSocketEvent.class;
		}
	}
	
	private class CloseAction implements EdtEventAction<EdtServerSocketEvent> {

		@Override
		public void onInvokeEvent(EdtServerSocketEvent event) {
			close();
		}

		@Override
		public String getSubscriptionFilter() {
            // Only CLOSE_SOCKET events carrying this service's issuer match, plus any extra
            // condition from getActionFilter.
            String actionFilter = getActionFilter(SocketEventType.CLOSE_SOCKET);
            return (new StringBuilder())
            		.append(EdtEvent.EVENT_TYPE_FILTER)
            		.append("='")
            		.append(SocketEventType.CLOSE_SOCKET.name())
                    .append("' AND ")
                    .append(EdtEvent.ISSUER_FILTER)
                    .append("='")
                    .append(getServiceIssuer())
                    .append("'")
                    .append(actionFilter != null ? (" AND " + actionFilter) : "")
                    .toString();
          }

		@Override
		public boolean justOnce() {
			return false;
		}

		@Override
		public Class<EdtServerSocketEvent> getEventClass() {
			return EdtServerSocketEvent.class;
		}
	}

}
