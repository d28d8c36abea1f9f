/*
 * Checks, under Robolectric, the helper that a freshly started game creates, the way Unity's
 * scripts call it. Each test starts a new activity in startGame and then calls helper methods
 * directly. It reads the results from the shadows: started intents, toasts, dialogs, MediaStore
 * inserts, broadcasts, and the log lines that the UnityPlayer class writes for every
 * UnitySendMessage. The helper functions started(), chosen() and openedPage() each take the next
 * started intent, so in each test their calls must follow the order of the helper calls.
 */
package com.miraren.louiethepuggame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Unity's calls on the MiscellaneousHelper that the started game creates. */
@RunWith(RobolectricTestRunner.class)
public class MiscellaneousHelperTest
{
    /**
     * Every shared file is expected as a content URI under this authority, followed by a root name
     * such as default_image/, temp_preview/ or unity_files/ and the file name.
     */
    private static final String PROVIDER = "content://com.miraren.louiethepuggame.fileprovider/";

    private UnityPlayerActivity activity;
    private MiscellaneousHelper helper;

    @Before
    public void startGame()
    {
        // FileProvider keeps its roots in a static cache, and each test has new storage folders.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // As on a device, the public folders (Pictures, DCIM) lie in external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        helper = activity.miscellaneousHelper;
    }

