/*
 * Small helpers built on Java string concatenation, so a null argument appears as "null" and the
 * Fragment appears through its toString. appendTwo adds to the caller's builder and returns the
 * builder's whole contents, not just the two added strings.
 */
package app.util;

import android.support.v4.app.Fragment;

public class StringUtils
{  public static String concatWithInt(String paramString, int paramInt)
  {return paramString + paramInt;}
  
  public static String concatWithFragment(String paramString1, Fragment paramFragment, String paramString2)
  {return paramString1 + paramFragment + paramString2;}
  
  public static String concat(String paramString1, String paramString2)
  {return paramString1 + paramString2;}
  
  public static String appendTwo(StringBuilder paramStringBuilder, String paramString1, String paramString2)
  {return paramStringBuilder.append(paramString1).append(paramString2).toString();}
  
  public static StringBuilder newBuilder(String paramString)
  {return new StringBuilder().append(paramString);}
}
