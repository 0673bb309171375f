/*
 * Parses JSON, using one Gson instance built in the static initializer for typed conversion and
 * org.json for single-field reads. fromJson returns null for an empty string or for any exception
 * Gson throws. getJsonValue returns a top-level value as a String when paramInt is 0 and as an int
 * otherwise. It returns null when either argument is empty, when the key is absent, or when the
 * value can't be read as that type.
 */
package app.tracking;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils
{private static Gson gson;
  
  public static <T> T fromJson(String paramString, Type paramType)
  {
    if (TextUtils.isEmpty(paramString)) {
      return null;
    }
    try
    {
      return gson.fromJson(paramString, paramType);
    } catch (Exception localException) {
    	localException.printStackTrace();
    	return null;
    }
  }
  
  public static Object getJsonValue(String paramString1, String paramString2, int paramInt)
  {
    if ((AppContext.isEmpty(paramString1)) || (AppContext.isEmpty(paramString2))) {
      return null;
    }
    try
    {
      JSONObject localJSONObject = new JSONObject(paramString1);
      if (localJSONObject.has(paramString2))
        if (paramInt == 0) {
    	  return localJSONObject.getString(paramString2);
        } else {
    	  return localJSONObject.getInt(paramString2);
        }
    } catch (JSONException localJSONException) {
    	localJSONException.printStackTrace();
    	return null;
    }
    return null;
  }
  
  static
  {
    gson = new Gson();
  }
}
