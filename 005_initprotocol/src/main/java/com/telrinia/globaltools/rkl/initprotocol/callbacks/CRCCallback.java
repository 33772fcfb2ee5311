/*
 * Fills a checksum field after it is computed. It computes each dependency in order, appends the
 * bytes, and stores the CRC-16 from the crypto service as the element's data.
 */
package com.telrinia.globaltools.rkl.initprotocol.callbacks;

import com.telrinia.globaltools.edt.bootstrap.EdtServiceContext;
import com.telrinia.globaltools.edt.services.EdtServiceException;
import com.telrinia.globaltools.edt.services.crypto.EdtCryptoAdapter;
import com.telrinia.globaltools.edt.util.EdtByteUtil;
import com.telrinia.globaltools.mgp.domain.AfterComputeCallBack;
import com.telrinia.globaltools.mgp.domain.Element;
import com.telrinia.globaltools.mgp.domain.extensions.FunctionResultAsValueField;
import com.telrinia.globaltools.mgp.exceptions.MessageDataException;

public class CRCCallback implements AfterComputeCallBack<FunctionResultAsValueField> {

	@Override
	public void afterComputeData(FunctionResultAsValueField element) throws MessageDataException {

		try {
			// Starting empty means a field with no dependencies gets the checksum of zero bytes.
			byte[] data = new byte[0];
			for (Element dependency : element.getDependencies()) {
				// Each dependency is recomputed first, so the checksum covers current data; the
				// order of dependencies sets the byte order.
				dependency.computeData();
				data = EdtByteUtil.concatBytes(data, dependency.getData());
			}

			EdtCryptoAdapter cryptoAdapter = (EdtCryptoAdapter) EdtServiceContext.getServiceManager().getServiceAdapter("CryptoDefinition");
			element.setData(cryptoAdapter.callCRC16_8005(data, (byte)0x00));

		} catch (EdtServiceException e) {
			// Without a checksum the message cannot be built, so the failure is passed on.
			throw new MessageDataException(e.getMessage(), e);
		}

	}

}
