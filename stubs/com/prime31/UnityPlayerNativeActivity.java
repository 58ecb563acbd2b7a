// Stand-in for the prime31 Unity plug-in's activity: the Unity activity, nothing more.
package com.prime31;

import com.unity3d.player.UnityPlayerActivity;

public class UnityPlayerNativeActivity extends UnityPlayerActivity {
}
