/*
 * Sends explicit broadcasts to the game's notification receivers and checks what they post. It
 * checks each notification's text, title, pictures, icon, sound and tap intent, the channel used,
 * and the analytics event that each receiver logs. Every test sends through send(), which idles
 * the main looper so the receiver has run before the notification is read back by its id. Each
 * test starts from a fresh application, so the notification list holds only that test's posts.
 */
package com.miraren.louiethepuggame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Icon;
import android.net.Uri;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;

/** The receivers as the game's alarms reach them: an explicit broadcast to the manifest's receiver. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void forgetFileProviderRoots()
    {
        // FileProvider keeps its roots in a static cache, and each test has new storage folders.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /**
     * The extras are name/value pairs, such as "id", 104, "subject_key", "Play". An Integer value
     * becomes an int extra, and any other value is cast to String. The notification comes back by
     * id, or null if nothing was posted under that id.
     */
    private Notification send(Class<?> receiver, int id, Object... extras)
    {
        Intent intent = new Intent(app, receiver);
        for (int i = 0; i < extras.length; i += 2)
        {
            if (extras[i + 1] instanceof Integer) intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            else intent.putExtra((String) extras[i], (String) extras[i + 1]);
        }
        app.sendBroadcast(intent);
        idleMainLooper();
        return shadowOf(nm).getNotification(id);
    }

    private static boolean logged(String event)
    {
        // The space after the event name makes this an exact match on the name, so
        // "notif_food_imp" does not also match a longer event that begins the same way.
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.startsWith("logEvent " + event + " "));
    }

    private static int centre(Bitmap bitmap)
    {
        // For the 16×16 pictures used here, this reads the pixel at (8, 8).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void reminderPostsTheNotificationForItsId() throws Exception
    {
        // The subject arrives URL-encoded. "Time%20to+eat" is expected to become "Time to eat",
        // with both %20 and + read as spaces.
        Notification n = send(MyReceiver.class, 104, "id", 104, "subject_key", "Time%20to+eat");
        assertEquals("Time to eat", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Louie The Pug", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(Color.rgb(230, 120, 20), centre((Bitmap) n.extras.getParcelable(Notification.EXTRA_PICTURE)));
        assertEquals(R.drawable.iconotif, n.getSmallIcon().getResId());
        try (InputStream sound = app.getContentResolver().openInputStream(n.sound))
        {
            assertTrue(sound.read() >= 0);
        }
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(UnityPlayerActivity.class.getName(), tap.getComponent().getClassName());
        // Tapping the notification is expected to reopen UnityPlayerActivity, carrying the
        // notification's id as the int extra notifikacija_id.
        assertEquals(104, tap.getIntExtra("notifikacija_id", 0));
        assertTrue(logged("notif_food_imp"));
    }

    @Test
    public void reminderEventNamesDefaultIdAndReplacement()
    {
        send(MyReceiver.class, 120, "id", 120, "subject_key", "Come back", "txt_version", "b");
        // For id 120 the event name is expected to include the txt_version, here "b", giving
        // notif_comeback_1_b_imp.
        assertTrue(logged("notif_comeback_1_b_imp"));

        // This broadcast has no "id" extra, yet the notification is expected to be posted under
        // 113.
        assertNotNull(send(MyReceiver.class, 113, "subject_key", "Play"));
        assertTrue(logged("notif_mini_games_imp"));

        // A second post with id 120 replaces the first, so only the 120 and 113 notifications stay
        // active.
        Notification second = send(MyReceiver.class, 120, "id", 120, "subject_key", "Again");
        assertEquals("Again", second.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(2, nm.getActiveNotifications().length);
    }

    @Test
    public void holidayPostsTheSavedPictureOnItsChannel() throws Exception
    {
        File picture = new File(app.getExternalFilesDir(null), "holiday.png");
        try (FileOutputStream out = new FileOutputStream(picture))
        {
            Bitmap saved = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            saved.eraseColor(Color.GREEN);
            saved.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The holiday receiver reads its id from "id_key", not from "id", and loads its large icon
        // from the path in "image_key".
        Notification n = send(MyHolidayNotifReceiver.class, 7,
                "id_key", 7, "subject_key", "Happy holidays", "image_key", picture.getAbsolutePath());
        assertEquals("louie_the_pug", n.getChannelId());
        assertNotNull(nm.getNotificationChannel("louie_the_pug"));
        assertEquals("Happy holidays", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(Color.GREEN, centre(largeIcon(n)));
        assertTrue(logged("Holiday_Notification_imp"));
    }

    @Test
    public void holidayFallsBackToIconotifAndId1000()
    {
        // With no id_key the notification is expected under 1000, and with no picture the large
        // icon falls back to the white iconotif image.
        Notification n = send(MyHolidayNotifReceiver.class, 1000, "subject_key", "Hi");
        assertEquals(Color.WHITE, centre(largeIcon(n)));

        // A path to a file that does not exist is expected to fall back to the same white icon.
        n = send(MyHolidayNotifReceiver.class, 8, "id_key", 8, "image_key", new File(app.getFilesDir(), "none.png").getPath());
        assertEquals(Color.WHITE, centre(largeIcon(n)));
    }

    private Bitmap largeIcon(Notification n)
    {
        // The cast below assumes the large icon loads as a BitmapDrawable. Any other drawable
        // fails the test with a ClassCastException.
        Icon icon = n.getLargeIcon();
        return ((BitmapDrawable) icon.loadDrawable(app)).getBitmap();
    }
}
