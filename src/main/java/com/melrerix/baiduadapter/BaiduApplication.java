/*
 * Application subclass that runs the platform SDK's application-level init after its parent's
 * onCreate.
 */
package com.melrerix.baiduadapter;

import com.bridetra.platform.single.DKPlatform;
import com.tencent.tpshell.TPShellApplication;

public class BaiduApplication extends TPShellApplication{

    @Override  
    public void onCreate() {  
        super.onCreate();
        // bdInitApplication
        DKPlatform.getInstance().invokeBDInitApplication(this);
    }
}
