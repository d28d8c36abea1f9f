/*
 * Posts a big-picture game notification chosen by an integer id taken from the intent. A chain of
 * id checks picks the picture and the analytics event name, which is stored in a static field
 * shared by all instances. Any notification already shown under that id is cancelled first. The
 * subject text is URL-decoded, and tapping the notification opens UnityPlayerActivity with the id
 * attached. The notification is posted under the same id, then an analytics event named after the
 * stored value is logged.
 */
package com.miraren.louiethepuggame;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.net.URLDecoder;

public class MyReceiver extends BroadcastReceiver {

    /**
     * Must be set, as onReceive does first, before izbrisiNotifikaciju is called.
     */
    NotificationManager NM;
    public static final String TITLE_KEY = "TITLE_KEY";
    public static final String SUBJECT_KEY = "subject_key";
    public static final String BODY_KEY = "body_key";
    /**
     * Extra key for the notification id; it is also the notify/cancel id and the PendingIntent
     * request code.
     */
    public static final String ID_KEY = "id";
    public static final String TXT_VERSION = "txt_version";
    /**
     * Static, so it carries over between broadcasts: an id matching none of the checks below logs
     * whatever name the last matching broadcast set, or "" if none has.
     */
    public static String NOTIFICATION_LOG_FINAL="";

    public UnityPlayerActivity activityInstance = null;
    @Override
    public void onReceive(Context context, Intent intent) {

         NM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
         // A missing id extra falls back to 113, which takes the mini-games branch.
         int id=intent.getIntExtra(ID_KEY,113);
         // Only used by the comeback ids 120–122; a missing extra becomes "null" in the event
         // name, e.g. "notif_comeback_1_null_imp".
         String textversion=intent.getStringExtra(TXT_VERSION);

        // Default picture for any id that has no branch of its own.
        Bitmap galeryImage= BitmapFactory.decodeResource(context.getResources(),
                R.drawable.standard);
        // user retention 1
        if(id==101)
        {
            galeryImage= BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.standard);
            NOTIFICATION_LOG_FINAL="notif_retention_10_days_imp";
        }

