/*
 * Renders only the raw message bytes, as a hex line followed by an ASCII text line, each starting
 * with a newline; the decoded map is not used.
 */
package com.telrinia.globaltools.mgp.api.messageformatter;

import com.telrinia.globaltools.edt.util.EdtConvert;
import com.telrinia.globaltools.edt.util.EdtStringUtil;

import java.util.Map;

public class RawDataHexaFormatter implements MgpMessageFormatter {

  @Override
  public String formatDecodeData(Map<String, Object> decodeData, byte[] rawData) {
    StringBuilder sb = new StringBuilder();
    sb.append("\nData (hex): "+ EdtConvert.bytesToHexString(rawData,1));
    sb.append("\nData (ascii): "+ EdtStringUtil.newString(rawData));
    return sb.toString();
  }

}
