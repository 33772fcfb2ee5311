/*
 * Expands one macro inside a line of typed text: a length prefix, a repetition, hex bytes, space
 * removal or arithmetic. processMacro tries the markers in a fixed order and returns as soon as
 * one is expanded: the seven length markers first, then rep, hex, spc and eval. Text holding
 * several macros therefore needs one call per expansion. Length and hex output is written as \x
 * escape text, not as raw bytes, and when no marker can be expanded the input comes back
 * unchanged.
 */
package com.telrinia.globaltools.edt.services.fasttype;

import com.telrinia.globaltools.edt.util.EdtConvert;
import com.telrinia.globaltools.edt.util.EdtMathEval;
import com.telrinia.globaltools.edt.util.EdtStringUtil;

public class EdtFastTypeMacro
{
   // macro list
   public static final String MACRO_SPC          = "<<spc";
   /**
    * Markers that take an argument carry no closing >>, and their argument runs to the first
    * MACRO_END after the marker.
    */
   public static final String MACRO_EVAL         = "<<eval";
   public static final String MACRO_HEX          = "<<hex";
   public static final String MACRO_LEN8         = "<<len8>>";
   public static final String MACRO_LEN16_BE     = "<<len16>>";
   public static final String MACRO_LEN24_BE     = "<<len24>>";
   public static final String MACRO_LEN32_BE     = "<<len32>>";
   /**
    * The little-endian forms put a slash after <<, so none of them contains a big-endian marker
    * and the earlier checks cannot claim them.
    */
   public static final String MACRO_LEN16_LE     = "<</len16>>";
   public static final String MACRO_LEN24_LE     = "<</len24>>";
   public static final String MACRO_LEN32_LE     = "<</len32>>";
   public static final String MACRO_REP          = "<<rep";
   private static final String MACRO_END           = ">>";

