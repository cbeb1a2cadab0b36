package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's host activity: the engine is not rebuilt here, so this is a
 * plain Activity that the game's MainActivity extends.
 */
public class UnityPlayerNativeActivity extends Activity {
}
