/*
 * Posts a holiday notification when the broadcast arrives, with its image loaded from a file path
 * carried in the intent and the bundled notification icon used if that image cannot be read. The
 * path is turned into a content URI through the app's FileProvider, opened read-only and decoded.
 * On Android 8.0 and later the "louie_the_pug" channel is created before the notification is built
 * on it. The notification is posted under the intent's id, and a fixed analytics impression event
 * is logged just before posting.
 */
package com.miraren.louiethepuggame;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;

public class MyHolidayNotifReceiver extends BroadcastReceiver {

   /**
    * Reassigned from the system service on every onReceive, so it holds no state between
    * broadcasts.
    */
   NotificationManager NM;
   /**
    * Intent extra keys; a sender must use these same strings for the values to be found.
    */
   public static final String SUBJECT_KEY = "subject_key";
   public static final String ID_KEY = "id_key";
   public static final String IMAGE_PATH = "image_key";
   public static final String NOTIF_NAME = "notifname_key";
   public static final String COUNTRY_CODE = "country_key";


    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Maps an absolute path to a content URI under the app's provider authority; FileProvider
     * throws IllegalArgumentException for a file outside that provider's configured paths, which
     * the caller's catch turns into the icon fallback.
     */
    private Uri getUriForShare(String filePath, Context context) {

        File newFile = new File(filePath);
        Uri contentUri = FileProvider.getUriForFile(context, "com.miraren.louiethepuggame.fileprovider", newFile);
        return contentUri;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Assigned in both the try and the catch, so it is always set before the builder uses it.
        Bitmap theBigImage ;
        try {


            String imagePath = intent.getStringExtra(IMAGE_PATH);
            Uri imageUri = getUriForShare(imagePath, context);
            // A null or missing path, a file outside the provider paths, or an unopenable file
            // each throws into the catch below.
            ParcelFileDescriptor parcelFileDescriptor =context.getContentResolver().openFileDescriptor(imageUri, "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            // decodeFileDescriptor returns null instead of throwing when the content is not a
            // decodable image, so that case throws here to reach the same fallback.
            theBigImage = BitmapFactory.decodeFileDescriptor(fileDescriptor);
            // The descriptor is released once the bitmap has been decoded into memory.
            parcelFileDescriptor.close();
            if (theBigImage == null) throw new IOException("not a decodable image");
        }catch (Exception e){
            Log.i("holiday","no photo");
            e.printStackTrace();
             // Fallback is the same drawable used as the small icon.
             theBigImage = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.iconotif);
        }

        Log.i("Reklame","krece receiver");
        NM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        try {
            // dodaj ovaj ako je android 8.0

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "louie_the_pug";


                    // Creating a channel whose id already exists is accepted by the platform, so
                    // running this on every broadcast is harmless.
                    NotificationChannel chan = new NotificationChannel(channelId, "louie_the_pug", NotificationManager.IMPORTANCE_HIGH);
                    NM.createNotificationChannel(chan);
            }
        }catch(Exception e ){
            Log.i("Reklame","greska pri kreiranju notification kanala ");
        }



        String notificationText =  intent.getStringExtra(SUBJECT_KEY);

        // Request code 0 with no flags gives the same PendingIntent for every holiday
        // notification; tapping any of them opens UnityPlayerActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, UnityPlayerActivity.class), 0);

        NotificationCompat.Builder notifikacija= new NotificationCompat.Builder(context,"louie_the_pug")
                .setContentTitle(context.getResources().getString(R.string.app_name)).
                        setContentText(notificationText).setContentIntent(contentIntent)
                .setWhen(System.currentTimeMillis())
                .setSound(Uri.parse("android.resource://" + context.getPackageName() +"/" + R.raw.notification_sound));

        // Repeats the channel id given to the builder; the channel only exists on Android 8.0+,
        // where it was created above.
        notifikacija.setChannelId("louie_the_pug");

        notifikacija.setLargeIcon(theBigImage);
        notifikacija.setSmallIcon(R.drawable.iconotif);
        notifikacija.setColor(Color.parseColor("#ff90c6"));
        Notification gotovaNotifikacija = notifikacija.build();

        Log.i("Reklame","zavrshava notif");
        // Without the extra, id 1000 is used; a later notification with the same id replaces the
        // shown one.
        int notificationId=intent.getIntExtra(ID_KEY,1000);

        LogNotificationShown(context,intent);


        NM.notify(notificationId,gotovaNotifikacija);

    }

    /**
     * Logs the fixed event "Holiday_Notification_imp", with that name also stored in the bundle
     * under "ime_eventa"; it is called before notify, so the event is recorded even if posting
     * fails.
     */
    private void LogNotificationShown(Context context, Intent intent)
    {
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        String countryCode =  intent.getStringExtra(COUNTRY_CODE);
        String notificationName =  intent.getStringExtra(NOTIF_NAME);

        String handledEventName = "Holiday_Notification_imp";
        final Bundle bundle = new Bundle();
        bundle.putString("ime_eventa", handledEventName);
        Log.i("UnityFirebase", "Loguj Flurry Dogadjaj android studio : " +handledEventName );
        mFirebaseAnalytics.logEvent(handledEventName, bundle);
    }
}