   /**
    * Returns the text with one macro expanded; a null argument throws NullPointerException at the
    * first indexOf.
    */
   public static String processMacro(String macro)
   {
      int start = 0;
      int end = 0;
      int length = 0;
      int numrep = 0;
      String text = macro;
      String replacement = null;
            start = text.indexOf(MACRO_LEN8);
            if (start != -1)
            {
         // The length counts the characters after the marker, as written, up to the end of the
         // text; for "<<len8>>ABC" that is 11 - 8 = 3.
         length = text.length() - (start + MACRO_LEN8.length());
         // The Java literal holds two backslashes because replaceAll treats a backslash in its
         // replacement as an escape, so the inserted text starts with a single \x.
         replacement = "\\\\x" + EdtStringUtil.stringSizeLeft0(EdtConvert.intToString(length, 16), 2);
         return text.replaceAll(MACRO_LEN8, replacement); // work only on 1st occu..
            }
            start = text.indexOf(MACRO_LEN16_BE);
            if (start != -1)
            {
         length = text.length() - (start + MACRO_LEN16_BE.length());
         // Shifting and masking splits the length into bytes, high byte first: a length of 300
         // gives (300 >> 8) & 0xFF = 1, then 300 & 0xFF = 44.
         replacement = "\\\\x" + EdtStringUtil.stringSizeLeft0(EdtConvert.intToString(((length >> 8) & 0xFF), 16), 2);
         replacement += "\\\\x" + EdtStringUtil.stringSizeLeft0(EdtConvert.intToString(((length >> 0) & 0xFF), 16), 2);
         return text.replaceAll(MACRO_LEN16_BE, replacement); // work only on 1st occu..
            }
            start = text.indexOf(MACRO_LEN24_BE);
            if (start != -1)
            {
         length = text.length() - (start + MACRO_LEN24_BE.length());
         replacement = "\\\\x" + EdtStringUtil.stringSizeLeft0(EdtConvert.intToString(((length >> 16) & 0xFF), 16), 2);
         replacement += "\\\\x" + EdtStringUtil.stringSizeLeft0(EdtConvert.intToString(((length >> 8) & 0xFF), 16), 2);
         replacement += "\\\\x" + EdtStringUtil.stringSizeLeft0(EdtConvert.intToString(((length >> 0) & 0xFF), 16), 2);
         return text.replaceAll(MACRO_LEN24_BE, replacement); // work only on 1st occu..
            }
            start = text.indexOf(MACRO_LEN32_BE);
            if (start != -1)
            {
         length = text.length() - (start + MACRO_LEN32_BE.length());
         replacement = "\\\\x" + EdtStringUtil.stringSizeLeft0(EdtConvert.intToString(((length >> 24) & 0xFF), 16), 2);
         replacement += "\\\\x" + EdtStringUtil.stringSizeLeft0(EdtConvert.intToString(((length >> 16) & 0xFF), 16), 2);
         replacement += "\\\\x" + EdtStringUtil.stringSizeLeft0(EdtConvert.intToString(((length >> 8) & 0xFF), 16), 2);
         replacement += "\\\\x" + EdtStringUtil.stringSizeLeft0(EdtConvert.intToString(((length >> 0) & 0xFF), 16), 2);
         return text.replaceAll(MACRO_LEN32_BE, replacement); // work only on 1st occu..
            }
            start = text.indexOf(MACRO_LEN16_LE);
            if (start != -1)
            {
         length = text.length() - (start + MACRO_LEN16_LE.length());
         // Little-endian writes the low byte first, so a length of 300 comes out as byte 44 then
         // byte 1.
         replacement = "\\\\x" + EdtStringUtil.stringSizeLeft0(EdtConvert.intToString(((length >> 0) & 0xFF), 16), 2);
         replacement += "\\\\x" + EdtStringUtil.stringSizeLeft0(EdtConvert.intToString(((length >> 8) & 0xFF), 16), 2);
         return text.replaceAll(MACRO_LEN16_LE, replacement); // work only on 1st occu..
            }
            start = text.indexOf(MACRO_LEN24_LE);
            if (start != -1)
            {
         length = text.length() - (start + MACRO_LEN24_LE.length());
         replacement = "\\\\x" + EdtStringUtil.stringSizeLeft0(EdtConvert.intToString(((length >> 0) & 0xFF), 16), 2);
         replacement += "\\\\x" + EdtStringUtil.stringSizeLeft0(EdtConvert.intToString(((length >> 8) & 0xFF), 16), 2);
         replacement += "\\\\x" + EdtStringUtil.stringSizeLeft0(EdtConvert.intToString(((length >> 16) & 0xFF), 16), 2);
         return text.replaceAll(MACRO_LEN24_LE, replacement); // work only on 1st occu..
            }
            start = text.indexOf(MACRO_LEN32_LE);
            if (start != -1)
            {
         length = text.length() - (start + MACRO_LEN32_LE.length());
         replacement = "\\\\x" + EdtStringUtil.stringSizeLeft0(EdtConvert.intToString(((length >> 0) & 0xFF), 16), 2);
         replacement += "\\\\x" + EdtStringUtil.stringSizeLeft0(EdtConvert.intToString(((length >> 8) & 0xFF), 16), 2);
         replacement += "\\\\x" + EdtStringUtil.stringSizeLeft0(EdtConvert.intToString(((length >> 16) & 0xFF), 16), 2);
         replacement += "\\\\x" + EdtStringUtil.stringSizeLeft0(EdtConvert.intToString(((length >> 24) & 0xFF), 16), 2);
         return text.replaceAll(MACRO_LEN32_LE, replacement); // work only on 1st occu..
            }
            start = text.indexOf(MACRO_REP);
            if (start != -1)
            {
               // The search starts at the marker, so the argument ends at the first >> after it
               // and cannot itself contain >>.
               end = text.indexOf(MACRO_END, start);
               if (end != -1)
               {
                  String arg = text.substring(start + MACRO_REP.length(), end);
                  // Splitting on a single space must yield exactly two non-empty tokens, unit and
                  // count; extra spaces between them give more tokens, and rep is then skipped so
                  // the later checks run.
                  String[] tokens = arg.trim().split(" ");
                  if (tokens.length == 2 && tokens[0].trim().length() > 0 && tokens[1].trim().length() > 0)
                  {
                     String unit = EdtStringUtil.newStringDoSlash(tokens[0].trim());
               numrep = EdtConvert.stringToInt(tokens[1].trim());
                     StringBuilder repeated = null;
               // A count of zero or less leaves repeated null, so the macro is only removed;
               // "<<rep ab 3>>" becomes "ababab".
               if (numrep > 0)
               {
                        repeated = new StringBuilder(unit.length() * numrep);
                     while (numrep > 0)
                        {
                           repeated.append(unit);
                        numrep--;
                        }
                     }
                     StringBuilder edited = new StringBuilder(text);
                     // Deleting from the marker through its closing >> and inserting at the same
                     // start replaces only this first occurrence.
                     edited.delete(start, end + MACRO_END.length());
                     if (repeated != null)
                     {
                        edited.insert(start, repeated);
                     }
                     return edited.toString();
                  }
               }
            }
      // Also reached when a rep marker is malformed or unclosed, so a later hex macro can be
      // expanded instead.
      start = text.indexOf(MACRO_HEX);
      if (start != -1)
      {
         end = text.indexOf(MACRO_END, start);
         if (end != -1)
         {
            String hexStr = text.substring(start + MACRO_HEX.length(), end).trim();
            StringBuilder escaped = new StringBuilder(hexStr.length() * 4);
            byte[] hexBytes = EdtConvert.hexStringToBytes(hexStr);
            for (int i = 0; i < hexBytes.length; i++) {
               // One backslash suffices here because StringBuilder.insert copies text literally,
               // matching the \x escapes the length macros produce.
               escaped.append("\\x");
               escaped.append(EdtConvert.bytesToHexString(hexBytes, i, 1));
            }
            StringBuilder edited = new StringBuilder(text);
            edited.delete(start, end + MACRO_END.length());
            if (escaped.length() > 0) {
               edited.insert(start, escaped);
            }
            return edited.toString();
         }
      }
            start = text.indexOf(MACRO_SPC);
            if (start != -1)
            {
               end = text.indexOf(MACRO_END, start);
               if (end != -1)
               {
                  String spaceless = text.substring(start + MACRO_SPC.length(), end).trim();
                  // Only space characters are removed, not tabs; "<<spc 41 42 43>>" becomes
                  // "414243", and an empty argument just deletes the macro.
                  spaceless = spaceless.replaceAll(" ", "");
                  StringBuilder edited = new StringBuilder(text);
                  edited.delete(start, end + MACRO_END.length());
                  if (spaceless.length() > 0)
               {
                     edited.insert(start, spaceless);
               }
                  return edited.toString();
               }
            }
      start = text.indexOf(MACRO_EVAL);
      if (start != -1)
         {
         end = text.indexOf(MACRO_END, start);
         if (end != -1)
            {
         String expression = text.substring(start + MACRO_EVAL.length(), end).trim();
               StringBuilder edited = new StringBuilder(text);
               edited.delete(start, end + MACRO_END.length());
         EdtMathEval me = new EdtMathEval(expression);
               Double result = me.getValue();
               if (result != null)
               {
                  // insert(int, Object) writes the Double in its toString form, so a whole result
                  // still shows a fractional part such as 3.0.
                  edited.insert(start, result);
               }
               else
               {
                  // A null value from the evaluator puts this marker text in place of the macro
                  // instead of throwing.
                  edited.insert(start, "** eval error **");
               }
               return edited.toString();
            }
         }
   
      // Reached when none of the markers found could be expanded.
      return macro;
   }

}
