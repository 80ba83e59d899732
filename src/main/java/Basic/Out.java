/*
 * Shows user-facing feedback: log lines, toasts, CustomDialog popups, status-bar notifications and
 * a picker of installed apps. Dialog builders first go through dialogInit, which sizes the
 * layout's body view and centres it, then fill child views by fixed ids, attach the caller's
 * listeners, and show the dialog only when the Activity is not finishing. Context is cast to
 * Activity in those paths, so a non-Activity context throws ClassCastException. Each dialog is
 * returned whether shown or not, and dismissing it is left to the caller, apart from showMessgae,
 * which closes itself.
 */
package Basic;

import Config.Info;

import CustomView.CustomDialog;

import Monster.tool.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("NewApi")
public class Out{
    /**
     * Accent colour that showAlertDialog applies to its title and divider.
     */
    public static int defaultColor = Color.parseColor("#33b5e5");
    
    //日志
    public static void log(Object obj){
        // Tagged with the project name; a null obj throws NullPointerException.
        Log.i(Info.getProjectName(),obj.toString());
    }
    
    //标准提示
    public static void showToast(Context context, String title){
        Toast myToast = Toast.makeText(context, title, Toast.LENGTH_LONG);
        // Centred with no offset and shown for the long duration.
        myToast.setGravity(Gravity.CENTER, 0, 0);
        myToast.show();
    }
    /**
     * time is passed straight to Toast, so it takes Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void showToast(Context context, String title, int time){
        Toast myToast = Toast.makeText(context, title, time);
        myToast.setGravity(Gravity.CENTER, 0, 0);
        myToast.show();
    }
    
    //自定义提示(Activity中调用,position为Gravity-常量)
    public static void customToast(Context context, String title, int position, int bgColor, int textColor){
        //获取LayoutInflater对象  
        View view = LayoutInflater.from(context).inflate(R.layout.customtoast, null);  
        //为视图添加背景色  
        view.setBackgroundColor(bgColor); 
        //实例化Toast中的Text的id
        TextView message = (TextView)view.findViewById(R.id.message);  
        message.setTextColor(textColor);
        message.setText(title);//设置提示文本
          
        // A bare Toast carrying the inflated view replaces the default look; position is a Gravity
        // constant and both offsets are 0.
        Toast myToast = new Toast(context);
        //为toast设置自定义视图  
        myToast.setView(view);  
        //设置位置  
        myToast.setGravity(position, 0, 0);  
        //显示  
        myToast.show();
    }
    
    //对话框初始化
    private static CustomDialog dialogInit(Context context, int lid){
        // Body width defaults to four fifths of the screen, divided first: 1080 px gives 1080/5*4
        // = 864.
        return dialogInit(context, lid, Screen.width(context).px / 5 * 4);
    }

    /**
     * Layout lid must contain a view with id R.id.body; it gets the given width and wrap-content
     * height and is centred in its RelativeLayout parent.
     */
    public static CustomDialog dialogInit(Context context, int lid, int width){
        CustomDialog dialog = new CustomDialog(context, lid);
        Layout.setRelativeLayout(dialog.findViewById(R.id.body), width, LayoutParams.WRAP_CONTENT, new int[]{RelativeLayout.CENTER_IN_PARENT});
        return dialog;
    }
    
    //加载提示框
    public static CustomDialog showLoadingDialog(Context context){
        // Loading dialogs use wrap-content width instead of a screen fraction.
        CustomDialog dialog = dialogInit(context, R.layout.dialog_loading, LayoutParams.WRAP_CONTENT);
        //防止因Activity销毁导致的程序崩溃
        if(!((Activity)context).isFinishing()){
            // Skipping show on a finishing Activity avoids the window error a dead Activity would
            // raise; the unshown dialog is still returned.
            dialog.show();
        }
        return dialog;
    }
    
