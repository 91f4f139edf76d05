/*
 * Stand-in for Firebase Messaging's Unity player activity, the host of the Unity engine, which
 * can't be had here. Plain: onCreate creates the player (stubs/com/unity3d/player/UnityPlayer)
 * as mUnityPlayer; it delivers no messages.
 */
package com.google.firebase;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

public class MessagingUnityPlayerActivity extends Activity {

    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
    }
}
