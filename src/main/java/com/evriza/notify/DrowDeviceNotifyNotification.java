/*
 * Posts a system notification that opens a named activity when tapped. doNotify looks up a
 * drawable called "icon" in the app's own package and fills in the ticker, title and text. It
 * loads the activity class by name and wraps it in a pending intent. It then cancels and re-posts
 * under MSG_ID, so the same id replaces any earlier notification. If the class name does not
 * resolve, nothing is posted.
 */
package com.evriza.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class DrowDeviceNotifyNotification {

    public static void doNotify(final Context context, String activity, String ticker, String title, String msg,int MSG_ID) {
        // getIdentifier returns 0 when the package has no drawable named "icon".
        int icon  = context.getResources().getIdentifier("icon", "drawable", context.getPackageName());
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(icon);
        builder.setTicker(ticker);
        builder.setContentTitle(title);
        builder.setContentText(msg);

        builder.setAutoCancel(true);

        Log.v("EvriZa",activity);
        try{
            Intent openIntent = new Intent(context, Class.forName(activity));
            openIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            openIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 with FLAG_ONE_SHOT, so the pending intent can fire once.
            PendingIntent pIntent = PendingIntent.getActivity(context, 0, openIntent, PendingIntent.FLAG_ONE_SHOT);
            builder.setContentIntent(pIntent);

            Notification notification = builder.build();
            notification.icon = icon;
            notification.defaults |= Notification.DEFAULT_ALL;
            notification.ledARGB = Color.BLUE;
            notification.ledOnMS = 50;
            // These assignments overwrite the blue and 50 ms values above, so the light shows
            // green for 300 ms on and 1000 ms off.
            notification.ledARGB = Color.GREEN;
            notification.ledOnMS = 300;
            notification.ledOffMS = 1000;

            notification.flags |= Notification.FLAG_SHOW_LIGHTS;

            // Cancelling the same id first removes any notification already shown under it before
            // the new one is posted.
            notificationManager.cancel(MSG_ID);
            notificationManager.notify(MSG_ID, notification);

        }catch(ClassNotFoundException e){
            // When the activity class cannot be loaded, the stack trace is printed and no
            // notification appears.
            e.printStackTrace();
        }
    }
}
