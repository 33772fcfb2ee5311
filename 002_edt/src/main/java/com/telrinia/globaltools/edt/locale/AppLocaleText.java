package com.telrinia.globaltools.edt.locale;

/**
 * The locale texts of an EDT application.
 * <p>
 * No resource bundle is loaded, so each key is its own text.
 */
public class AppLocaleText {

   /**
    * Returns the text for key; with no bundle loaded, the key itself.
    * @param key the text key
    * @return the text for key
    */
   public String getLocaleText(String key) {
      // There is no lookup and no fallback: any key, even null, comes back unchanged.
      return key;
   }

}
