/*
 * Device and file helpers. getInstalledPackages lists installed packages as maps with appName and
 * packageName keys. root widens read permissions on a file and its folder so other apps can open
 * it. clearCache empties the app cache directory: delete walks depth-first, emptying each
 * subdirectory before removing it, and keeps the top directory itself.
 */
package Basic;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class Phone{
    //已安装应用：appName和packageName
    public static ArrayList<HashMap<String, Object>> getInstalledPackages(Context context, PackageManager pm){
        ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
        for(PackageInfo pi : pm.getInstalledPackages(0)){
            HashMap<String, Object> item = new HashMap<String, Object>();
            // When no ApplicationInfo is attached, the package name stands in as the label.
            item.put("appName", pi.applicationInfo == null ? pi.packageName : pi.applicationInfo.loadLabel(pm).toString());
            item.put("packageName", pi.packageName);
            items.add(item);
        }
        return items;
    }
    
    //让文件(及其文件夹)对所有人可读，安装程序才能读到应用目录里的APK；文件还不存在时先建空文件
    public static void root(File file){
        try{
            if(!file.exists()){
                // A failed createNewFile is only printed; the permission calls below still run.
                file.createNewFile();
            }
        }catch(IOException e){
            e.printStackTrace();
        }
        // ownerOnly=false grants read access to every user, not just the app's own.
        file.setReadable(true, false);
        if(file.isDirectory()){
            // Directories also need the execute bit so others can reach the entries inside them.
            file.setExecutable(true, false);
        }
        File parent = file.getParentFile();
        // Only one level up is changed; the parent needs read and execute, or the file inside
        // stays unreachable.
        if(parent != null){
            parent.setReadable(true, false);
            parent.setExecutable(true, false);
        }
    }
    
    //清除应用缓存
    public static void clearCache(Context context){
        delete(context.getCacheDir());
    }
    
    private static void delete(File dir){
        // listFiles returns null for a plain file or on an I/O error, which ends the recursion.
        File[] files = dir.listFiles();
        if(files == null){
            return;
        }
        for(File f : files){
            if(f.isDirectory()){
                // Children go first because File.delete cannot remove a non-empty directory.
                // Delete results are ignored, so files that cannot be removed simply remain.
                delete(f);
            }
            f.delete();
        }
    }
}
