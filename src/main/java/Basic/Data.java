/*
 * Wraps HttpURLConnection for text requests. readData issues a GET and postUrl sends a UTF-8 form
 * body, and each hands its connection to read, which drains the response as UTF-8 and disconnects.
 * open is the shared entry point, also used by Image and Network: it ASCII-escapes the address and
 * sets timeouts before any request is made. Both public methods catch IOException, print it and
 * return an empty string, so a caller cannot tell a failed request from an empty response.
 */
package Basic;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class Data{
    //GET请求，返回UTF-8文本，失败时为""
    public static String readData(String url){
        try{
            return read(open(url));
        }catch(IOException e){
            e.printStackTrace();
        }
        return "";
    }
    
    //表单POST请求(UTF-8)，返回文本，失败时为""
    public static String postUrl(String url, Map<String, Object> params){
        try{
            // Joins the pairs with '&' and URL-encodes both key and value. For example, {a=1, b=x
            // y} gives a=1&b=x+y, and the pair order follows the map's iteration order.
            StringBuilder body = new StringBuilder();
            for(Map.Entry<String, Object> entry : params.entrySet()){
                if(body.length() > 0){
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            // The body is turned into bytes before connecting, so its exact length is known for
            // fixed-length streaming below.
            byte[] bytes = body.toString().getBytes("UTF-8");
            HttpURLConnection conn = open(url);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // This must be set before getOutputStream, and the bytes written must match this
            // length exactly.
            conn.setFixedLengthStreamingMode(bytes.length);
            OutputStream os = conn.getOutputStream();
            os.write(bytes);
            os.close();
            return read(conn);
        }catch(IOException e){
            e.printStackTrace();
        }
        return "";
    }
    
    //打开连接；地址中的中文等字符按UTF-8转义
    static HttpURLConnection open(String url) throws IOException{
        String ascii;
        try{
            // toASCIIString percent-encodes non-ASCII characters as UTF-8. A malformed address is
            // rethrown as IOException, so callers handle it like a network failure.
            ascii = new URI(url).toASCIIString();
        }catch(URISyntaxException e){
            throw new IOException(e);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(ascii).openConnection();
        // Timeouts are in milliseconds: 10 s to connect and 15 s between reads. Hitting either
        // raises an IOException.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(15000);
        return conn;
    }
    
    //读出响应文本(UTF-8)并断开连接
    private static String read(HttpURLConnection conn) throws IOException{
        try{
            // getInputStream throws for error status codes (400 and above), so such responses end
            // in the caller's catch.
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while((n = is.read(buf)) != -1){
                out.write(buf, 0, n);
            }
            is.close();
            return out.toString("UTF-8");
        }finally{
            // Runs whether or not reading succeeded, so the connection is released either way.
            conn.disconnect();
        }
    }
}
