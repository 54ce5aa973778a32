/*
 * Watches for installed packages named in a server-sent JSON list and reports any match to a Unity
 * GameObject. Initialize must run first to supply the Activity used for PackageManager lookups and
 * UI-thread posts. ProtectProcess parses the config, refills the list and starts one background
 * thread. That thread checks the list every 10 seconds. A disabling config or ExitThread clears
 * m_IsContinue, so the loop ends after its current sleep and resets IS_STARTED.
 */
package com.melrerix.processprotecter;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProcessProtecter {
	static final String LOG_TAG = "ProcessProtecter";
	static final String Unity_Gameobject_Name = "AndroidProcessProtecter";
	
	/**
	 * Static, so it is shared by all instances; it keeps a second check thread from starting while
	 * one is running.
	 */
	public static boolean IS_STARTED = false;

	private Activity m_Activity;
	private String m_Param;
	private int m_SdkVersion;
	private CopyOnWriteArrayList<String> m_CheatList = new CopyOnWriteArrayList<String>();

	public Thread m_ProtectThread = null;

	private boolean m_IsContinue = true;
	private boolean m_IsNoPermission = false;

	public void Initialize(Activity activity) {
		Log.v(LOG_TAG, "ProcessProtecter Initialize");
		m_Activity = activity;
	}
	
	public void ProtectProcess(String str) {
		// Cleared before parsing, so a bad config leaves an empty list, and the thread then skips
		// the check.
		m_CheatList.clear();
		try {
			JSONObject resp = new JSONObject(str);
			// optInt yields 0 when "onOff" is missing, which counts as off. getJSONArray throws
			// when "cheat_list" is missing, and the catch leaves m_IsContinue unchanged.
			int onOff = resp.optInt("onOff");
			
			JSONArray jsonDatas = resp.getJSONArray("cheat_list");
			if (onOff == 1 && !m_IsNoPermission && jsonDatas.length() > 0) {
				int nSize = jsonDatas.length();
				for (int i = 0; i < nSize; ++i) {
					JSONObject jsonObject = jsonDatas.getJSONObject(i);
					String packageName = jsonObject.optString("list");
					// Entries with an empty or missing "list" value are skipped.
					if (packageName.equals("")) {
						continue;
					}
					m_CheatList.add(packageName);
				}
				
				m_IsContinue = true;
				// 当且仅当检测线程不在执行中时，启动进程检测
				if (!IS_STARTED) {
					IS_STARTED = true;
					StartThread();
				}	
				return;
			}
					
			// Reached when the config is off or the list is empty; a running thread stops after
			// its current sleep.
			m_IsContinue = false;
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	public void ExitThread() {
		Log.v(LOG_TAG, "ExitThread");
		m_IsContinue = false;
	}
	private void StartThread() {
		m_ProtectThread = new Thread(new Runnable() {

			public void run() {
				Log.v(LOG_TAG, "ProcessProtect Thread Starts");
				while (m_IsContinue) {
					if (!m_CheatList.isEmpty()) {
						CheckInstalledApk();
					}
					
					try {
						// Ten-second pause between passes over the list.
						Thread.sleep(10000L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// 检测线程执行结束
				IS_STARTED = false;
			}

		});
		m_ProtectThread.start();
	}

	private void CheckInstalledApk() {

		// CopyOnWriteArrayList iterates over a snapshot, so a concurrent clear by ProtectProcess
		// cannot break this loop.
		Iterator<String> it = m_CheatList.iterator();
		while (it.hasNext()) {
			String packageName = it.next();
			
			
			try {
				PackageManager pManager = m_Activity.getPackageManager();  
				if (pManager == null) {
					return;
				}
				
		        // Throws NameNotFoundException for packages that are not installed, which moves on
		        // to the next name. A hit reports once and breaks, so each pass sends at most one
		        // report, and the same app is reported again every ten seconds.
		        ApplicationInfo app = pManager.getApplicationInfo(packageName, PackageManager.GET_GIDS); 
		        Log.v(LOG_TAG, "Found Cheat Process! Report to Unity, ProcessName:" + packageName);
		        // The message sent to Unity is "0&" followed by the installed app's label.
		        m_Param = "0&" + pManager.getApplicationLabel(app).toString();
		        m_Activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						UnityPlayer.UnitySendMessage(Unity_Gameobject_Name, "OnProtectProcess", m_Param);
					}
				});
		        break;
		        
		    } catch (PackageManager.NameNotFoundException e) {
		    	// 未安装该包，检查下一个
		    }
		}
		
	}
}
