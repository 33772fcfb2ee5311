/*
 * Maps each formatter choice to a formatter instance through a constant-specific factory method;
 * every call to getMessageFormatter builds a new object, so callers share no formatter state.
 */
package com.telrinia.globaltools.mgp.api.messageformatter;

/**
 * Enum to give easy access to each message formatter
 * 
 *
 */
public enum MgpMessageFormatterType {
  SINGLE_LINE_MESSAGE {
    public MgpMessageFormatter getMessageFormatter() {
      return new SingleLineMessageFormatter();
    }
  },
  MULTY_LINE_TABBED_MESSAGE {
    public MgpMessageFormatter getMessageFormatter() {
      return new MultyLineTabbedMessageFormatter();
    }
  },
  RAW_DATA_HEXA {
    public MgpMessageFormatter getMessageFormatter() {
      return new RawDataHexaFormatter();
    }
  };
  public abstract MgpMessageFormatter getMessageFormatter();
}
