/*
 * Prints a decoded message map with one leaf entry per line, tab-indented by nesting depth; the
 * raw bytes are ignored.
 */
package com.telrinia.globaltools.mgp.api.messageformatter;

import java.util.Map;

public class MultyLineTabbedMessageFormatter implements MgpMessageFormatter{

  @Override
  public String formatDecodeData(Map<String, Object> decodeData, byte[] rawData) {
    StringBuilder sb = new StringBuilder();
    this.logMap(decodeData,sb,"\t");
    return sb.toString();
  }
  
  @SuppressWarnings({ "unchecked", "rawtypes" })
  private void logMap(Map<?,?> map, StringBuilder sb, String tab)
  {
    for(Map.Entry fieldValue : map.entrySet())
    {
      // A nested map prints no line for its own key, and its entries go one tab deeper, e.g.
      // {a={b=1}} gives "\n\t\tb: 1".
      if(Map.class.isInstance(fieldValue.getValue()))
        logMap((Map)fieldValue.getValue(),sb,tab + "\t");
      else
        sb.append("\n"+tab+fieldValue.getKey()+": "+fieldValue.getValue());
    }    
  }

}
