package com.telrinia.globaltools.mgp.domain;

import com.telrinia.globaltools.mgp.exceptions.MessageDataException;

/**
 * A call back invoked after field data is computed.
 *
 */
public interface AfterComputeCallBack<T extends Field> {
	/**
	 * Invoked after the message data of the field is computed.
	 * @throws MessageDataException if a problem occurred
	 */
	public void afterComputeData(T field) throws MessageDataException;

}
