/*
 * Checks the installed app's version name against one supplied by the caller and, when they
 * differ, downloads an APK on a worker thread behind a progress dialog. The file is saved under
 * the app's files directory in a folder named after the project, compared by signature with the
 * running app, and handed to the package installer only on a match; otherwise it is deleted. IO
 * failures during download dismiss the dialog and post a message through a main-looper Handler.
 * Context must be an Activity, since it is cast for the finishing check.
 */
package Basic;

import Config.Info;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Version{
    public static String getAppVersionName(Context context){  
            // Returns an empty string when the package lookup fails, which auto treats as a reason
            // to download.
            String versionName="";  
            try{  
                // ---get the package info---  
                PackageManager pm = context.getPackageManager();  
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);  
                versionName = pi.versionName;  
            }catch(PackageManager.NameNotFoundException e){  
            }     
            return versionName;  
        }  
          
    public static void downloadAPK(final Context context,final String url){
            // Each call picks a new random five-character name, so an earlier download's file is
            // not reused.
            final String name=Letter.randStr(5)+".apk";
            final ProgressDialog pd = new ProgressDialog(context);
            pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pd.setMessage("正在下载更新");
            //防止因Activity销毁导致的程序崩溃
            if(!((Activity)context).isFinishing()){
                pd.show();
                new Thread(){
                    public void run(){
                        HttpClient client = new DefaultHttpClient();  
                        HttpGet get = new HttpGet(url);
                        try{  
                            HttpResponse response = client.execute(get);
                            HttpEntity entity = response.getEntity();
                            // Content length can be negative when the server omits it; progress
                            // then stays unchanged.
                            long length = entity.getContentLength();
                            InputStream is = entity.getContent();
                            if(is != null){
                                 
                                File file = new File(context.getFilesDir().getAbsolutePath()+"/"+Info.getProjectName()+"/");
                                if(!file.exists()){
                                    file.mkdirs();
                                    Phone.root(file);
                                }
                                // Same path as apkPath below: files dir / project name / random
                                // name.
                                File f = new File(context.getFilesDir().getAbsolutePath()+"/"+Info.getProjectName(), name);
                                Phone.root(f);
                                FileOutputStream fileOutputStream = new FileOutputStream(f);
                                byte[] buf = new byte[1024];
                                int ch = -1;
                                int count = 0;
                                // Copies in 1 KB chunks, updating percent as count*100L/length;
                                // 512000 of 1024000 bytes gives 50, and the long multiply keeps
                                // large files from overflowing int.
                                while((ch = is.read(buf)) != -1){
                                     
                                    fileOutputStream.write(buf,0,ch);
                                    count += ch;
                                    if(length>0){
                                        pd.setProgress((int)(count*100L/length));   
                                    }
                                     
                                }  
                                fileOutputStream.close();
                                // Half-second pause before the signature check reads the written
                                // file.
                                sleep(500);
                                String apkPath = context.getFilesDir().getAbsolutePath()+"/"+Info.getProjectName()+"/"+name;
                                // Install only when signatures match the running app; otherwise
                                // the file is removed.
                                if(hasSameSignature(context, apkPath)){
                                    installAPK(context,apkPath);
                                }
                                else{
                                    f.delete();
                                }
                                //防止因Activity销毁导致的程序崩溃
                                if(!((Activity)context).isFinishing()){
                                    pd.dismiss();
                                }
                            }   
                        } catch(IOException e) {  
                            e.printStackTrace();  
                            pd.dismiss();
                            Out.showByHandler(new Handler(context.getMainLooper()), context, "更新下载失败，请稍后再试");
                        } catch(InterruptedException e){
                            e.printStackTrace();  
                        }
                    }  
                }.start();
            }  
        }  
         
    /**
     * False when the archive cannot be parsed or carries no signatures, or the own package lookup
     * fails; Arrays.equals compares the two signature arrays element by element and in order.
     */
    private static boolean hasSameSignature(Context context, String path){
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        if(archive == null || archive.signatures == null || archive.signatures.length == 0){
            return false;
        }
        try{
            PackageInfo own = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(own.signatures, archive.signatures);
        }catch(PackageManager.NameNotFoundException e){
            return false;
        }
    }
    
    public static void installAPK(Context context,String path) {  
        Intent intent=new Intent();  
        File f=new File(path);  
        Uri u=Uri.fromFile(f);  
        // ACTION_VIEW with the package-archive MIME type hands the file Uri to the system
        // installer.
        intent.setAction(Intent.ACTION_VIEW).setDataAndType(u, "application/vnd.android.package-archive");  
        context.startActivity(intent);  
    }  
      
    /**用版本名称判断是否更新（versionName 简短显示的版本号。versionCode对应为详细版本号
     * @param context 当前页面实例（Activity）
     * @param newName 服务器返回的简短版本号
     * @param APKUrl apk下载地址
     **/    
    public static void auto(Context context,String newName ,String APKUrl){
        String oldName = getAppVersionName(context);
        // Any difference triggers a download, including a server name older than the installed
        // one: "1.2" installed vs "1.3" downloads, "1.3" vs "1.3" does not.
        if(!oldName.equals(newName) || oldName.equals("")){ 
            //版本号不同或无法获取时下载
            downloadAPK(context,APKUrl);
        }
    }
}