        // user retention 2
        if(id==102)
        {
            galeryImage= BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.standard);
            NOTIFICATION_LOG_FINAL="notif_retention_2_weeks_imp";
        }

        // user retention 3
        if(id==103)
        {
            galeryImage= BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.standard);
            NOTIFICATION_LOG_FINAL="notif_retention_month_imp";
        }

        // food slot
        if(id==104)
        {
            galeryImage= BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.gladan);
            NOTIFICATION_LOG_FINAL="notif_food_imp";
        }

        // sleep
        if(id==105)
        {
            galeryImage= BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.spava);
            NOTIFICATION_LOG_FINAL="notif_sleep_imp";
        }

        // awake
        if(id==106)
        {
            galeryImage= BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.budjenje_notifikacija);
            NOTIFICATION_LOG_FINAL="notif_awake_imp";
        }


        // special offer
        if(id==107)
        {
            galeryImage= BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.specialoffer);
            NOTIFICATION_LOG_FINAL="notif_special_offer_imp";
        }

        // clothes not seen
        if(id==108)
        {
            galeryImage= BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.newoutfit);
            NOTIFICATION_LOG_FINAL="notif_clothes_not_seen_imp";
        }

        // shower
        if(id==112)
        {
            galeryImage= BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.kupanje);
            NOTIFICATION_LOG_FINAL="notif_shower_imp";
        }

        // mini games
        if(id==113)
        {
            galeryImage= BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.igramuse);
            NOTIFICATION_LOG_FINAL="notif_mini_games_imp";
        }

        // 118 = spin the wheel notification
        if(id==118)
        {
            galeryImage= BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.standard);
            NOTIFICATION_LOG_FINAL="notif_spin_the_wheel_imp";
        }

        // 119 = toilet notification
        if(id==119)
        {
            galeryImage= BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.piski_mu_se);
            NOTIFICATION_LOG_FINAL="notif_toilet_imp";
        }

        // 120 = comeback 1
        if(id==120)
        {
            galeryImage= BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.specialoffer);
            // With textversion "b" this gives "notif_comeback_1_b_imp", so each text variant is
            // counted separately.
            NOTIFICATION_LOG_FINAL="notif_comeback_1_"+textversion+"_imp";
        }

        // 121 = comeback 2
        if(id==121)
        {
            galeryImage= BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.specialoffer);
            NOTIFICATION_LOG_FINAL="notif_comeback_2_"+textversion+"_imp";
        }

        // 122 = comeback 3
        if(id==122)
        {
            galeryImage= BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.specialoffer);
            NOTIFICATION_LOG_FINAL="notif_comeback_3_"+textversion+"_imp";
        }





        // Clears any notification still shown under this id before the new one is posted with the
        // same id.
        izbrisiNotifikaciju(id);

        String notificationTitle = intent.getStringExtra(TITLE_KEY);
        // The subject extra, not the title extra, is the text that gets shown.
        String notificationTitleNew = intent.getStringExtra(SUBJECT_KEY);
        String notificationBody =  intent.getStringExtra(BODY_KEY);

        // String decode
        try {
            // Turns %-escapes into characters and '+' into a space, e.g. "Hi%21+there" becomes
            // "Hi! there"; a null or malformed value throws, and the catch leaves the text
            // undecoded.
            notificationTitleNew= URLDecoder.decode(notificationTitleNew, "UTF-8");
            Log.i("datumlog","URLDecoder " +notificationTitleNew);
        } catch (Exception e) {
            Log.i("datumlog","URLDecoder Greska "  + e.toString());
        }

        Log.i("datumlog","Prikazujem notifikaciju "  + notificationTitleNew);

        Intent naIntentuNotifikacije = new Intent(context, UnityPlayerActivity.class);
        // Lets the opened activity tell which notification was tapped.
        naIntentuNotifikacije.putExtra("notifikacija_id", id);

        // The id as request code keeps each id's PendingIntent separate; FLAG_CANCEL_CURRENT
        // replaces an older one so its extras are current, and FLAG_ONE_SHOT allows it to fire
        // only once.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, naIntentuNotifikacije, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);

       // The large icon is the same for every id; only the expanded big picture changes with the
       // id, and auto-cancel removes the notification when it is tapped.
       NotificationCompat.Builder notifikacija= new NotificationCompat.Builder(context)
                     .setSmallIcon(R.drawable.iconotif)
                               .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.large_icon))
                               .setContentTitle(context.getResources().getString(R.string.app_name)).setContentText(notificationTitleNew).setContentIntent(contentIntent)
                            .setAutoCancel(true)

                            .setWhen(System.currentTimeMillis())
                            .setSound(Uri.parse("android.resource://" + context.getPackageName() +"/" + R.raw.notification_sound));

            // gotova notifikacija
            NotificationCompat.BigPictureStyle notifikacijaSaSlikom= new NotificationCompat.BigPictureStyle().bigPicture(galeryImage).setBigContentTitle(context.getResources().getString(R.string.app_name)).setSummaryText(notificationTitleNew);
            // The expanded view shows the picture chosen by id, with the decoded subject as its
            // summary line.
            notifikacija.setStyle(notifikacijaSaSlikom);
            notifikacija.setColor(Color.parseColor("#b248e1"));
            // Priority sets ranking before Android 8.0; on later versions channel importance
            // decides it instead.
            notifikacija.setPriority(Notification.PRIORITY_MAX);



        Notification gotovaNotifikacija = notifikacija.build();

        // Reusing the id means a later broadcast with the same id replaces this notification.
        NM.notify(id ,gotovaNotifikacija);

        FirebaseAnalytics firebaseAnalyticsImplementation = FirebaseAnalytics.getInstance(context);
        final Bundle bundle = new Bundle();
        bundle.putString("ime_eventa", NOTIFICATION_LOG_FINAL);

        // The event name and the bundle's "ime_eventa" value are both the name chosen above.
        firebaseAnalyticsImplementation.logEvent(NOTIFICATION_LOG_FINAL, bundle);


    }


    private void executeGiftPolicy()
    {
    }


    /**
     * Cancels the notification shown under the given id; it does nothing if none is shown.
     */
    public void izbrisiNotifikaciju(int idNot)
    {
        NM.cancel(idNot);
    }

}
