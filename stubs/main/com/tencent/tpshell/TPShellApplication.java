package com.tencent.tpshell;

import android.app.Application;

/**
 * Stand-in for the app protection shell's Application: a plain Application.
 */
public class TPShellApplication extends Application {
}
