/*
 * Null-tolerant readers for org.json objects: each returns a fallback (null, 0 or 0.0) when the
 * object is null, the key is absent or the read throws, and prints the exception instead of
 * passing it on.
 */
package Basic;

import org.json.JSONException;
import org.json.JSONObject;

public class Json{
    public static String getString(JSONObject jo, String value){
        if (jo != null && jo.has(value))
            try{
                return jo.getString(value);
            }
            catch (JSONException e){
                e.printStackTrace();
            }
        // Null here covers a null object, an absent key and a failed read alike, so callers cannot
        // tell them apart.
        return null;
    }
    
    public static int getInt(JSONObject jo, String value){
        if (jo != null && jo.has(value))
            try{
                // An empty-string value is treated like a missing key and yields 0 without
                // reaching getInt.
                if(!jo.getString(value).equals("")){
                    return jo.getInt(value);
                }
            }
            catch (JSONException e){
                e.printStackTrace();
            }
        return 0;
    }
    
    public static long getLong(JSONObject jo, String value){
        if (jo != null && jo.has(value))
            try{
                if(!jo.getString(value).equals("")){
                    return jo.getLong(value);
                }
            }
            catch (JSONException e){
                e.printStackTrace();
            }
        return 0;
    }
    
    public static double getDouble(JSONObject jo, String value){
        if (jo != null && jo.has(value))
            try{
                if(!jo.getString(value).equals("")){
                    return jo.getDouble(value);
                }
            }
            catch (JSONException e){
                e.printStackTrace();
            }
        return 0.0;
    }
}
