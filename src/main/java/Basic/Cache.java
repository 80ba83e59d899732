/*
 * Keeps string values by key in one private SharedPreferences file named after the project plus
 * ".cache", which both the read and write methods open.
 */
package Basic;

import Config.Info;

import android.content.Context;
import android.content.SharedPreferences;

public class Cache{
    //读取缓存
    public static String readCache(Context context, String flag){
        SharedPreferences cache = context.getSharedPreferences(Info.getProjectName() + ".cache", Context.MODE_PRIVATE);
        // A key that was never written reads back as an empty string, not null.
        return cache.getString(flag, "");
    }
    
    public static void writeCache(Context context, String flag, String value){
        SharedPreferences cache = context.getSharedPreferences(Info.getProjectName() + ".cache", Context.MODE_PRIVATE);
        cache.edit().putString(flag, value).commit();
    }
}
