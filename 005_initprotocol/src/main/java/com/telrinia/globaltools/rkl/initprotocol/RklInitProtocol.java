/*
 * Builds a description of the RKL Init protocol frame and its application-layer messages, using
 * the mgp domain model. The frame is an SOH byte, a one-byte Control value, an application layer
 * that holds the messages, and a two-byte check field whose value CRCCallback computes from
 * Control and Data. Each message builder creates a request or a response Message under the shared
 * Data holder and adds a header through RklMessageHeader, keyed by an RklInitMessageType. It then
 * passes every parameter it builds to addLengthDependency on that header. Every element is given
 * its parent as the first constructor argument, and for several elements, such as the SOH field,
 * that argument is the only place they are passed.
 */
package com.telrinia.globaltools.rkl.initprotocol;

import com.telrinia.globaltools.mgp.api.ProtocolImplementation;
import com.telrinia.globaltools.mgp.domain.Container;
import com.telrinia.globaltools.mgp.domain.ContainerType;
import com.telrinia.globaltools.mgp.domain.FieldData;
import com.telrinia.globaltools.mgp.domain.Holder;
import com.telrinia.globaltools.mgp.domain.HolderContainer;
import com.telrinia.globaltools.mgp.domain.Message;
import com.telrinia.globaltools.mgp.domain.Protocol;
import com.telrinia.globaltools.mgp.domain.datatype.AlphanumericFormatter;
import com.telrinia.globaltools.mgp.domain.datatype.NumberingSystemFormatter;
import com.telrinia.globaltools.mgp.domain.extensions.FixedField;
import com.telrinia.globaltools.mgp.domain.extensions.FixedLength;
import com.telrinia.globaltools.mgp.domain.extensions.FunctionResultAsValueField;
import com.telrinia.globaltools.mgp.domain.extensions.PaddingData;
import com.telrinia.globaltools.mgp.domain.extensions.UserDeterminedField;
import com.telrinia.globaltools.mgp.exceptions.PredicateException;
import com.telrinia.globaltools.rkl.initprotocol.api.RklInitMessageType;
import com.telrinia.globaltools.rkl.initprotocol.callbacks.CRCCallback;
import com.telrinia.globaltools.rkl.initprotocol.extensions.RklMessageHeader;
import com.telrinia.globaltools.rkl.initprotocol.extensions.RklParameter;

/**
 * this class implement the RKL Init protocol.
 *
 */
public class RklInitProtocol implements ProtocolImplementation {

	/** this is the max value. two bytes **/
	private static final int  MAX_VALUE = 65535;
	
	
	/**
	 * Entry point: it creates the Protocol with its name and the "7.5" string, then fills it
	 * through buildPacket before returning it.
	 */
	public Protocol buildRklProtocol() throws PredicateException{
		final Protocol protocol = new Protocol("RKL Init Protocol", "", "7.5", "");
		
		// Without this call the returned Protocol would carry no frame or messages.
		buildPacket(protocol);
		
		return protocol;		
	}

