/*
 * Bridges a Unity game to Android features: sharing text and images through send intents, opening
 * social, store, privacy and FAQ pages, composing a support email with device details, checking
 * which packages are installed, and copying an image into the device gallery. Every action goes
 * through the Activity passed to the constructor, which starts the intents and supplies resources
 * and system services. All installation checks go through isPackageInstalled. Their results reach
 * the game either as Unity messages to the "Komunikacija" object or through the
 * ExternalGamesInstalled string, which ProveriDownload and ProveriDownloadObican build up
 * character by character and VratiNakonProvere sends and clears. Image-sharing methods show the
 * Loader dialog first, and onResume or the catch blocks of some share methods dismiss it.
 */
package com.miraren.louiethepuggame;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Each instance keeps its own loader dialog and installation string, so a caller that expects the
 * string to accumulate must use the same instance for a whole round of checks.
 */
public class MiscellaneousHelper
{

    public static final String FACEBOOK_weburlCompany = "https://www.facebook.com/ExampleStudio";
    public static final String FACEBOOK_weburlPage = "https://www.facebook.com/pages/Example-Games/100000000000002";
    /**
     * Only CallFBLikePage picks this app URI, and only after isPackageInstalled finds the Facebook
     * package.
     */
    public static final String FACEBOOK_appurlPage = "fb://page/100000000000002";

    /**
     * App-scheme counterpart of FACEBOOK_weburlCompany, chosen by CallFBLikeCompany when the app
     * is installed.
     */
    public static final String FACEBOOK_appurlCompany = "fb://page/100000000000001";


    /**
     * Plain web URLs opened with ACTION_VIEW and no installation check; Android hands each to
     * whatever app claims the link, or to a browser.
     */
    public static final String TWITTER_url = "https://twitter.com/ExampleStudio";

    public static final String INSTAGRAM_url = "https://www.instagram.com/examplestudio/";

    public static final String YOUTUBE_url = "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID";
    public static final String VK_url = "http://vkontakte.ru/examplestudio";

    public static final String LINE_url = "http://line.me/ti/p/%40examplestudio";

    public static final String Viber_url = "http://hyperurl.co/examplestudioonviber";

    /**
     * Opened by MoreGames; being a store link, it resolves to the store app or a browser.
     */
    public static final String MORE_GAMES_LINK = "https://play.google.com/store/apps/dev?id=EXAMPLE_DEVELOPER_ID";

    /**
     * Opened by ShowWebViewCreditDialog.
     */
    public static final String CREDITS_LINK = "http://studio.example/credits/louie-the-pug";


    public static int tipShareSlike = 0;

    /**
     * Holds the dialog from the latest Loader call; each call replaces the reference, so only the
     * newest dialog can be dismissed through it.
     */
    private AlertDialog mAlertDialog;

    /**
     * Recipient and subject of the mailto intent built in ContactUS.
     */
    private String contactEmail = "support@studio.example";
    private String emailSubject = "My Virtual Pet Dog - Louie the Pug Android Feedback";
    /**
     * Store listing for this app's own package, opened by Rate.
     */
    private String rateLink = "https://play.google.com/store/apps/details?id=com.miraren.louiethepuggame";

    private String privacyLink = "https://studio.example/privacy-policy-for-free-apps/";
    
    /**
     * Starts every intent and supplies resources, system services and the package manager; the
     * constructor sets it, and every method dereferences it.
     */
    public Activity activityInstance = null;


	public boolean logEnabled = false;
    
	/**
	 * Only stores the arguments; nothing is checked until a method first uses the Activity.
	 */
	public MiscellaneousHelper(Activity activityInstance, boolean logEnabled)
	{
		this.activityInstance = activityInstance;
		this.logEnabled = logEnabled;
	}

	
	/**
	 * Text attached to image shares, resolved through the Activity's resources, so its language
	 * follows the locale Android chose for those resources.
	 */
	String VratiTextZaTwitterPhoto(String jezik)
	{
		return activityInstance.getResources().getString(R.string.shareslike1text);
	}



    /**
     * Returns the defaultsharetext resource in the Activity's current locale.
     */
    String VratiTextZaTwitterShare(String jezik)
    {
        return activityInstance.getResources().getString(R.string.defaultsharetext);
    }

    String VratiTextZaAskFriendsForCode(String jezik)
    {
        return activityInstance.getResources().getString(R.string.friend_code_request);
    }

