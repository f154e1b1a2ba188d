/*
 * Posts a persistent notification with a custom layout holding four shortcut buttons plus one
 * button that opens MainActivity. Each shortcut's target package, class and icon index are read
 * from default shared preferences, using keys from the Utility arrays. Calling showNotification
 * again replaces the posted notification under the same ID, and cancelNotification removes it.
 */
package com.valtevio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

public class SmartNotification {

    private Context context;

    private NotificationManager notificationManager;
    
    private NotificationCompat.Builder notifyBuilder;
                        
    public SmartNotification(Context context_value) {
        this.context = context_value;
        notificationManager = (NotificationManager) this.context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }
        
    public void cancelNotification() {
        notificationManager.cancel(Utility.NotificationID);
    }
    
    public void showNotification() {

        SharedPreferences sharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(context);

        Intent showIntent = new Intent();
        
        // Content intent for the notification body, built from an empty Intent; the buttons get
        // their own intents below.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, showIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        notifyBuilder = new NotificationCompat.Builder(context)
                .setContentTitle("Smart Notification").setContentIntent(pIntent)
                .setContentText("LED Digital Clock Widget")
                .setSmallIcon(R.drawable.ic_launcher);
        
        Notification notification = notifyBuilder.build();
                                        
        // These flags keep the notification from being removed by clear-all and mark it as an
        // ongoing event.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        
        notification.flags |= Notification.FLAG_ONGOING_EVENT;

        RemoteViews contentView = new RemoteViews(context.getPackageName(),
                R.layout.smart_notification);
        
        // The custom layout takes the place of the builder's standard content view, so all buttons
        // below are set on this RemoteViews.
        notification.contentView = contentView;
        
        int[] toolButtons = { R.id.snBtn1, R.id.snBtn2, R.id.snBtn3, R.id.snBtn4 };
                
        // Request codes 1 to 4, and 5 for the app button, give each button a separate
        // PendingIntent, so FLAG_CANCEL_CURRENT on one does not replace another.
        for (int i = 0; i < toolButtons.length; i++) {
            Intent intent = new Intent();
            String packagename = sharedPrefs.getString(Utility.Tools_PackageNames[i],
                    "");
            String classname = sharedPrefs
                    .getString(Utility.Tools_ClassNames[i], "");
            intent.setComponent(new ComponentName(packagename, classname));
            // NEW_TASK is needed because the activity is launched from a notification, outside any
            // activity task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The stored index picks the button image from Tools_Icons96; when no index is stored,
            // index 0 is used.
            int icon_id = sharedPrefs.getInt(Utility.Tools_IconIDs[i], 0);

            PendingIntent pendingIntent = PendingIntent.getActivity(context,
                    i + 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            notification.contentView
                    .setImageViewBitmap(
                            toolButtons[i],
                            BitmapFactory.decodeResource(context.getResources(),
                                    Utility.Tools_Icons96[icon_id]));
            notification.contentView.setOnClickPendingIntent(toolButtons[i],
                    pendingIntent);
        }
        
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String packagename = context.getPackageName();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 5,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // The app button shows this app's own launcher icon, looked up by its package name.
        notification.contentView.setImageViewBitmap(R.id.widgetBtn,
                Utility.queryAppIconBitmap(context, packagename));
        notification.contentView.setOnClickPendingIntent(R.id.widgetBtn,
                pendingIntent);
        
        notificationManager.notify(Utility.NotificationID,
                notification);
    }
}
