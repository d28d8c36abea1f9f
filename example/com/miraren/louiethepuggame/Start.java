/*
 * Runs the game under Robolectric as a JUnit test and drives it from system properties, then
 * prints what the game did. The steps run in a fixed order. The activity is built first. The fake
 * installed apps are registered next. Each call in "start" then runs in turn, and the main looper
 * is idled after every call. Everything piles up in the one application's shadows, so started
 * activities, broadcasts, MediaStore inserts, the latest toast and dialog, and posted
 * notifications are all read and printed once, at the end.
 */
package com.miraren.louiethepuggame;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * The README's start: does Unity's part and no more. Android (Robolectric) starts the game, then
 * -Dstart="Method|arg|..." calls that method of the activity's MiscellaneousHelper by name with
 * string arguments, as Unity's scripts do, or -Dstart="MyReceiver|id=104|subject_key=..." sends
 * that receiver a broadcast with those extras (whole numbers as int extras), as the game's alarms
 * do. Calls separated by ";" run one after another in the same game. An argument "@name" is a
 * picture that Unity saved first as name in its files folder (the app's external files folder);
 * its path is passed. -Dinstalled=pkg,pkg puts those apps, each with a launcher activity, on the
 * phone. Prints what came out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
    @Test
    public void start() throws Exception
    {
        // setup() runs create, start and resume, so onCreate has already built miscellaneousHelper
        // before any call below uses it.
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Routes every Log line to standard output, so the messages logged by UnitySendMessage and
        // logEvent appear among the printed results.
        ShadowLog.stream = System.out;
        Application app = activity.getApplication();
        // An unset or empty property splits into a single empty string, which the check below
        // skips.
        for (String installed : System.getProperty("installed", "").split(","))
        {
            if (installed.isEmpty()) continue;
            // The ".Main" activity is only a name, registered here with a MAIN/LAUNCHER filter so
            // that a launch intent for the package resolves to it.
            ComponentName main = new ComponentName(installed, installed + ".Main");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        }
        for (String call : System.getProperty("start", "Rate").split(";"))
        {
            // The limit of -1 keeps trailing empty strings, so "ShareMyCode|" passes one empty
            // argument. A bare "Rate" gives words ["Rate"] and no arguments.
            String[] words = call.split("\\|", -1);
            System.out.println("== " + String.join(" ", words));
            if (words[0].endsWith("Receiver"))
            {
                // The receiver class is looked up in this class's package, so "MyReceiver" becomes
                // com.miraren.louiethepuggame.MyReceiver.
                Intent broadcast = new Intent().setClassName(app, Start.class.getPackage().getName() + "." + words[0]);
                for (int i = 1; i < words.length; i++)
                {
                    // The limit of 2 lets a value itself contain "=". A word with no "=" has no
                    // pair[1] and throws.
                    String[] pair = words[i].split("=", 2);
                    String value = unityValue(app, pair[1]);
                    // "id=104" becomes an int extra 104, while "subject_key=Time%20to+eat" stays a
                    // string. Digits outside the int range still match the pattern, and parseInt
                    // then throws.
                    if (value.matches("-?\\d+")) broadcast.putExtra(pair[0], Integer.parseInt(value));
                    else broadcast.putExtra(pair[0], value);
                }
                app.sendBroadcast(broadcast);
                // The intent sent here is taken back out of the recorded broadcasts, so the final
                // list shows only the broadcasts the game itself sent.
                shadowOf(app).getBroadcastIntents().remove(broadcast);
            }
            else
            {
                // Every argument is passed as a String. Only declared methods with exactly this
                // many parameters are invoked, and all such overloads run. If no method matches,
                // the call does nothing and prints nothing.
                Object[] args = new Object[words.length - 1];
                for (int i = 1; i < words.length; i++) args[i - 1] = unityValue(app, words[i]);
                for (Method m : MiscellaneousHelper.class.getDeclaredMethods())
                {
                    if (m.getName().equals(words[0]) && m.getParameterCount() == args.length)
                    {
                        m.setAccessible(true);
                        // A static method is invoked with no receiver. Any other method runs on
                        // the helper that the activity created.
                        Object result = m.invoke(Modifier.isStatic(m.getModifiers()) ? null : activity.miscellaneousHelper, args);
                        if (m.getReturnType() != void.class) System.out.println("returned: " + result);
                    }
                }
            }
            // Runs the work the call posted to the main thread before the next call starts, so
            // calls separated by ";" see each other's effects.
            idleMainLooper();
        }

        // getNextStartedActivity removes each intent as it returns it, so this loop prints every
        // started activity once, in start order.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; )
            System.out.println("started: " + describe(i));
        for (Intent i : shadowOf(app).getBroadcastIntents())
            System.out.println("broadcast: " + describe(i));
        for (ShadowContentResolver.InsertStatement row : shadowOf(app.getContentResolver()).getInsertStatements())
            System.out.println("MediaStore row: " + row.getUri() + " " + row.getContentValues());
        // Only the latest toast and the latest dialog can be read, so earlier ones from the same
        // run are not printed.
        if (ShadowToast.getLatestToast() != null)
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null)
            System.out.println("dialog: " + shadowOf(dialog).getTitle() + (dialog.isShowing() ? " (showing)" : " (closed)"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification n : nm.getActiveNotifications())
            System.out.println("notification " + n.getId() + " on channel " + n.getNotification().getChannelId()
                    + ": " + n.getNotification().extras.size() + " extras " + n.getNotification().extras
                    + " sound=" + n.getNotification().sound
                    + " tap=" + describe(shadowOf(n.getNotification().contentIntent).getSavedIntent()));
        if (activity.isFinishing())
            System.out.println("the game finished");
    }

    private static String unityValue(Context app, String value) throws Exception
    {
        if (!value.startsWith("@")) return value;
        File saved = new File(app.getExternalFilesDir(null), value.substring(1));
        try (FileOutputStream out = new FileOutputStream(saved))
        {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return saved.getAbsolutePath();
    }

    /**
     * Puts each extra on its own line after the intent's text. An extra that is itself an intent,
     * such as a chooser's EXTRA_INTENT, is described by recursion and indented four more spaces at
     * each level.
     */
    private static String describe(Intent intent)
    {
        StringBuilder text = new StringBuilder(intent.toInsecureString());
        Bundle extras = intent.getExtras();
        if (extras != null)
            for (String key : extras.keySet())
            {
                Object value = extras.get(key);
                text.append("\n    ").append(key).append(" = ")
                        .append(value instanceof Intent ? describe((Intent) value).replace("\n", "\n    ") : value);
            }
        return text.toString();
    }
}