    //加载提示框(用于状态覆盖)
    public static CustomDialog showLoadingDialog(Context context, CustomDialog cd){
        // Closes the previous loading dialog first so two never stack; a null or hidden cd is
        // skipped.
        if(cd != null){
            if(cd.isShowing()){ 
                cd.dismiss();
            }
        }
        CustomDialog dialog = dialogInit(context, R.layout.dialog_loading, LayoutParams.WRAP_CONTENT);
        //防止因Activity销毁导致的程序崩溃
        if(!((Activity)context).isFinishing()){
            dialog.show();
        }
        return dialog;
    }
    
    //加载提示框(用于提示数据变化)
    public static CustomDialog showLoadingDialog(Context context, String show){
        CustomDialog dialog = dialogInit(context, R.layout.dialog_loading, LayoutParams.WRAP_CONTENT);
        // The loading layout's message view shows the given text instead of its default.
        TextView et = (TextView) dialog.findViewById(R.id.message);
        et.setText(show);
        //防止因Activity销毁导致的程序崩溃
        if (!((Activity) context).isFinishing() && !dialog.isShowing()){
            dialog.show();
        }
        return dialog;
    }
    
    //输入框
    public static CustomDialog showInputDialog(Context context,String title,String txt,String deftxt,int color,String word,String word1,View.OnClickListener ev,View.OnClickListener ev1){
        // Title text and both divider lines take color; ev goes to the diabt button and ev1 to
        // diabt2.
        CustomDialog dialog = dialogInit(context, R.layout.dialog_input);
        TextView tv = (TextView) dialog.findViewById(R.id.diatitle);
        tv.setText(title);
        tv.setTextColor(color);
        RelativeLayout tl = (RelativeLayout) dialog.findViewById(R.id.dialine);
        tl.setBackgroundColor(color);
        EditText et = (EditText)dialog.findViewById(R.id.diainput);
        et.setText(txt);
        et.setHint(deftxt);
        RelativeLayout tl2 = (RelativeLayout) dialog.findViewById(R.id.dialine2);
        tl2.setBackgroundColor(color);
        RelativeLayout tv1 = (RelativeLayout) dialog.findViewById(R.id.diabt);
        // The listeners receive only the clicked view, so reading the typed text means finding
        // R.id.diainput on the returned dialog.
        tv1.setOnClickListener(ev);
        RelativeLayout tv2 = (RelativeLayout) dialog.findViewById(R.id.diabt2);
        tv2.setOnClickListener(ev1);
        TextView tv3 = (TextView) dialog.findViewById(R.id.diaword);
        tv3.setText(word);
        TextView tv4 = (TextView) dialog.findViewById(R.id.diaword2);
        tv4.setText(word1);
        //防止因Activity销毁导致的程序崩溃
        if (!((Activity) context).isFinishing()){
            dialog.show();
        }
        return dialog;
    }
    
    //自定义输入框
    public static CustomDialog showInputDialog(Context context,int layout_id,String title,String txt,String deftxt,int color,View.OnClickListener ev,View.OnClickListener ev1){
        CustomDialog dialog = dialogInit(context, layout_id);
        //防止因自定义body缺对象报错导致的程序崩溃
        try{  
            // A custom layout lacking one of these ids yields a null view; the resulting exception
            // is caught and logged, the remaining setup is skipped, and the dialog still shows.
            EditText et = (EditText)dialog.findViewById(R.id.diainput);
            et.setText(txt);
            et.setHint(deftxt);
            RelativeLayout tv1 = (RelativeLayout) dialog.findViewById(R.id.diabt);
            tv1.setOnClickListener(ev);
            RelativeLayout tv2 = (RelativeLayout) dialog.findViewById(R.id.diabt2);
            tv2.setOnClickListener(ev1);
        }catch(Exception e){
            Log.e("custom_input",e+"");
        }
        //防止因Activity销毁导致的程序崩溃
        if (!((Activity) context).isFinishing()){
            dialog.show();
        }
        return dialog;
    }
    