    /**
     * Removes and returns the oldest intent the activity started that has not been read yet, or
     * null if there is none. This is how the tests assert that nothing was started.
     */
    private Intent started()
    {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Fails unless the next started intent is a chooser, then returns the intent wrapped inside
     * it.
     */
    private Intent chosen()
    {
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Fails unless the next started intent is ACTION_VIEW, then returns its data URI as a string.
     */
    private String openedPage()
    {
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    /**
     * Installing a package makes a lookup of its package info succeed. With launcher set, a
     * ".Main" activity with a MAIN/LAUNCHER filter is also added, so a launch intent for the
     * package resolves.
     */
    private void install(String packageName, boolean launcher)
    {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
        if (launcher)
        {
            ComponentName main = new ComponentName(packageName, packageName + ".Main");
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
            shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, filter);
        }
    }

    /**
     * Returns the message of every log line tagged UnityPlayer, in the order the lines were
     * logged.
     */
    private static List<String> sentToUnity()
    {
        return ShadowLog.getLogsForTag("UnityPlayer").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /**
     * The folder may not exist yet, hence mkdirs. The file holds only three bytes, since the tests
     * compare copies and URIs and never decode the image.
     */
    private static File screenshot(File dir, String name) throws Exception
    {
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        return file;
    }

    @Test
    public void sharesTextWithTheFriendCode()
    {
        helper.AskFriendsForCode("");
        Intent send = chosen();
        assertEquals("text/plain", send.getType());
        assertEquals(activity.getString(R.string.friend_code_request), send.getStringExtra(Intent.EXTRA_TEXT));

        helper.ShareMyCode("X7K2");
        String text = chosen().getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is the friend_code_share_my string with "[CODE]" replaced by the
        // argument.
        assertEquals(activity.getString(R.string.friend_code_share_my).replace("[CODE]", "X7K2"), text);

        // A null code is expected to start nothing at all, not even a chooser.
        helper.ShareMyCode(null);
        assertNull(started());
    }

    @Test
    public void toastsTheText()
    {
        helper.Toastuj("Hello");
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void opensPagesAndTheFaqInTheChosenLanguage()
    {
        helper.MoreGames("");
        assertEquals(MiscellaneousHelper.MORE_GAMES_LINK, openedPage());
        helper.Rate();
        assertEquals("https://play.google.com/store/apps/details?id=com.miraren.louiethepuggame", openedPage());
        helper.OpenPrivacy();
        assertEquals("https://studio.example/privacy-policy-for-free-apps/", openedPage());
        helper.ShowWebViewCreditDialog();
        assertEquals(MiscellaneousHelper.CREDITS_LINK, openedPage());
        // "Nemacki" is expected to give locale de_DE, and an unknown name such as "Klingonski"
        // falls back to en_US.
        helper.CallFAQ("Nemacki");
        assertEquals("https://studio.example/faq/?locale=de_DE", openedPage());
        helper.CallFAQ("Klingonski");
        assertEquals("https://studio.example/faq/?locale=en_US", openedPage());
    }

    @Test
    public void socialLinksOpenTheAppWhenItIsInstalled()
    {
        helper.CallFollowVK();
        assertEquals(MiscellaneousHelper.VK_url, openedPage());
        helper.CallFollowInstagram();
        assertEquals(MiscellaneousHelper.INSTAGRAM_url, openedPage());
        helper.CallFollowLine();
        assertEquals(MiscellaneousHelper.LINE_url, openedPage());
        helper.CallSubscribeYoutube();
        assertEquals(MiscellaneousHelper.YOUTUBE_url, openedPage());
        helper.CallSubscribeViber();
        assertEquals(MiscellaneousHelper.Viber_url, openedPage());
        helper.CallFollowOnTwitter();
        assertEquals(MiscellaneousHelper.TWITTER_url, openedPage());

        // Before the apps are installed, Facebook and Telegram are expected to open their web
        // addresses. The install calls below switch them to the app addresses.
        helper.CallFBLikePage();
        assertEquals(MiscellaneousHelper.FACEBOOK_weburlPage, openedPage());
        helper.CallFBLikeCompany();
        assertEquals(MiscellaneousHelper.FACEBOOK_weburlCompany, openedPage());
        helper.CallFollowTelegram();
        assertEquals("https://telegram.me/ExampleStudio", openedPage());

        install("com.facebook.katana", false);
        install("org.telegram.messenger", false);
        helper.CallFBLikePage();
        assertEquals(MiscellaneousHelper.FACEBOOK_appurlPage, openedPage());
        helper.CallFBLikeCompany();
        assertEquals(MiscellaneousHelper.FACEBOOK_appurlCompany, openedPage());
        helper.CallFollowTelegram();
        assertEquals("tg://resolve?domain=ExampleStudio", openedPage());
    }

    @Test
    public void adsSettingsOpenOrDoNothing()
    {
        helper.OtvoriGoogleAdsSettings();
        assertEquals("com.google.android.gms.settings.ADS_PRIVACY", started().getAction());

        // With activity checking on, starting an intent that no activity handles throws. The
        // helper is expected to handle that and start nothing.
        shadowOf(activity.getApplication()).checkActivities(true);
        helper.OtvoriGoogleAdsSettings();
        assertNull(started());
    }

    @Test
    public void contactMailCarriesTheDebugInfo()
    {
        // 3221225472 bytes is 3072 MiB and 4294967296 bytes is 4096 MiB. These are the Free Space
        // and Total Space numbers asserted below, so the mail is expected to report memory in MiB.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 3221225472L;
        memory.totalMem = 4294967296L;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        helper.ContactUS();
        Intent mail = chosen();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The "@" in the address is percent-encoded in the mailto data, as %40.
        assertEquals("mailto:support%40studio.example", mail.getDataString());
        assertEquals("My Virtual Pet Dog - Louie the Pug Android Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(" - Device Model: "));
        // The 35 is the API level that the Robolectric run reports for the device.
        assertTrue(text.contains(" - Operating System: 35"));
        assertTrue(text.contains(" - Internet: WIFI"));
        assertTrue(text.contains(" - Total Space: 4096"));
        assertTrue(text.contains(" - Free Space: 3072"));

        // Once Wi-Fi is disconnected and no other network is set, the mail is expected to leave
        // out the Internet line entirely.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        helper.ContactUS();
        assertFalse(chosen().getStringExtra(Intent.EXTRA_TEXT).contains("Internet"));
    }

    @Test
    public void reportsInstalledGamesToUnityInCallOrder()
    {
        install("com.example.present", false);
        install("com.kimmysuperstarcat.virtualpet", false);
        // This check comes before the reset, so its result must be dropped. The expected
        // "inninnnnn" is "i" for the installed package, "n" for the absent one, and then seven
        // letters from ProveriDownloadObican, whose single "i" can only come from the
        // kimmysuperstarcat package installed above.
        helper.ProveriDownload("com.example.old");
        helper.ResetStringGamesInstalled("");
        helper.ProveriDownload("com.example.present");
        helper.ProveriDownload("com.example.absent");
        helper.ProveriDownloadObican("");
        helper.VratiNakonProvere();
        // The second call is expected to send an empty string, so sending the result also clears
        // it.
        helper.VratiNakonProvere();
        assertEquals(List.of("UnitySendMessage Komunikacija.VracaNakonProvere(inninnnnn)",
                "UnitySendMessage Komunikacija.VracaNakonProvere()"), sentToUnity());
    }

    @Test
    public void reportsSocialAppsToUnity()
    {
        install("com.google.android.youtube", false);
        install("org.thunderdog.challegram", false);
        install("com.tumblr", false);
        // Exactly nine messages are expected, in a fixed order, one per app. The challegram
        // package counts as telegram, but the installed com.tumblr package still gives the
        // not-installed message for tumblr.
        helper.ProveriInstaliraneAplikacije();
        String has = "UnitySendMessage Komunikacija.PodesavamAkoImaInstalirane(";
        String hasNot = "UnitySendMessage Komunikacija.PodesavamAkoNemaInstalirane(";
        assertEquals(List.of(has + "youtube)", hasNot + "Twitter)", hasNot + "Facebook)", hasNot + "vkontakte)",
                hasNot + "instagram)", hasNot + "viber)", hasNot + "line)", has + "telegram)", hasNot + "tumblr)"),
                sentToUnity());
    }

    @Test
    public void checksOneApp()
    {
        install("com.example.present", false);
        assertTrue(helper.ProveriJednuAplikaciju("com.example.present"));
        assertFalse(helper.ProveriJednuAplikaciju("com.example.absent"));
    }

    @Test
    public void opensAnotherGameOrItsStorePage()
    {
        helper.OtvoriExternuIgru("com.example.absent");
        assertEquals("https://play.google.com/store/apps/details?id=com.example.absent", openedPage());

        install("com.example.nolauncher", false);
        helper.OtvoriExternuIgru("com.example.nolauncher");
        assertEquals("market://details?id=com.example.nolauncher", openedPage());
        assertFalse(activity.isFinishing());

        install("com.example.game", true);
        helper.OtvoriExternuIgru("com.example.game");
        assertEquals("com.example.game", started().getComponent().getPackageName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sharesTheGamePictureThroughTheFileProvider() throws Exception
    {
        File image = new File(activity.getFilesDir(), "LouieThePug/image.jpg");
        String[] methods = {"CallShareGameDefaultImage", "CallTweetShareDefaultImage",
                "CallInstagramShareDefaulImage", "CallShareSlikeFBDefaulImage"};
        String[] packages = {null, "com.twitter.android", "com.instagram.android", "com.facebook.katana"};
        for (int i = 0; i < methods.length; i++)
        {
            // The image is deleted before each method runs, so each method must write image.jpg
            // again. The byte check below proves that a new file was written.
            image.delete();
            MiscellaneousHelper.class.getMethod(methods[i], String.class).invoke(helper, "");
            Intent send = started();
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(packages[i], send.getPackage());
            assertEquals(Uri.parse(PROVIDER + "default_image/image.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
            assertArrayEquals(new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff}, Arrays.copyOf(Files.readAllBytes(image.toPath()), 3));
            // Every share is expected to leave the loader dialog showing until the activity
            // resumes.
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        }
    }

    @Test
    public void sharesAScreenshotThroughTheFileProvider() throws Exception
    {
        // returnFileForFinalShareSave is static. It maps a name into temp_preview under the public
        // Pictures folder, and that folder lies in external storage because of startGame.
        File preview = MiscellaneousHelper.returnFileForFinalShareSave("shot.png");
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "temp_preview/shot.png"), preview);
        screenshot(preview.getParentFile(), "shot.png");
        File unity = screenshot(activity.getExternalFilesDir(null), "unity.png");

        helper.ShareSlikeIN(preview.getPath());
        Intent send = started();
        assertEquals("com.instagram.android", send.getPackage());
        assertEquals(Uri.parse(PROVIDER + "temp_preview/shot.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The receiving app can read the content URI only because this read-permission flag is set
        // on the share intent.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        helper.ShareSlikeTW(unity.getPath(), "");
        send = started();
        assertEquals("com.twitter.android", send.getPackage());
        assertEquals(Uri.parse(PROVIDER + "unity_files/unity.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(activity.getString(R.string.shareslike1text), send.getStringExtra(Intent.EXTRA_TEXT));
        helper.ShareSlikeFB(preview.getPath());
        assertEquals("com.facebook.katana", started().getPackage());
        helper.DefaultShareSlike(unity.getPath());
        send = started();
        assertNull(send.getPackage());
        assertEquals("image/*", send.getType());
        AlertDialog loader = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(loader.isShowing());

        // A file in the cache folder lies under no FileProvider root. The share is then expected
        // to start nothing and to close the loader.
        helper.ShareSlikeFB(new File(activity.getCacheDir(), "outside.png").getPath());
        assertNull(started());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void savesAScreenshotToTheGallery() throws Exception
    {
        File shot = screenshot(activity.getExternalFilesDir(null), "shot.png");
        helper.OsveziGaleriju(shot.getPath());
        // The copy goes to DCIM/Camera under the source file's name with a fixed prefix. Its path
        // is also recorded in the MediaStore row and in the media-scan broadcast.
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/Annashot.png");
        assertArrayEquals(Files.readAllBytes(shot.toPath()), Files.readAllBytes(copy.toPath()));
        ShadowContentResolver.InsertStatement row = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        assertEquals(copy.getAbsolutePath(), row.getContentValues().getAsString("_data"));
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(copy), scan.getData());
        assertEquals("Saved to Phone Gallery", ShadowToast.getTextOfLatestToast());

        // Clears the recorded toasts so the next assertion can show that a missing source file
        // produces no toast at all.
        ShadowToast.reset();
        helper.OsveziGaleriju(new File(shot.getParentFile(), "missing.png").getPath());
        assertNull(ShadowToast.getLatestToast());
    }
}
