// Stand-in for the Unity engine's activity: the base class that hosts the game. It draws nothing.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