    //提示框
    public static CustomDialog showAlertDialog(Context context,String title,String txt,String btword,int color,View.OnClickListener ev){
        CustomDialog dialog = dialogInit(context, R.layout.dialog_alert);
        //防止因自定义body缺对象报错导致的程序崩溃
        try{ 
            TextView tv = (TextView) dialog.findViewById(R.id.diatitle);
            tv.setText(title);
            tv.setTextColor(defaultColor);
            TextView et = (TextView)dialog.findViewById(R.id.diashow);
            et.setText(txt);
            TextView tv1 = (TextView) dialog.findViewById(R.id.diaword);
            tv1.setText(btword);
            RelativeLayout tl = (RelativeLayout) dialog.findViewById(R.id.dialine);
            tl.setBackgroundColor(defaultColor);
            RelativeLayout tv2 = (RelativeLayout) dialog.findViewById(R.id.diabt);
            // ev is bound to the single diabt button.
            tv2.setOnClickListener(ev);
        }catch(Exception e){
            Log.e("custom_alert",e+"");
        }
        //防止因Activity销毁导致的程序崩溃
        if (!((Activity) context).isFinishing()){
            dialog.show();
        }
        return dialog;
    }
    
    //自定义文字按钮弹出框
    public static CustomDialog showTextDialog(Context context,int layout_id,String txt,int color,View.OnClickListener ev,View.OnClickListener ev1){
        CustomDialog dialog = dialogInit(context, layout_id);
        //防止因自定义body缺对象报错导致的程序崩溃
        try{  
            // Any layout used here needs diatitle, diabt and diabt2; as in the custom input
            // dialog, a missing one is only logged.
            TextView et = (TextView)dialog.findViewById(R.id.diatitle);
            et.setText(txt);
            RelativeLayout tv1 = (RelativeLayout) dialog.findViewById(R.id.diabt);
            tv1.setOnClickListener(ev);
            RelativeLayout tv2 = (RelativeLayout) dialog.findViewById(R.id.diabt2);
            tv2.setOnClickListener(ev1);
        }catch(Exception e){
            Log.e("custom_text",e+"");
        }
        //防止因Activity销毁导致的程序崩溃
        if (!((Activity) context).isFinishing()){
            dialog.show();
        }
        return dialog;
    }
    
    //确认框
    public static CustomDialog showConfirmDialog(Context context, String title, int color, String word, String word1, View.OnClickListener ev, View.OnClickListener ev1){
        // Same title, two-button and label wiring as showInputDialog, without the text field or
        // dividers.
        CustomDialog dialog = dialogInit(context, R.layout.dialog_confirm);
        TextView tv = (TextView) dialog.findViewById(R.id.diatitle);
        tv.setText(title);
        tv.setTextColor(color);
        RelativeLayout tv1 = (RelativeLayout) dialog.findViewById(R.id.diabt);
        tv1.setOnClickListener(ev);
        RelativeLayout tv2 = (RelativeLayout) dialog.findViewById(R.id.diabt2);
        tv2.setOnClickListener(ev1);
        TextView tv3 = (TextView) dialog.findViewById(R.id.diaword);
        tv3.setText(word);
        TextView tv4 = (TextView) dialog.findViewById(R.id.diaword2);
        tv4.setText(word1);
        //防止因Activity销毁导致的程序崩溃
        if (!((Activity) context).isFinishing()){
            dialog.show();
        }
        return dialog;
    }
    
    //显示，然后隐藏的对象，注意，因为关闭窗等于终止使用，所以如果设计对话框可关闭则需要考虑多线程操作
    public static void showMessgae(final Context context, String message){
        // Built directly rather than via dialogInit, with the body at three quarters of screen
        // width: 1080 px gives 810.
        final CustomDialog dialog = new CustomDialog(context, R.layout.dialog_message);
        Layout.setRelativeLayout(dialog.findViewById(R.id.body), Screen.width(context).px / 4 * 3, LayoutParams.WRAP_CONTENT, new int[]{RelativeLayout.CENTER_IN_PARENT});
        TextView diashow = (TextView) dialog.findViewById(R.id.diashow);
        diashow.setText(message);
        //防止因Activity销毁导致的程序崩溃
        if (!((Activity) context).isFinishing()){
            dialog.show();
            // A background thread waits 2000 ms and then dismisses, skipping that if the Activity
            // finished meanwhile; an interrupt only cuts the wait short.
            new Thread(){
                public void run(){
                    try{
                        Thread.sleep(2000);
                    }
                    catch (InterruptedException e){
                        e.printStackTrace();
                    }
                    //防止因Activity销毁导致的程序崩溃
                    if (!((Activity) context).isFinishing()){
                        dialog.dismiss();
                    }
                }
            }.start();
        }
    }
    
