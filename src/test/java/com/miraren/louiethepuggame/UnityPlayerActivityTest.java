/*
 * Checks that starting the game puts the engine view first in the content view and hands the
 * activity to its helper. It also checks that a share's loader dialog, which stays open after the
 * share, is closed once the activity resumes.
 */
package com.miraren.louiethepuggame;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest
{
    @Test
    public void startShowsTheEngineAndClosesTheShareLoaderOnResume()
    {
        ActivityController<UnityPlayerActivity> game = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity activity = game.get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertSame(activity, activity.miscellaneousHelper.activityInstance);

        // shot.png is never written. The test relies only on the loader being shown by the share
        // call, not on the share succeeding.
        File shot = new File(activity.getExternalFilesDir(null), "shot.png");
        activity.miscellaneousHelper.DefaultShareSlike(shot.getAbsolutePath());
        AlertDialog loader = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(loader.isShowing());
        // Pausing first makes resume() a real onResume call, which reaches the helper's onResume
        // through UnityPlayerActivity.
        game.pause().resume();
        assertFalse(loader.isShowing());
    }
}
