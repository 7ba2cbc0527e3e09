/*
 * Application object created once per process: onCreate installs fragment navigation, publishes
 * itself through static fields, prepares cookie syncing, initialises the chat client and attaches
 * a connection listener, then initialises SDKCall and crash reporting, and replaces the serif
 * typeface. Other code reaches it through getInstance or getContextObject to read the lazily
 * loaded user name and the shared list of pages to refresh. The two private listener methods are
 * the only code that changes isBackground, and the screen-off receiver clears the saved cookie
 * through notifyBackground.
 */
package com.belvalin.android.healthcity_wonders;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Toast;

import com.norronix.deqingsdk.all.SDKCall;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.EMLog;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.crashreport.CrashReport;
import com.belvalin.android.healthcity_wonders.entity.RefreshPage;
import com.belvalin.android.healthcity_wonders.ui.hx.HxEaseuiHelper;
import com.belvalin.common.utils.LogUtil;
import com.belvalin.common.utils.ManifestUtil;
import com.belvalin.common.utils.SPUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.yokeyword.fragmentation.Fragmentation;

public class AppApplication extends Application {
	
	/**
	 * Used as the monitor in getInstance; a string literal is interned, so any other code that
	 * synchronizes on the same literal shares this lock.
	 */
	private static final String SYNC_LOCK = "SYNC_LOCK";
	private static final String TAG = "AppApplication";
	private String userName;
	private RefWatcher refWatcher;
	EMConnectionListener connectionListener;
	/**
	 * The getter returns this live list rather than a copy, so callers add and remove pages on it
	 * directly; setRefreshPageList replaces the list for every later caller.
	 */
	private List<RefreshPage> refreshPageList = new ArrayList<>();//需要刷新的页面
	
	private static AppApplication instance;
	private static Context context;
	/**
	 * Starts as true, so the first resume seen by listenForForeground counts as coming to the
	 * foreground; the screen-off receiver sets it back to true.
	 */
	private boolean isBackground = true;

	@Override
	public void onCreate() {
		super.onCreate();
		Fragmentation.builder()
				.stackViewMode(Fragmentation.BUBBLE)
				.debug(false)
				.install();
		// Both statics are set before the SDK initialisers below run, so anything those calls
		// reach through getContextObject or getInstance already gets this object.
		context = this;
		instance = this;
		refWatcher = RefWatcher.DISABLED;// 只带了watcher库，没有堆转储分析，用不监视的RefWatcher
		com.belvalin.common.utils.ActivityManager.getInstance();// 从此记录打开的Activity
		android.webkit.CookieSyncManager.createInstance(this);// 登录页initLoginInfo同步Cookie用

		LogUtil.d("EMChat Demo",
				"initialize EMChat SDK");
		initHuanXin();
		
		ManifestUtil.getMetaDataValueByName(this, "SD");
		SDKCall.initApplication(this);

		initTencentBugly();

		setTypeface();
	}