    //Handler调用前面的showMessage
    public static void showByHandler(Handler handler, final Context context, final String message){
        // Runs showMessgae on the handler's thread, which lets a worker thread such as the update
        // download report through a main-looper handler.
        handler.post(new Runnable(){
            public void run(){//要执行的操作
                showMessgae(context, message);
            }
        });
    }
    
    //推送展示
    public static NotificationManager sendNotification(Context context, int smallIcon, String ticketText, String contentTitle, String contentText, Class<?> clz, int id){
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Tapping opens clz through a PendingIntent with request code 0 and no flags; reusing an
        // id replaces the earlier notification with that id.
        Notification.Builder nb = new Notification.Builder(context);
        nb.setSmallIcon(smallIcon)
                .setTicker(ticketText)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, clz), 0));
        nm.notify(id, nb.getNotification());

        // The returned manager is what cancelNotification expects.
        return nm;
    }
    
    //推送展示
    public static NotificationManager sendNotification(Context context, int smallIcon, String ticketText, long when, String contentTitle, String contentText, Class<?> clz, int id){
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder nb = new Notification.Builder(context);
        nb.setSmallIcon(smallIcon)
                .setTicker(ticketText)
                .setWhen(when)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, clz), 0));
        nm.notify(id, nb.getNotification());

        return nm;
    }

    /**
     * For a caller-built Builder; only posts it under id.
     */
    public static NotificationManager sendNotification(Context context, Notification.Builder nb, int id){
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(id, nb.getNotification());
        return nm;
    }
    
    //取消所有推送通知
    public static void cancelNotification(NotificationManager nm){
        // Clears every notification this app posted, not only one id.
        nm.cancelAll();
    }
    
    //取消指定ID的推送通知
    public static void cancelNotification(NotificationManager nm, int id){
        nm.cancel(id);
    }
    
    //已安装应用程序
    public static void showInstalledPackages(final Context context){
        final PackageManager pm = context.getPackageManager();
        // Each map must carry "appName" and "packageName"; both arrays follow the list's order, so
        // the tapped index which selects the matching package.
        ArrayList<HashMap<String, Object>> items = Phone.getInstalledPackages(context, pm);
        int length = items.size();
        String[] appNames = new String[length];
        final String[] packageNames = new String[length];
        for(int i=0;i<length;i++){
            appNames[i] = items.get(i).get("appName").toString();
            packageNames[i] = items.get(i).get("packageName").toString();
        }
        new AlertDialog.Builder(context)  
        .setTitle("已安装应用")  
        .setItems(appNames, new DialogInterface.OnClickListener() {  
            @Override  
            public void onClick(DialogInterface dialog, int which) {  
                Intent i = pm.getLaunchIntentForPackage(packageNames[which]); 
                // Packages with no launch intent cannot be started, so the dialog stays open and a
                // toast says so.
                if(i!=null){
                    context.startActivity(i);  
                    dialog.dismiss();
                }
                else{
                    showToast(context,"该程序不可启动");
                }
            }  
        }).show();
    }
    
    //检测当前的Context获取页面的名称
    public static String getPageName(Context context){
        String contextString = context.toString();
        // Takes the text between the last dot and the @ of toString, e.g.
        // "com.app.MainActivity@4a5b" gives "MainActivity"; it depends on Object's default
        // toString format.
        return contextString.substring(contextString.lastIndexOf(".") + 1,contextString.indexOf("@"));
    }
}
