/*
 * Starts the game: creates the engine view and the helper in onCreate, then calls the helper's
 * onResume after the activity's own.
 */
package com.miraren.louiethepuggame;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * The game's start: shows the engine's view and creates the MiscellaneousHelper that Unity's
 * scripts call, forwarding onResume to it so that a share's loader closes on return.
 */
public class UnityPlayerActivity extends Activity
{
    protected UnityPlayer mUnityPlayer;

    public MiscellaneousHelper miscellaneousHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        miscellaneousHelper = new MiscellaneousHelper(this, false);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs after super.onResume(), so the helper only runs once the activity has resumed, and
        // the helper always exists because onCreate ran first.
        miscellaneousHelper.onResume();
    }
}