	/**
	 * Build the container for the protocol. 
	 * 
	 * @param protocol the protocol were the frame will be.
	 * 
	 */
	private void buildPacket(Protocol protocol) {
		// Every field and holder below takes this packet, or a child of it, as its parent.
		final Container packet = new Container(protocol, "RklInitProtocol frame", "RklProtocol frame");
		
		// Constant one-byte marker 0x01, displayed with an ASCII formatter.
		new FixedField(packet, "SOH", "SOH", 
				new FieldData(new byte[]{0x01}), 
				new AlphanumericFormatter("ASCII"));
		
		// Control is a caller-supplied value of fixed length 1, padded with a zero byte. It is
		// kept in a variable only because the check field must depend on it, and it is displayed
		// in hex through the "0x%s" pattern.
		final UserDeterminedField control = new UserDeterminedField(packet, "Control", "Control", 
				new FixedLength(1, new PaddingData((byte) 0, true)), 
				new NumberingSystemFormatter(NumberingSystemFormatter.Types.HEXA, "0x%s"));
		
		// ContainerType.BOTH lets this layer carry the REQUEST and RESPONSE messages that the
		// builders below attach under Data.
		final HolderContainer application = new HolderContainer(packet, "aplicationLayer", "aplicationLayer", ContainerType.BOTH);
		
		// Every build* method below attaches its Message to this holder, so the CRC dependency on
		// Data spans all of the messages.
		final Holder data = new Holder(application, "Data", "Binary data for the application layer");

		// Fixed at 2 bytes with no padding data (null), it takes its value from CRCCallback
		// instead of from the user, and it is displayed in hex.
		final FunctionResultAsValueField crcField = new FunctionResultAsValueField(packet, "CRC168005", "bytes for Cyclic redundancy check", 
				new FixedLength(2, null), 
				new NumberingSystemFormatter(NumberingSystemFormatter.Types.HEXA, "0x%s"),
				new CRCCallback());
		
		// Only Control and Data are registered, so the SOH byte is not an input to the check
		// value. A new field that must be covered needs its own addDependency call.
		crcField.addDependency(control);
		crcField.addDependency(data);
		
		//request and response messages of the application layer.
		buildTransferSysKeyRequest(data);
		buildTransferSysKeyResponse(data);
		
		buildGenerateSysCertificateRequestRequest(data);
		buildGenerateSysCertificateRequestResponse(data);
		
		buildLoadSysCertificateRequest(data);
		buildLoadSysCertificateResponse(data);
		
		buildGetIniDataRequest(data);
		buildGetIniDataResponse(data);
		
		buildGetCertInfoRequest(data);
		buildGetCertInfoResponse(data);
		
		buildGetSystemKeysRequest(data);
		buildGetSystemKeysResponse(data);

		// The Message each builder returns is not kept here; the messages are reached through the
		// Data holder.
		buildGetDeviceIDRequest(data);
		buildGetDeviceIDResponse(data);
	}

	
	/**
	 * The request carries one fixed 32-byte KeyBlock.
	 */
	private Message buildTransferSysKeyRequest(Holder data) {
		// A request and its response share the same message name from RklInitMessageType and
		// differ only by ContainerType.
		final Message msg = new Message(data, RklInitMessageType.TRANSFER_SYS_KEY.getName(), "TransferSysKey Request", ContainerType.REQUEST, "");
		final Container header = RklMessageHeader.buildRklMessageHeader(msg, RklInitMessageType.TRANSFER_SYS_KEY);
		
		// Every parameter in this class is passed to addLengthDependency right after it is built.
		// A parameter that skips this call is left out of whatever the header derives from these
		// dependencies.
		RklMessageHeader.addLengthDependency(header, 
				RklParameter.buildParameter(msg, 32, "KeyBlock", "KeyBlock", null));
		
		return msg;
	}

	/**
	 * Every response in this class starts with a fixed 2-byte RC parameter.
	 */
	private Message buildTransferSysKeyResponse(Holder data) {
		final Message msg = new Message(data, RklInitMessageType.TRANSFER_SYS_KEY.getName(), "TransferSysKey Response", ContainerType.RESPONSE, "");
		final Container header = RklMessageHeader.buildRklMessageHeader(msg, RklInitMessageType.TRANSFER_SYS_KEY);
		
		RklMessageHeader.addLengthDependency(header, 
				RklParameter.buildParameter(msg, 2, "RC", "RC", null));
		
		return msg;
	}

	/**
	 * A fixed 4-byte KeyUsage is followed by a dynamic Subject capped at 0xff (255), a smaller
	 * bound than the 65535 of MAX_VALUE used for the larger payloads.
	 */
	private Message buildGenerateSysCertificateRequestRequest(Holder data) {
		final Message msg = new Message(data, RklInitMessageType.GENERATE_SYS_CERTIFICATE_REQUEST.getName()
				, "GenerateSysCertificateRequest Request", ContainerType.REQUEST, "");
		final Container header = RklMessageHeader.buildRklMessageHeader(msg, RklInitMessageType.GENERATE_SYS_CERTIFICATE_REQUEST);
		
		RklMessageHeader.addLengthDependency(header, 
				RklParameter.buildParameter(msg, 4, "KeyUsage", "KeyUsage", null));

		RklMessageHeader.addLengthDependency(header, 
				RklParameter.buildDynamicParameter(msg, "Subject",  "Subject", 0xff, null));

		return msg;
	}

