/*
 * Maps each init-protocol message type to a display name and a two-byte command code, and finds a
 * type by either one. getByName matches the exact display name, and getByCmd reads the command
 * from bytes 4 and 5 of a whole message and returns the matching display name. SEND_STATE and
 * FINAL_STATE have no command code, so only name lookup can find them.
 */
package com.telrinia.globaltools.rkl.initprotocol.api;

import com.telrinia.globaltools.mgp.api.MessageType;

import java.util.Arrays;

public enum RklInitMessageType implements MessageType {
	TRANSFER_SYS_KEY {
		@Override
		public String getName() {
			return "TransferSysKey";
		}

		@Override
		public byte[] getCommand() {
			return new byte[] { 0x07, 0x4A };
		}
	},
	GENERATE_SYS_CERTIFICATE_REQUEST {
		@Override
		public String getName() {
			return "GenerateSysCertificateRequest";
		}

		@Override
		public byte[] getCommand() {
			return new byte[] { 0x07, 0x4B };
		}
	},
	LOAD_SYS_CERTIFICATE {
		@Override
		public String getName() {
			return "LoadSysCertificate";
		}

		@Override
		public byte[] getCommand() {
			return new byte[] { 0x07, 0x4C };
		}
	},
	GET_INI_DATA {
		@Override
		public String getName() {
			return "GetIniData";
		}

		@Override
		public byte[] getCommand() {
			return new byte[] { 0x07, 0x4D };
		}
	},
	GET_CERT_INFO {
		@Override
		public String getName() {
			return "GetCertInfo";
		}

		@Override
		public byte[] getCommand() {
			return new byte[] { 0x07, 0x4E };
		}
	},
	GET_SYSTEM_KEYS {
		@Override
		public String getName() {
			return "GetSystemKeys";
		}

		@Override
		public byte[] getCommand() {
			return new byte[] { 0x07, 0x4F };
		}
	},

	GET_DEVICE_ID {
		@Override
		public String getName() {
			return "GetDeviceID";
		}
		
		@Override
		public byte[] getCommand() {	
			return new byte[] { 0x07, 0x40 };
		}
	},
	SEND_STATE {
		@Override
		public String getName() {
			return "Send State";
		}
		
		@Override
		public byte[] getCommand() {
			// A null command never equals the two bytes read in getByCmd, so that lookup skips
			// this constant.
			return null;
		}
	},
	
	
	FINAL_STATE {
		@Override
		public String getName() {
			return "Final State";
		}
		
		@Override
		public byte[] getCommand() {
			return null;
		}
	};

	/**
	 * Scans the constants in declaration order and compares names exactly, case and spaces
	 * included; returns null when nothing matches, for example "SendState" instead of "Send
	 * State".
	 */
	public static RklInitMessageType getByName(String messageName) {
		for (RklInitMessageType msg : RklInitMessageType.values()) {
			if (msg.getName().equals(messageName)) {
				return msg;
			}
		}
		return null;
	}
	
	/**
	 * Retrieves the name of a RklMessageType from the whole Message.
	 * @param message the whole message, with the command at bytes 4 and 5
	 * @return the name of the RklMessageType, or empty.
	 */
	public static String getByCmd(byte[] message){
		// Copies indexes 4 and 5; a message of 4 or 5 bytes is padded with zeros, one shorter than
		// 4 throws, and a null message throws.
		byte[] cmd = Arrays.copyOfRange(message, 4, 6);
		
		for(RklInitMessageType msg: RklInitMessageType.values()){
			if(Arrays.equals(msg.getCommand(), cmd)){
				return msg.getName();
			}
		}
		
		// An empty string, not null, signals that no command matched.
		return "";
	}
}
