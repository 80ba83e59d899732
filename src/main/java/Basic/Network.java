/*
 * Answers two connectivity questions. It checks whether the device has a connected active network
 * through ConnectivityManager, and it finds what HTTP status an address returns through a
 * connection from Data.open that is disconnected afterwards.
 */
package Basic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.HttpURLConnection;

public class Network{
    //是否有可用网络
    public static boolean isNetworkAvailable(Context context){
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as unavailable.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
    
    //请求地址的HTTP状态码，失败时为-1
    public static int getRespStatus(String url){
        try{
            HttpURLConnection conn = Data.open(url);
            try{
                // getResponseCode sends the request (GET by default) and returns the status
                // without reading the body, so 404 or 500 come back as numbers.
                return conn.getResponseCode();
            }finally{
                conn.disconnect();
            }
        }catch(IOException e){
            // -1 covers malformed addresses, timeouts and connection failures alike.
            return -1;
        }
    }
}
