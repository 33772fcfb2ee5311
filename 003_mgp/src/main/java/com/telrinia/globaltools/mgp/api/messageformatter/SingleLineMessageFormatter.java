/*
 * Renders the decoded map on one line using the map's own toString, after a leading newline; the
 * raw bytes are ignored.
 */
package com.telrinia.globaltools.mgp.api.messageformatter;

import java.util.Map;

public class SingleLineMessageFormatter implements MgpMessageFormatter {

  @Override
  public String formatDecodeData(Map<String, Object> decodeData, byte[] rawData) {
    StringBuilder sb = new StringBuilder();
    sb.append("\nDecoded: " + decodeData);
    return sb.toString();
  }

}
