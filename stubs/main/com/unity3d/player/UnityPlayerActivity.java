package com.unity3d.player;

import android.app.Activity;
import android.view.KeyEvent;

/**
 * Stand-in for the Unity engine's activity: like the engine, it takes the key events itself, so
 * Back does not finish the game.
 */
public class UnityPlayerActivity extends Activity {
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}
}
