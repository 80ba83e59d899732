package Basic;

import android.graphics.Paint;
import android.widget.TextView;

import java.util.Random;

public class Letter{
    //统计字符串内符合要求的字符个数
    public static int count(String str, String[] judge){
        int num = 0;
        
        for (int i = 0; i < str.length(); i++){
            char c = str.charAt(i);
            // Every entry in judge is tested against each character, so a character matching two
            // entries counts twice: "a1" with {"^az$", "a"} gives 2 for 'a' plus 0 for '1', so 2.
            for (int j = 0; j < judge.length; j++){
                String item = judge[j];
                // The three markers stand for ranges, a-z (97-122), A-Z (65-90) and 0-9 (48-57);
                // any other entry must equal the single character exactly.
                if (item.equals("^az$")){
                    if (c >= 97 && c <= 122){
                        num++;
                    }
                }
                else if (item.equals("^AZ$")){
                    if (c >= 65 && c <= 90){
                        num++;
                    }
                }
                else if (item.equals("^09$")){
                    if (c >= 48 && c <= 57){
                        num++;
                    }
                }
                else if (String.valueOf(c).equals(item)){
                    num++;
                }
            }
        }
        
        return num;
    }
    
    //随机生成
    public static String randStr(int num){
        String result = "";
        String str = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        for (int i = 0; i < num; i++){
            // Draws uniformly from the 62 characters; a num of 0 or less returns an empty string.
            int n = new Random().nextInt(str.length());
            result += str.substring(n, n + 1);
        }
        return result;
    }
    
    //字符串转大写
    public static void toUpperCase(byte[] b, int offset, int num){
        int end = offset + num;
        // margin is 32, so 'a' (97) becomes 'A' (65); only indexes offset through offset+num-1
        // change, and non-letter bytes stay as they are.
        int margin = 97 - 65;
        for (int i = offset; i < end; i++){
            if (b[i] >= 97 && b[i] <= 122){
                b[i] -= margin;
            }
        }
    }
    
    //字符串转小写
    public static void toLowerCase(byte[] b, int offset, int num){
        int end = offset + num;
        int margin = 97 - 65;
        for (int i = offset; i < end; i++){
            if (b[i] >= 65 && b[i] <= 90){
                b[i] += margin;
            }
        }
    }
    
    //添加下划线
    public static TextView underline(TextView tv){
        tv.getPaint().setFlags(tv.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        return tv;
    }
    
    //添加删除线
    public static TextView delline(TextView tv){
        tv.getPaint().setFlags(tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        return tv;
    }
    
    //去除HTML标签
    public static String stripTags(String str){
        if(null==str) return "";
        // Removes every <...> run, so "<b>hi</b>" becomes "hi".
        str=str.replaceAll("</?[^>]+>", "");
        str=str.replaceAll("<a>\\s*|\t|\r|\n</a>","");
        return str;
    }
    
    //编码转换（unicode编码转换）
    public static String string2Unicode(String str) {   
        StringBuffer unicode = new StringBuffer();   
        for (int i = 0; i < str.length(); i++) {   
            char c = str.charAt(i);
            unicode.append(String.format("\\u%04x", (int) c));   
        }   
        return unicode.toString();
    }
}