	/**
	 * A 2-byte RC is followed by dynamic EncryptedData of up to MAX_VALUE, 65535, the largest
	 * value two bytes can hold.
	 */
	private Message buildGenerateSysCertificateRequestResponse(Holder data) {
		final Message msg = new Message(data, RklInitMessageType.GENERATE_SYS_CERTIFICATE_REQUEST.getName()
				, "GenerateSysCertificateRequest Response", ContainerType.RESPONSE, "");
		final Container header = RklMessageHeader.buildRklMessageHeader(msg, RklInitMessageType.GENERATE_SYS_CERTIFICATE_REQUEST);
		
		RklMessageHeader.addLengthDependency(header, 
				RklParameter.buildParameter(msg, 2, "RC", "RC", null));

		RklMessageHeader.addLengthDependency(header, 
				RklParameter.buildDynamicParameter(msg, "EncryptedData", "Encrypted Data", MAX_VALUE, null));

		return msg;
	}

	/**
	 * The only parameter is dynamic EncryptedData of up to 65535 bytes.
	 */
	private Message buildLoadSysCertificateRequest(Holder data) {
		final Message msg = new Message(data, RklInitMessageType.LOAD_SYS_CERTIFICATE.getName()
				, "LoadSysCertificate Request", ContainerType.REQUEST, "");
		final Container header = RklMessageHeader.buildRklMessageHeader(msg, RklInitMessageType.LOAD_SYS_CERTIFICATE);
		
		RklMessageHeader.addLengthDependency(header, 
				RklParameter.buildDynamicParameter(msg, "EncryptedData", "Encrypted Data", MAX_VALUE, null));

		return msg;
	}

	/**
	 * The fixed parts total 2 + 20 = 22 bytes; 20 is the size of a SHA-1 digest.
	 */
	private Message buildLoadSysCertificateResponse(Holder data) {
		final Message msg = new Message(data, RklInitMessageType.LOAD_SYS_CERTIFICATE.getName()
				, "LoadSysCertificate Response", ContainerType.RESPONSE, "");
		final Container header = RklMessageHeader.buildRklMessageHeader(msg, RklInitMessageType.LOAD_SYS_CERTIFICATE);
		
		RklMessageHeader.addLengthDependency(header, 
				RklParameter.buildParameter(msg, 2, "RC", "RC", null));

		RklMessageHeader.addLengthDependency(header, 
				RklParameter.buildParameter(msg, 20/*sha-1*/, "SHA-1", "SHA-1", null));

		return msg;
	}

	/**
	 * Two dynamic certificate parameters, each capped at 65535, are registered in order with the
	 * same header.
	 */
	private Message buildGetIniDataRequest(Holder data) {
		final Message msg = new Message(data, RklInitMessageType.GET_INI_DATA.getName(), "GetIniData Request", ContainerType.REQUEST, "");
		final Container header = RklMessageHeader.buildRklMessageHeader(msg, RklInitMessageType.GET_INI_DATA);
		
		RklMessageHeader.addLengthDependency(header, 
				RklParameter.buildDynamicParameter(msg, "SPOTM3E Certificate", "SPOTM3E Certificate encrypted data", 
						MAX_VALUE, null));
		
		RklMessageHeader.addLengthDependency(header, 
				RklParameter.buildDynamicParameter(msg, "SPOTM3V Certificate", "SPOTM3V Certificate encrypted data",
						MAX_VALUE, null));

		return msg;
	}

	/**
	 * A 2-byte RC is followed by dynamic initialization data of up to 65535 bytes.
	 */
	private Message buildGetIniDataResponse(Holder data) {
		final Message msg = new Message(data, RklInitMessageType.GET_INI_DATA.getName(), "GetIniData Response", ContainerType.RESPONSE, "");
		final Container header = RklMessageHeader.buildRklMessageHeader(msg, RklInitMessageType.GET_INI_DATA);
		
		RklMessageHeader.addLengthDependency(header, 
				RklParameter.buildParameter(msg, 2, "RC", "RC", null));
		
		RklMessageHeader.addLengthDependency(header, 
				RklParameter.buildDynamicParameter(msg, "data",  "Initialization Data", MAX_VALUE, null));
		return msg;
	}