	/**
	 * 设置字体
	 */
	private void setTypeface() {
		try {
			// Reflection overwrites the static Typeface.SERIF, so every later request for the
			// serif family gets the bundled font. Only the two reflection exceptions are caught;
			// an exception from createFromAsset propagates out of onCreate.
			Typeface mTypeface = Typeface.createFromAsset(getAssets(),"font/yahei.ttf");
			Field field = Typeface.class.getDeclaredField("SERIF");
			field.setAccessible(true);
			field.set(null, mTypeface);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	private void initTencentBugly() {
		// 初始化Bugly
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
	}


	public static RefWatcher getRefWatcher(Context context) {
		// The cast holds only when this class is the application class the app runs with; any
		// other application object throws ClassCastException. The watcher returned is the one
		// onCreate set.
		AppApplication application = (AppApplication) context.getApplicationContext();
		return application.refWatcher;
	}

	public static AppApplication getInstance() {
		// onCreate normally sets instance first, so this branch runs only if getInstance is called
		// earlier; the object it builds with new has no base context attached.
		if (instance == null) {
			synchronized(SYNC_LOCK) {
				if (instance == null)
					instance = new AppApplication();
			}
		}

		return instance;
	}

	public static Context getContextObject() {
		return context;
	}

	public String getUserName() {

		// Null means not loaded yet: the name is read from SPUtils under the key held in the
		// username string resource, with "" as the default, and kept. setUserName(null) makes the
		// next call read it again.
		if (this.userName == null) {
			this.userName = (String) SPUtils.get(this.getContextObject(),
					this.getContextObject().getString(R.string.username), "");
		}
		return this.userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public List<RefreshPage> getRefreshPageList() {
		return refreshPageList;
	}

	public void setRefreshPageList(List<RefreshPage> refreshPageList) {
		this.refreshPageList = refreshPageList;
	}
	/**
	 * 
	 * 初始化环信
	 * 
	 */
	private void initHuanXin() {

		HxEaseuiHelper.getInstance().init(getApplicationContext());

		setGlobalListeners();

	}

	// 找到app pid对应的app name
	private String getAppName(int pID) {
		String processName = null;
		ActivityManager am = (ActivityManager) this
				.getSystemService(Activity.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator();
		this.getPackageManager();
		while (iterator.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = iterator.next();
			try {
				if (info.pid == pID) {
					processName = info.processName;
					return processName;
				}
			} catch (Exception e) {
			}
		}
		return processName;
	}

	protected void setGlobalListeners() {
		// The listener is kept in a field so it stays referenced after registration; it logs only
		// disconnects, with their error code, and ignores connects.
		connectionListener = new EMConnectionListener() {

			@Override
			public void onDisconnected(int error) {
				EMLog.d("global listener", "onDisconnect" + error);
			}

			@Override
			public void onConnected() {
			}
		};

		EMClient.getInstance().addConnectionListener(connectionListener);
	}

	protected void onUserException(String exception) {
		// The message is logged and also shown to the user as a long toast.
		EMLog.e(TAG, "onUserException: " + exception);
		Toast.makeText(getApplicationContext(), exception, Toast.LENGTH_LONG).show();
	}

	@SuppressWarnings("unused")
	private void listenForForeground() {
		this.registerActivityLifecycleCallbacks(
				new Application.ActivityLifecycleCallbacks() {
					@Override
					public void onActivityCreated(Activity activity, Bundle bundle) {
					}

					@Override
					public void onActivityDestroyed(Activity activity) {

					}

					@Override
					public void onActivityPaused(Activity activity) {
					}

					@Override
					public void onActivityResumed(Activity activity) {
						if (isBackground) {
							isBackground = false;
							notifyForeground();
						}
					}

					@Override
					public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

					}

					@Override
					public void onActivityStarted(Activity activity) {
					}

					@Override
					public void onActivityStopped(Activity activity) {

					}
				});
	}

	@SuppressWarnings("unused")
	private void listenForScreenTurningOff() {
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				isBackground = true;
				notifyBackground();
			}
		};
		registerReceiver(screenOffReceiver, intentFilter);
	}

	@Override()
	public void onTerminate() {
		LogUtil.i("AppApplication", "onTerminate");
		super.onTerminate();
	}

	@Override()
	public void onLowMemory() {
		LogUtil.i("", "onLowMemory");
		super.onLowMemory();
	}

	@Override()
	public void onTrimMemory(int level) {
		LogUtil.i("AppApplication", "onTrimMemory");
		super.onTrimMemory(level);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		LogUtil.i("AppApplication", "onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
	}

	// 进入后台时清空保存的cookie
	private void notifyBackground() {
		LogUtil.i("notifyBackground");
		SPUtils.put(this, this.getString(R.string.cookie), "");
	}

	public boolean isBackground() {
		return this.isBackground;
	}

	private void notifyForeground() {

	}
}
