// Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer), which no registry serves
// and which is not rebuilt here: a plain view in place of the engine's, and UnitySendMessage logs
// what the game's scripts would receive.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout
{
    public UnityPlayer(Context context)
    {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message)
    {
        Log.i("UnityPlayer", "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }
}