    String VratiTextZaShareMyCode(String jezik)
    {
        return activityInstance.getResources().getString(R.string.friend_code_share_my);
    }

    /**
     * Shares the request text as plain text through the system chooser; any failure, including no
     * app able to handle ACTION_SEND, is caught and ignored so the game keeps running.
     */
    public void AskFriendsForCode(String text)
    {
        try
        {
            String shareBody = VratiTextZaAskFriendsForCode("aaa");

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            activityInstance.startActivity(Intent.createChooser(sharingIntent, "Share via"));
        }
        catch (Exception e)
        {

        }
    }

    public void ShareMyCode(String text)
    {
        try
        {
            String shareBody = VratiTextZaShareMyCode("aaa");

            // String.replace swaps every literal [CODE] occurrence, e.g. "Use [CODE]!" with code
            // "AB12" becomes "Use AB12!". Text without the marker goes out unchanged, and a null
            // code throws here and is caught below, so nothing is shared.
            shareBody = shareBody.replace("[CODE]", text);

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT,shareBody);
            activityInstance.startActivity(Intent.createChooser(sharingIntent, "Share Code"));
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Uses the application context, so the toast is not tied to the Activity window; LENGTH_LONG
     * shows it for the system's long duration.
     */
    public void Toastuj(String text)
    {
        Toast.makeText(activityInstance.getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }

    /**
     * There is no catch here, so if nothing can handle the URI, ActivityNotFoundException reaches
     * the caller.
     */
    public void MoreGames(String text)
    {
        Uri uri = Uri.parse(MORE_GAMES_LINK);
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        activityInstance.startActivity(intent);
    }

    /**
     * Starts the ad-privacy settings screen by its action string; on devices where nothing answers
     * that action, startActivity throws and the catch ignores it.
     */
    public void OtvoriGoogleAdsSettings()
    {
        try
        {
            Intent intent = new Intent("com.google.android.gms.settings.ADS_PRIVACY");
            activityInstance.startActivity(intent);
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Builds a short device report and opens a mail chooser prefilled with the support address,
     * the subject and that report as the body.
     */
    public void ContactUS()
    {
        Log.i("EclipseLOG", "MailTo funkcija");

        long freeMemoryMBRAM = 0;

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) activityInstance.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // Converts bytes to MiB by dividing by 1048576 (1024 × 1024) with integer truncation, e.g.
        // 1610612736 available bytes gives 1536; the report later labels this value Free Space.
        freeMemoryMBRAM = mi.availMem / 1048576L;

        // True when Wi-Fi is connected or connecting; only then is an Internet line added to the
        // report.
        boolean wifi = ((ConnectivityManager) activityInstance.getSystemService(Context.CONNECTIVITY_SERVICE)).
                getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();

        String TotalSpace = "0";

        // MemoryInfo.totalMem exists only from API 16 (Jelly Bean), so older devices keep "0" and
        // also skip the Total Space line below. Example: 3221225472 bytes becomes "3072".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            TotalSpace = String.valueOf(mi.totalMem / 1048576L);
        }


        // The body is a header line followed by lines for model, SDK level, optional WIFI,
        // optional total and the free value, each starting with " - ".
        String debugInfo = "\n" + "Debug-infos:\n";
        debugInfo = debugInfo
                +  " - Device Model: "
                + Build.MANUFACTURER  + "  Name: " + Build.MODEL + " ("
                + Build.PRODUCT + ")";
        debugInfo = debugInfo +  "\n" + " - Operating System: " + Build.VERSION.SDK_INT;

        if(wifi==true)
        {
            debugInfo = debugInfo +  "\n" + " - Internet: WIFI";
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {

            debugInfo = debugInfo +  "\n" + " - Total Space: " + TotalSpace;

        }

        debugInfo = debugInfo + "\n" + " - Free Space: " + freeMemoryMBRAM;

        // ACTION_SENDTO with a mailto URI limits the chooser to email apps, and the address sits
        // in the URI itself, so no recipient extra is needed.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
            "mailto", contactEmail, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
        intent.putExtra(Intent.EXTRA_TEXT, debugInfo);
        activityInstance.startActivity(Intent.createChooser(intent, "Send email..."));

    }

    /**
     * Opens this app's own listing; like the other ACTION_VIEW helpers without a catch, a missing
     * handler throws to the caller.
     */
    public void Rate()
    {
        Uri uri = Uri.parse(rateLink);
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        activityInstance.startActivity(intent);
    }

    public void OpenPrivacy()
    {
        Uri uri = Uri.parse(privacyLink);
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        activityInstance.startActivity(intent);
    }

    /**
     * Opens VK_url directly, with no switch to an app scheme like the Facebook and Telegram
     * helpers make.
     */
    public void CallFollowVK()
    {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(VK_url));
        activityInstance.startActivity(browserIntent);
    }

    public void CallFollowInstagram()
    {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(INSTAGRAM_url));
        activityInstance.startActivity(browserIntent);
    }

    public void CallFollowLine()
    {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(LINE_url));
        activityInstance.startActivity(browserIntent);
    }

