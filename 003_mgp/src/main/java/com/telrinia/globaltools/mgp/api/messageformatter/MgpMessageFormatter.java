package com.telrinia.globaltools.mgp.api.messageformatter;

import java.util.Map;

/**
 * Message formatter implemented as a Strategy for MGP Message inspector tool.
 *
 */
public interface MgpMessageFormatter {

  /**
   * Format method for decode data
   * 
   * @param decodeData decode map containing mgp message
   * @param rawData raw representation of mgp message
   * @return formatted message
   */
  public String formatDecodeData(Map<String, Object> decodeData, byte[] rawData);
}
