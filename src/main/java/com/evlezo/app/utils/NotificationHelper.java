/*
 * Posts one system notification that reports a message count and, when tapped, opens the
 * service-center screen with a URL passed as an intent extra. On Android O and later it builds a
 * notification channel and uses the platform builder with that channel id. Below O it uses the
 * support-library compat builder, with the same title, text, icons, sound and accent color. The
 * channel is registered just before posting. The notification always reuses id 1, so a new call
 * replaces the one on screen. getAppName supplies the title and ticker from the app's label
 * resource.
 */
package com.evlezo.app.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.evlezo.app.R;
import com.evlezo.app.function_manage.activity.ServiceCenterActivity;
import com.evlezo.app.home.activity.SellerApplication;

public class NotificationHelper {
    public  static final  String  CHANEL_NAME="chanel_name";
    private static final  String CHANNEL_ID="channel_id";
    /**
     * TargetApi only silences lint for the O-only calls. The method still guards each of them with
     * its own SDK check.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void showNotification(Context context,int msgCount,String imUrl){
        // Stays null below O. It is read only under the same version check before posting.
        NotificationChannel mNotificationChannel = null;
     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         mNotificationChannel = new NotificationChannel(CHANNEL_ID,
                 CHANEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
         mNotificationChannel.enableLights(true);
         mNotificationChannel.setLightColor(Color.GREEN);
         mNotificationChannel.setShowBadge(false);}
        Intent intent = new Intent(context,ServiceCenterActivity.class);
        intent.putExtra("imUrl",imUrl);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels the previous pending intent on each
        // call, so a tap always carries the latest imUrl.
        PendingIntent intentPend = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Notification notification;
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          // The text fills msgCount into the msg_count string resource, read through the
          // application instance rather than the passed context.
          notification =
                new Notification.Builder(context,CHANNEL_ID)
                        .setContentTitle(getAppName(context))
                        .setContentText(SellerApplication.getInstence().getString(R.string.msg_count,msgCount))
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(R.drawable.seller_logo)
                        .setColor(Color.parseColor("#E60011"))
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.seller_logo))
                        .setTicker(getAppName(context))
                        .setContentIntent(intentPend).build();}
         else {
          notification = new NotificationCompat.Builder(context)
                    .setContentTitle(getAppName(context))
                     .setContentText(SellerApplication.getInstence().getString(R.string.msg_count,msgCount))
                     .setAutoCancel(true)
                     .setDefaults(Notification.DEFAULT_SOUND)
                     .setWhen(System.currentTimeMillis())
                     .setSmallIcon(R.drawable.seller_logo)
                     .setColor(Color.parseColor("#E60011"))
                     .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.seller_logo))
                     .setTicker(getAppName(context))
                     .setContentIntent(intentPend).build();}
        // A fixed id means each call updates the existing notification instead of adding another.
        int notifiId = 1;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
             // On O and later a notification posted to an unregistered channel is not shown, so
             // this must precede notify. Registering the same id again on later calls does not
             // create a second channel.
             notificationManager.createNotificationChannel(mNotificationChannel);
        }

        notificationManager.notify(notifiId , notification);
    }
    /**
     * Resolves the application's label resource id to text. Any exception, such as a label id that
     * cannot be resolved, is printed, and null is returned as the title.
     */
    public static  synchronized  String  getAppName(Context  context){
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo= packageManager.getPackageInfo(context.getPackageName(),0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  null;
    }
}