	/**
	 * The request is header only. With no parameters, nothing is passed to addLengthDependency, so
	 * the header reference is not kept.
	 */
	private Message buildGetCertInfoRequest(Holder data) {
		final Message msg = new Message(data, RklInitMessageType.GET_CERT_INFO.getName(), "GetCertInfo Request", ContainerType.REQUEST, "");
		RklMessageHeader.buildRklMessageHeader(msg, RklInitMessageType.GET_CERT_INFO);
		return msg;
	}

	/**
	 * The fixed parameters total 2 + 4 + 4 = 10 bytes, followed by a Subject of up to 255 bytes,
	 * so the parameters span 10 to 265 bytes.
	 */
	private Message buildGetCertInfoResponse(Holder data) {
		final Message msg = new Message(data, RklInitMessageType.GET_CERT_INFO.getName(), "GetCertInfo Response", ContainerType.RESPONSE, "");
		final Container header = RklMessageHeader.buildRklMessageHeader(msg, RklInitMessageType.GET_CERT_INFO);
		
		RklMessageHeader.addLengthDependency(header, 
				RklParameter.buildParameter(msg, 2, "RC", "Result Code", null));
		
		RklMessageHeader.addLengthDependency(header, 
				RklParameter.buildParameter(msg, 4, "KeyUsageE", "Key Usage E", null));
		
		RklMessageHeader.addLengthDependency(header, 
				RklParameter.buildParameter(msg, 4, "KeyUsageV", "Key Usage V", null));
		
		RklMessageHeader.addLengthDependency(header, 
				RklParameter.buildDynamicParameter(msg, "Subject", "DER encoded ASN.1 formatted subject field to be used for SPOTM3E certificate request.. ",
						0xff, null));
		return msg;
	}

	/**
	 * The 8-byte DeviceID has the same size as the DeviceID returned by the GetDeviceID response.
	 */
	private Message buildGetSystemKeysRequest(Holder data) {
		final Message msg = new Message(data, RklInitMessageType.GET_SYSTEM_KEYS.getName(), "GetSystemKeys Request", ContainerType.REQUEST, "");
		final Container header = RklMessageHeader.buildRklMessageHeader(msg, RklInitMessageType.GET_SYSTEM_KEYS);
		RklMessageHeader.addLengthDependency(header, 
				RklParameter.buildParameter(msg, 8, "DeviceID", "DeviceID", null));

		return msg;
	}

	/**
	 * Both parameters are fixed, 2 + 64 = 66 bytes, so this response has no dynamic part.
	 */
	private Message buildGetSystemKeysResponse(Holder data) {
		final Message msg = new Message(data, RklInitMessageType.GET_SYSTEM_KEYS.getName(), "GetSystemKeys Response", ContainerType.RESPONSE, "");
		final Container header = RklMessageHeader.buildRklMessageHeader(msg, RklInitMessageType.GET_SYSTEM_KEYS);
		
		RklMessageHeader.addLengthDependency(header, 
				RklParameter.buildParameter(msg, 2, "RC", "Result Code", null));
		
		RklMessageHeader.addLengthDependency(header,
				RklParameter.buildParameter(msg, 64, "data", "Initialization  Data", null));
		
		return msg;
	}

	/**
	 * Like GetCertInfo, this request carries only its header.
	 */
	private Message buildGetDeviceIDRequest(Holder data) {
		final Message msg = new Message(data, RklInitMessageType.GET_DEVICE_ID.getName(), "Get Device ID Request", 
				ContainerType.REQUEST, "");
		RklMessageHeader.buildRklMessageHeader(msg, RklInitMessageType.GET_DEVICE_ID);
		return msg;
	}

	/**
	 * RC plus DeviceID gives a fixed 10 bytes of parameters.
	 */
	private Message buildGetDeviceIDResponse(Holder data) {
		final Message msg = new Message(data, RklInitMessageType.GET_DEVICE_ID.getName(), "Get Device ID Response", 
				ContainerType.RESPONSE, "");
		final Container header = RklMessageHeader.buildRklMessageHeader(msg, RklInitMessageType.GET_DEVICE_ID);
		
		RklMessageHeader.addLengthDependency(header, 
				RklParameter.buildParameter(msg, 2, "RC", "RC", null));
		
		RklMessageHeader.addLengthDependency(header, 
				RklParameter.buildParameter(msg, 8, "DeviceID", "DeviceID", null));
		return msg;
	}
}
