/*
 * Writes Android log lines tagged with the caller's file name and prefixed with the caller's
 * method, file and line. Each public method takes a stack trace first, so captureCaller fills the
 * shared static caller fields before format reads them.
 */
package app.log;

import android.util.Log;

public class Logger
{static int lineNumber;
  static String fileName;
  static String methodName;
  
  private static String format(String paramString)
  {return new StringBuffer().append(methodName).append("(").append(fileName).append(":").append(lineNumber).append(")").append(paramString).toString();}
  
  public static void debug(String paramString)
  {
    captureCaller(new Throwable().getStackTrace());
    Log.d(fileName, format(paramString));
  }

  // Logs long messages in chunks of 2000 characters, at most 100 chunks
  public static void logLong(String paramString)
  {
    captureCaller(new Throwable().getStackTrace());
    int i = paramString.length();
    int j = 2000;
    int k = 0;
    int l = 0;
    // For a 4500-character message, the loop logs 0–2000 and 2000–4000 under tags fileName0 and
    // fileName1, then logs 4000–4500 under the plain fileName tag and breaks.
    for (int i1=0; i1<100; i1++) {
      if (i<=j) {
        Log.e(fileName,format(paramString.substring(k, i)));
        break;
      } else {
        Log.e(fileName+l,format(paramString.substring(k, j)));
        l++;
        k = j;
        j += 2000;
      }
    }
  }
  
  private static void captureCaller(StackTraceElement[] paramArrayOfStackTraceElement)
  {
    // Index 1 is the method that called debug or logLong, because index 0 is the method that
    // created the Throwable.
    fileName = paramArrayOfStackTraceElement[1].getFileName();
    methodName = paramArrayOfStackTraceElement[1].getMethodName();
    lineNumber = paramArrayOfStackTraceElement[1].getLineNumber();
  }
}