    public void CallFollowTelegram()
    {

        // Both branches below overwrite this initial value.
        String urlToOpen = "https://telegram.me/ExampleStudio";
        String packageName = "org.telegram.messenger";


        if (isPackageInstalled(packageName,activityInstance.getApplicationContext()) )
        {
            urlToOpen = "tg://resolve?domain=ExampleStudio";
        }
        else
        {
            urlToOpen = "https://telegram.me/ExampleStudio";
        }



        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(urlToOpen));
        activityInstance.startActivity(browserIntent);
    }

    public void CallSubscribeYoutube()
    {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(YOUTUBE_url));
        activityInstance.startActivity(browserIntent);
    }

    public void CallSubscribeViber()
    {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(Viber_url));
        activityInstance.startActivity(browserIntent);
    }

    /**
     * Accumulates one character per installation check, 'i' for installed and 'n' for not, in call
     * order. Only ResetStringGamesInstalled clears it, and VratiNakonProvere calls that after
     * sending.
     */
    String ExternalGamesInstalled = "";

    public void CallFBLikePage()
    {
        try
        {
            String urlToOpen = FACEBOOK_weburlPage;
            String packageName = "com.facebook.katana";

            if (isPackageInstalled(packageName,activityInstance.getApplicationContext()) )
            {
                urlToOpen = FACEBOOK_appurlPage;
            }
            else
            {
                urlToOpen = FACEBOOK_weburlPage;
            }

            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(urlToOpen));
            activityInstance.startActivity(browserIntent);
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Makes the same choice for the company page, but with no catch, so an exception from
     * startActivity reaches the caller.
     */
    public void CallFBLikeCompany()
    {
        String urlToOpen = FACEBOOK_weburlCompany;
        String packageName = "com.facebook.katana";

        if (isPackageInstalled(packageName,activityInstance.getApplicationContext()) )
        {
            urlToOpen = FACEBOOK_appurlCompany;
        }
        else
        {
            urlToOpen = FACEBOOK_weburlCompany;
        }

        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(urlToOpen));
        activityInstance.startActivity(browserIntent);
    }

    public void CallFollowOnTwitter()
    {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(TWITTER_url));
        activityInstance.startActivity(browserIntent);
    }


    public void ResetStringGamesInstalled(String s)
    {
        ExternalGamesInstalled = "";
    }

    /**
     * Appends 'i' or 'n' for one package. For example, checking an installed package and then a
     * missing one turns an empty string into "in".
     */
    public void ProveriDownload(String packageName)
    {
        if (isPackageInstalled(packageName,activityInstance.getApplicationContext()))
        {
            ExternalGamesInstalled = ExternalGamesInstalled + "i";
        }
        else
        {
            ExternalGamesInstalled = ExternalGamesInstalled + "n";
        }

    }

    /**
     * Sends the collected string to the VracaNakonProvere handler on the "Komunikacija" object,
     * then clears it so the next round starts empty. Calling this before any checks sends an empty
     * string.
     */
    public void VratiNakonProvere()
    {

        Log.i("EclipseLOG", "instalirane su: "+ExternalGamesInstalled );
        UnityPlayer.UnitySendMessage("Komunikacija", "VracaNakonProvere",ExternalGamesInstalled);
        ResetStringGamesInstalled("sss");

    }
    //###########################################
    //Proveri da li je instaliran neki od obicnih
    //###########################################
    public void ProveriDownloadObican(String s)
    {
        // The seven checks here always append exactly seven characters in fixed package order, so
        // the receiver reads each position as one package. If only the second and fifth are
        // installed, the string grows by "ninninn".
        if (isPackageInstalled("com.pregnantcatemma.virtualpet",activityInstance.getApplicationContext()))
        {
            ExternalGamesInstalled = ExternalGamesInstalled + "i";
        }
        else
        {
            ExternalGamesInstalled = ExternalGamesInstalled + "n";
        }

        //Kimmy

        if (isPackageInstalled("com.kimmysuperstarcat.virtualpet",activityInstance.getApplicationContext()))
        {
            ExternalGamesInstalled = ExternalGamesInstalled + "i";
        }
        else
        {
            ExternalGamesInstalled = ExternalGamesInstalled + "n";
        }

        //Ana

        if (isPackageInstalled("com.myanna.virtualbestfriend",activityInstance.getApplicationContext()))
        {
            ExternalGamesInstalled = ExternalGamesInstalled + "i";
        }
        else
        {
            ExternalGamesInstalled = ExternalGamesInstalled + "n";
        }



        //EmOriginal

        if (isPackageInstalled("com.mycatemma.virtualpet",activityInstance.getApplicationContext()))
        {
            ExternalGamesInstalled = ExternalGamesInstalled + "i";
        }
        else
        {
            ExternalGamesInstalled = ExternalGamesInstalled + "n";
        }


        if (isPackageInstalled("com.oscarthecat.myvirtualpet",activityInstance.getApplicationContext()))
        {
            ExternalGamesInstalled = ExternalGamesInstalled + "i";
        }
        else
        {
            ExternalGamesInstalled = ExternalGamesInstalled + "n";
        }

        //Talking Dog


        if (isPackageInstalled("com.myvirtualpetgames.mytalkingdog2",activityInstance.getApplicationContext()))
        {
            ExternalGamesInstalled = ExternalGamesInstalled + "i";
        }
        else
        {
            ExternalGamesInstalled = ExternalGamesInstalled + "n";
        }

        if (isPackageInstalled("com.mytalkingladydog.virtualpet",activityInstance.getApplicationContext()))
        {
            ExternalGamesInstalled = ExternalGamesInstalled + "i";
        }
        else
        {
            ExternalGamesInstalled = ExternalGamesInstalled + "n";
        }

    }

    //###########################
    //Podesi dugmice na webu
    //###########################

    public void ProveriInstaliraneAplikacije()
    {

        // Tells the game, per service, whether its app is installed. Each branch sends exactly one
        // of the two messages, with the service key exactly as written (mixed case, e.g. "Twitter"
        // and "youtube").
        if (isPackageInstalled("com.google.android.youtube",activityInstance.getApplicationContext()))
        {
            UnityPlayer.UnitySendMessage("Komunikacija", "PodesavamAkoImaInstalirane","youtube");
        }
        else
        {
            UnityPlayer.UnitySendMessage("Komunikacija", "PodesavamAkoNemaInstalirane","youtube");
        }

        if (isPackageInstalled("com.twitter.android",activityInstance.getApplicationContext()))
        {
            UnityPlayer.UnitySendMessage("Komunikacija", "PodesavamAkoImaInstalirane","Twitter");
        }
        else
        {
            UnityPlayer.UnitySendMessage("Komunikacija", "PodesavamAkoNemaInstalirane","Twitter");
        }

        if (isPackageInstalled("com.facebook.katana",activityInstance.getApplicationContext()))
        {
            UnityPlayer.UnitySendMessage("Komunikacija", "PodesavamAkoImaInstalirane","Facebook");
        }
        else
        {
            UnityPlayer.UnitySendMessage("Komunikacija", "PodesavamAkoNemaInstalirane","Facebook");
        }

        if (isPackageInstalled("com.vkontakte.android",activityInstance.getApplicationContext()))
        {
            UnityPlayer.UnitySendMessage("Komunikacija", "PodesavamAkoImaInstalirane","vkontakte");
        }
        else
        {
            UnityPlayer.UnitySendMessage("Komunikacija", "PodesavamAkoNemaInstalirane","vkontakte");
        }

        if (isPackageInstalled("com.instagram.android",activityInstance.getApplicationContext()))
        {
            UnityPlayer.UnitySendMessage("Komunikacija", "PodesavamAkoImaInstalirane","instagram");
        }
        else
        {
            UnityPlayer.UnitySendMessage("Komunikacija", "PodesavamAkoNemaInstalirane","instagram");
        }

        if (isPackageInstalled("com.viber.voip",activityInstance.getApplicationContext()))
        {
            UnityPlayer.UnitySendMessage("Komunikacija", "PodesavamAkoImaInstalirane","viber");
        }
        else
        {
            UnityPlayer.UnitySendMessage("Komunikacija", "PodesavamAkoNemaInstalirane","viber");
        }

        if (isPackageInstalled("jp.naver.line.android",activityInstance.getApplicationContext()))
        {
            UnityPlayer.UnitySendMessage("Komunikacija", "PodesavamAkoImaInstalirane","line");
        }
        else
        {
            UnityPlayer.UnitySendMessage("Komunikacija", "PodesavamAkoNemaInstalirane","line");
        }

        // Any one of four Telegram client packages counts as installed, and the || chain stops at
        // the first one found.
        if (isPackageInstalled("org.telegram.messenger",activityInstance.getApplicationContext()) ||
                isPackageInstalled("org.thunderdog.challegram",activityInstance.getApplicationContext())||
                isPackageInstalled("org.telegram.multi",activityInstance.getApplicationContext()) ||
                isPackageInstalled("ru.telegramrus.call",activityInstance.getApplicationContext())
                )
        {

            UnityPlayer.UnitySendMessage("Komunikacija", "PodesavamAkoImaInstalirane","telegram");
        }
        else
        {
            UnityPlayer.UnitySendMessage("Komunikacija", "PodesavamAkoNemaInstalirane","telegram");
        }

        //NEMA TUMBLR za sada
        UnityPlayer.UnitySendMessage("Komunikacija", "PodesavamAkoNemaInstalirane","tumblr");


    }

    /**
     * Writes the bundled sl1024x500 drawable as a JPEG into the app's private files folder and
     * offers it with share text through ACTION_SEND, after showing the loader.
     */
    public void CallShareGameDefaultImage(String s)
    {
        Loader("nesto");

        Bitmap bitmap = BitmapFactory.decodeResource(activityInstance.getResources(), R.drawable.sl1024x500);

        File file = activityInstance.getApplicationContext().getFilesDir();
        // Uses a fixed path, filesDir/LouieThePug/image.jpg, so each share overwrites the last
        // file; mkdirs just returns false when the folder already exists.
        file = new File(file.getAbsolutePath() + "/LouieThePug");
        file.mkdirs();
        file = new File(file, "image" + ".jpg");
        try
        {
            FileOutputStream outStream = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting, trading file size for the least compression
            // loss.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpg");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out this game");
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    VratiTextZaTwitterPhoto(s));

            // Other apps can't read files under filesDir by path, so the image goes out as a
            // FileProvider content URI; the authority must match the declared provider or
            // getUriForFile throws.
            shareIntent.putExtra(Intent.EXTRA_STREAM, getUriForShare(file.getAbsolutePath()));


            // No chooser wraps this intent, so Android resolves the target itself and shows its
            // own picker when several apps match.
            activityInstance.startActivity(shareIntent);
        }
        catch (Exception e)
        {

        }



    }

    /**
     * Prepares the image the same way, but a write failure is rethrown as a RuntimeException and
     * the intent is bound to the Twitter package, with nothing here catching a missing app.
     */
    public void CallTweetShareDefaultImage(String s)
    {

        Loader("nesto");

        Bitmap bitmap = BitmapFactory.decodeResource(activityInstance.getResources(), R.drawable.sl1024x500);

        File file = activityInstance.getApplicationContext().getFilesDir();
        file = new File(file.getAbsolutePath() + "/LouieThePug");
        file.mkdirs();
        file = new File(file, "image" + ".jpg");
        try
        {
            FileOutputStream outStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpg");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out this game");

        shareIntent.putExtra(Intent.EXTRA_TEXT,
                VratiTextZaTwitterPhoto(s));

        shareIntent.putExtra(Intent.EXTRA_STREAM, getUriForShare(file.getAbsolutePath()));

        // setPackage limits resolution to that one app; if it is not installed, startActivity
        // throws ActivityNotFoundException.
        shareIntent.setPackage("com.twitter.android");
        activityInstance.startActivity(shareIntent);
    }

    /**
     * Works like the default image share, but targets the Instagram package with empty text, and
     * any failure is only logged.
     */
    public void CallInstagramShareDefaulImage(String s)
    {

        Loader("nesto");

        Bitmap bitmap = BitmapFactory.decodeResource(activityInstance.getResources(), R.drawable.sl1024x500);

        File file = activityInstance.getApplicationContext().getFilesDir();
        file = new File(file.getAbsolutePath() + "/LouieThePug");
        file.mkdirs();
        file = new File(file, "image" + ".jpg");
        try
        {
            FileOutputStream outStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpg");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out this game");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "");

            shareIntent.putExtra(Intent.EXTRA_STREAM, getUriForShare(file.getAbsolutePath()));

            shareIntent.setPackage("com.instagram.android");
            activityInstance.startActivity(shareIntent);
        }
        catch (Exception e)
        {
            Log.i("EclipseLOG", e.toString());
        }
    }

    /**
     * Sends the image alone to the Facebook app. A failed JPEG write is only logged, and the share
     * still goes ahead with whatever file is at that path.
     */
    public void CallShareSlikeFBDefaulImage(String s)
    {
        try
        {
            Loader("nesto");

            Bitmap bitmap = BitmapFactory.decodeResource(activityInstance.getResources(), R.drawable.sl1024x500);

            File file = activityInstance.getApplicationContext().getFilesDir();
            file = new File(file.getAbsolutePath() + "/LouieThePug");
            file.mkdirs();
            file = new File(file, "image" + ".jpg");
            try {
                FileOutputStream outStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                outStream.flush();
                outStream.close();
            } catch (Exception e) {

                Log.i("EclipseLOG", e.toString());
            }

            Log.i("EclipseLOG", "ShareSlikeFB");
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpg");

            shareIntent.putExtra(Intent.EXTRA_STREAM, getUriForShare(file.getAbsolutePath()));

            shareIntent.setPackage("com.facebook.katana");

            activityInstance.startActivity(shareIntent);
        }
        catch (Exception e)
        {
            Log.i("EclipseLOG", e.toString());
        }



    }

    //########################################
    //ProveriJednu aplikaciju
    //########################################

    public boolean ProveriJednuAplikaciju(String packageName)
    {
        // Passes the isPackageInstalled result straight back to the caller.
        if (isPackageInstalled(packageName,activityInstance.getApplicationContext()))
        {
            return true;
        }
        return false;
    }

    //########################################
    //Open an external game, or its store page
    //########################################

    public void OtvoriExternuIgru(String packageName)
    {
        // Launches installed packages; otherwise it opens the store's web listing for that package
        // id.
        if (isPackageInstalled(packageName,activityInstance.getApplicationContext()))
        {
            startNewActivity(packageName);

        }
        else
        {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" +
                    packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activityInstance.startActivity(intent);
        }
    }
    public void startNewActivity(String packageName)
    {
        PackageManager manager = activityInstance.getPackageManager();
        Intent i = manager.getLaunchIntentForPackage(packageName);
        if (i == null)
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            activityInstance.startActivity(intent);
        }
        else
        {
            // NEW_TASK starts the other app in its own task, and CLEAR_TOP brings an existing
            // instance back to its launch activity. finish() then closes this Activity, so the
            // game is left once the other app opens.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activityInstance.startActivity(i);
            activityInstance.finish();
        }
    }

    /**
     * Copies the file at the given path into DCIM/Camera under a prefixed name, registers it with
     * MediaStore and requests a media scan so galleries list it, then toasts the user.
     */
    public void OsveziGaleriju(String text)
    {
        Log.i("EclipseLOG", "Osvezi galerijuuuuuuuuu");
        Log.i("EclipseLOG", text);

        File datoteka = new File(text);

        String imeDatoteke = datoteka.getName();

        File dcim = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

        File Kamera = new File(dcim, "Camera");

        if(!Kamera.exists())
            Kamera.mkdirs();

        // Example: a source path ending in shot.png gives DCIM/Camera/ plus the fixed prefix
        // joined to shot.png, and copy overwrites any file already there.
        final File newFile = new File(Kamera.getAbsolutePath()+File.separator
                + "Anna" + imeDatoteke);

        try
        {
            Log.i("EclipseLOG", "Osvezi galeriju1: " +newFile.getAbsolutePath());
            copy(datoteka, newFile);
            final String fileLoc = newFile.getAbsolutePath();
            // The 3 is only an initial size hint; ContentValues grows to hold the six entries put
            // below.
            ContentValues values = new ContentValues(3);
            values.put(MediaStore.Images.Media.TITLE, "Louie The Pug");
            values.put(MediaStore.Images.Media.DESCRIPTION, "Example Studio");
            values.put(MediaStore.Images.Media.DATE_TAKEN,
                    System.currentTimeMillis());
            values.put(MediaStore.Images.Media.BUCKET_ID,
                    "Louie The Pug");
            values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    "Louie The Pug");
            // The _data column holds the absolute path, tying the new MediaStore row to the copied
            // file.
            values.put("_data", fileLoc);
            ContentResolver cr = activityInstance.getContentResolver();
            cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // The scan broadcast lets the media scanner read the copied file's metadata, in
            // addition to the row inserted above.
            Intent mediaScanIntent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

            // Scan the copied file itself
            mediaScanIntent.setData(Uri.fromFile(newFile));
            activityInstance.sendBroadcast(mediaScanIntent);

            // Reached only if the copy and insert succeed; any exception skips the toast and is
            // logged.
            Toastuj("Saved to Phone Gallery");

        }
        catch (Exception e)
        {
            Log.i("EclipseLOG", "Baca Exception mamu li mu jebem "+e.toString() );
        }
    }
    /**
     * Copies all bytes of src into dst through file channels. Opening dst truncates it, and
     * try-with-resources closes both streams even when the copy throws; that exception then goes
     * to the caller.
     */
    public void copy(File src, File dst) throws IOException
    {
        try (FileInputStream inStream = new FileInputStream(src);
             FileOutputStream outStream = new FileOutputStream(dst))
        {
        FileChannel inChannel = inStream.getChannel();
        FileChannel outChannel = outStream.getChannel();
        inChannel.transferTo(0, inChannel.size(), outChannel);
        }
    }

    /**
     * Closes the dialog shown by Loader; since this class is not an Activity, whoever owns the
     * instance has to call this.
     */
    protected void onResume()
    {
        if(mAlertDialog != null)
        {
            mAlertDialog.dismiss();
        }
    }

    /**
     * Shares the image at filePath to the Instagram app with empty text; the read-grant flag lets
     * that app open the FileProvider URI. On failure the loader is dismissed and the error logged.
     */
    public void ShareSlikeIN(String filePath)
    {

        try
        {
            Loader("nesto");

            Log.i("EclipseLOG", "ShareSlikeIN");
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, getUriForShare(filePath));

            shareIntent.putExtra(Intent.EXTRA_TEXT, "");



            shareIntent.setPackage("com.instagram.android");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


            activityInstance.startActivity(shareIntent);



        }
        catch (Exception e)
        {
            if(mAlertDialog != null){
                mAlertDialog.dismiss();
            }
            Log.i("EclipseLOG", e.toString());
        }
    }

    /**
     * Turns a path into a content URI under this app's FileProvider authority. getUriForFile
     * throws IllegalArgumentException for paths outside the provider's configured roots, which
     * most callers' catch blocks absorb.
     */
    private Uri getUriForShare(String sharePath)
    {
        File file = new File(sharePath);
        Uri uri = FileProvider.getUriForFile(activityInstance, "com.miraren.louiethepuggame.fileprovider", file);

        return uri;
    }

    /**
     * Shares the image at filePath to the Twitter app with the resource share text; on failure
     * only the loader is dismissed.
     */
    public void ShareSlikeTW(String filePath, String textt)
    {
        try
        {
            Loader("nesto");

            Log.i("EclipseLOG", "ShareSlikeTwiiter");
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, getUriForShare(filePath));
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    VratiTextZaTwitterPhoto(textt));
            shareIntent.setPackage("com.twitter.android");
            activityInstance.startActivity(shareIntent);
        }
        catch (Exception e)
        {
            if(mAlertDialog != null){
                mAlertDialog.dismiss();
            }
        }

    }

    /**
     * Returns a File in the public Pictures/temp_preview folder, creating the folder if needed;
     * the file itself is not created, so callers write it themselves.
     */
    public static File returnFileForFinalShareSave(String fileName)  throws IOException
    {
        File dirSD = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File myDir = new File(dirSD, "temp_preview");
        myDir.mkdirs();
        File file = new File(myDir, fileName);
        return file;
    }

    /**
     * Sends the image alone to the Facebook app package, dismissing the loader if that fails.
     */
    public void ShareSlikeFB(String filePath)
    {
        try
        {
            Loader("nesto");

            Log.i("EclipseLOG", "ShareSlikeFB");
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, getUriForShare(filePath));
            shareIntent.setPackage("com.facebook.katana");
            activityInstance.startActivity(shareIntent);
        } catch (Exception e)
        {
            if(mAlertDialog != null){
                mAlertDialog.dismiss();
            }
        }

    }

    /**
     * An image share with no target app, whose text is resolved with jezikShare; failures are
     * ignored and the loader stays up until onResume.
     */
    public void DefaultShareSlike(String filePath)
    {
        try
        {
            Loader("nesto");

            Log.i("EclipseLOG", "ShareSlikeDefault");

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, getUriForShare(filePath));

            shareIntent.putExtra(Intent.EXTRA_TEXT,VratiTextZaTwitterPhoto(jezikShare));
            activityInstance.startActivity(shareIntent);

        }
        catch (Exception e)
        {

        }

    }
    /**
     * Static, so every instance shares one language value, which starts as "Engleski".
     */
    public static String jezikShare = "Engleski";


    //###############################################
    //Check if package is installed
    //###############################################
    private boolean isPackageInstalled(String packageName, Context context)
    {
        // getPackageInfo throws NameNotFoundException for an unknown package, so reaching return
        // true means it was found; any other exception also reports false.
        try
        {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    //################################
    //LOADER
    //################################

    public void Loader(String text)
    {
        // Builds and shows a wait dialog with the view_loading layout. It is not cancelable, so
        // the back button can't close it; onResume or a share method's catch block must dismiss
        // it.
        AlertDialog.Builder builder = new AlertDialog.Builder(activityInstance);
        this.mAlertDialog = builder.create();
        this.mAlertDialog.setCancelable(false);
        this.mAlertDialog.setTitle(R.string.please_wait_title);
        View myView = activityInstance.getLayoutInflater().inflate(R.layout.view_loading, null);
        this.mAlertDialog.setView(myView);
        this.mAlertDialog.show();
    }

    /**
     * Opens the FAQ page with the locale appended to the query string as is; CallFAQ passes only
     * letters and an underscore, which need no encoding.
     */
    public void ShowWebViewDialog(String locale)
    {
        String szURL = "https://studio.example/faq/?locale="+locale;
        Uri address = Uri.parse(szURL);
        Intent openLink = new Intent(Intent.ACTION_VIEW, address);
        activityInstance.startActivity(openLink);
    }

    public void ShowWebViewCreditDialog()
    {
        Uri address = Uri.parse(CREDITS_LINK);
        Intent openLink = new Intent(Intent.ACTION_VIEW, address);
        activityInstance.startActivity(openLink);
    }

    //Call chosen locale FAQ
    public void CallFAQ(String jezik)
    {

        String locale = "en_US";
        // Maps the game's language name to a locale code, and names not listed keep en_US. A null
        // name throws NullPointerException, because a String switch calls hashCode. Example:
        // "Srpski" gives "sr_RS", so the FAQ opens with locale=sr_RS.
        switch (jezik)
        {
            case "Engleski":
                locale = "en_US";
                break;

            case "Ceski":
                locale = "cs_CZ";
                break;

            case "Danski":
                locale = "da_DK";
                break;

            case "Francuski":
                locale = "fr_FR";
                break;

            case "Spanski":
                locale = "es_ES";
                break;

            case "Portugalski":
                locale = "pt_PT";
                break;

            case "Nemacki":
                locale = "de_DE";
                break;

            case "Holandski":
                locale = "nl_NL";
                break;

            case "Indonezanski":
                locale = "id_ID";
                break;

            case "Malezijski":
                locale = "ms_MY";
                break;

            case "Ruski":
                locale = "ru_RU";
                break;

            case "Srpski":
                locale = "sr_RS";
                break;

            case "Hrvatski":
                locale = "hr_HR";
                break;

            case "Vietnamski":
                locale = "vi_VN";
                break;

            case "Turski":
                locale = "tr_TR";
                break;

            case "Tajlandski":
                locale = "th_TH";
                break;

            case "Kineski":
                locale = "zn_CN";
                break;

            case "Arapski":
                locale = "ar_SA";
                break;

            case "Madjarski":
                locale = "hu_HU";
                break;

            case "Italijanski":
                locale = "it_IT";
                break;

            case "Japanski":
                locale = "ja_JP";
                break;

            case "Koreanski":
                locale = "ko_KP";
                break;

            case "Norveski":
                locale = "no_NO";
                break;

            case "Poljski":
                locale = "pl_PL";
                break;

            case "Rumunski":
                locale = "ro_RO";
                break;

            case "Svedski":
                locale = "sv_SE";
                break;
        }

        // Logs the language name received, not the mapped code.
        Log.i("EclipseLOG", "FAQ  " +jezik);
        ShowWebViewDialog(locale);

    }

    public void TumbrlShareSlike(String Image, String textt)
    {
    }
}
