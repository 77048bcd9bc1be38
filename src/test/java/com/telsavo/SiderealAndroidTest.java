/*
 * Drives SiderealAndroid under Robolectric: each test builds a fresh activity, calls its static
 * bridge methods and checks the results through Android shadows and the messages logged under the
 * tags "Downjoy" and "game". The Downjoy classes on the test classpath answer synchronously on the
 * test thread, so each call's outcome is already in the log when the next assertion runs. Tests
 * that change shared state, such as the active network or Downjoy's static paid flag, set it
 * themselves, and the paid flag is restored afterwards.
 */
package com.telsavo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.PowerManager;

import com.downjoy.Downjoy;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class SiderealAndroidTest {
	private ActivityController<SiderealAndroid> controller;
	private SiderealAndroid activity;

	/**
	 * setup() runs create, start and resume, so each test begins with a resumed activity whose
	 * onCreate has already registered the static instance and started the SDK.
	 */
	@Before
	public void start() {
		controller = Robolectric.buildActivity(SiderealAndroid.class).setup();
		activity = controller.get();
	}

	@After
	public void stop() {
		// Skipped when a test has already destroyed the activity itself, as
		// startsFromLauncherAndStops does, so the lifecycle is never driven past destroy a second
		// time.
		if (!activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}

	/**
	 * Gives the newest message under the tag, or null when nothing was logged; the tests read it
	 * right after each call, which relies on the calls logging synchronously.
	 */
	private static String lastLog(String tag) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
	}

	private ConnectivityManager connectivity() {
		return (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	@Test
	public void startsFromLauncherAndStops() {
		Intent launch = activity.getPackageManager().getLaunchIntentForPackage("com.telsavo");
		assertEquals(SiderealAndroid.class.getName(), launch.getComponent().getClassName());
		assertSame(activity, SiderealAndroid.slAndroidinstance);
		assertSame(activity, Cocos2dxActivity.getContext());
		// getInstance logs this only when it makes a new instance, so the first Downjoy message
		// must be the start for server 1 made during setup.
		assertEquals("start: server 1", ShadowLog.getLogsForTag("Downjoy").get(0).msg);
		assertEquals("resume", lastLog("Downjoy"));
		controller.pause();
		assertEquals("pause", lastLog("Downjoy"));
		controller.stop().destroy();
		assertEquals("destroy", lastLog("Downjoy"));
	}

	@Test
	public void loginHandsAccountOnOrFails() {
		SiderealAndroid.login(2);
		// Because a start is logged only for a new instance, this expects login(2) to build a
		// fresh SDK instance for server 2 rather than reuse the one from setup.
		assertEquals("start: server 2", lastLog("Downjoy"));
		// The regex pins the account handed on: the numeric mid, a username that repeats it after
		// "guest" through the back-reference, a nickname ending in the server number 2, and a
		// 36-character UUID token.
		assertTrue(lastLog("game"), lastLog("game").matches("dangleLogin (\\d+) guest\\1 Guest 2 [0-9a-f-]{36}"));
		// With no active network the Downjoy login reports an error, which must reach the game as
		// dangleLoginFail.
		shadowOf(connectivity()).setActiveNetworkInfo(null);
		SiderealAndroid.login(2);
		assertEquals("dangleLoginFail", lastLog("game"));
	}

	@Test
	public void payChargeFailsUnpaidAndHandsOrderWhenPaid() throws Exception {
		SiderealAndroid.payCharge(6f, "gems", "info");
		assertEquals("danglePayFail", lastLog("game"));
		// paid is a private static in Downjoy, so reflection sets it to make the next payment
		// succeed, and the finally block resets it so later tests see unpaid payments again.
		Field paid = Downjoy.class.getDeclaredField("paid");
		paid.setAccessible(true);
		paid.set(null, true);
		try {
			SiderealAndroid.payCharge(6f, "gems", "info");
			assertTrue(lastLog("game"), lastLog("game").matches("danglePaySuccess 1-\\d+-\\d+"));
			// "danglePaySuccess " is 17 characters, so substring(17) leaves just the order number,
			// such as "1-42-1", and that must be the order Downjoy logged.
			assertTrue(lastLog("Downjoy").startsWith("order " + lastLog("game").substring(17) + ":"));
		} finally {
			paid.set(null, false);
		}
	}

	@Test
	public void openUdidIsStable() {
		String udid = SiderealAndroid.getOpenUdid();
		assertFalse(udid.isEmpty());
		assertEquals(udid, SiderealAndroid.getOpenUdid());
	}

	@Test
	public void isConnectGivesNetworkType() {
		// Robolectric's default active network is mobile, TYPE_MOBILE being 0, so the result is
		// "0"; Wi-Fi gives TYPE_WIFI, which is 1, and no network gives "-1".
		assertEquals("0", SiderealAndroid.isConnect());
		shadowOf(connectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals("1", SiderealAndroid.isConnect());
		shadowOf(connectivity()).setActiveNetworkInfo(null);
		assertEquals("-1", SiderealAndroid.isConnect());
	}

	@Test
	public void storagePathsAndFreeBytes() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File sd = Environment.getExternalStorageDirectory();
		// registerStats takes the total, free and available block counts; ShadowStatFs reports
		// 4096-byte blocks, so 10 available blocks give 40960 bytes.
		ShadowStatFs.registerStats(sd, 100, 20, 10);
		assertEquals(sd.getAbsolutePath(), SiderealAndroid.getSDPath());
		assertEquals(String.valueOf(10L * 4096), SiderealAndroid.getSDAvailaleSize());
		// Once the card is removed the path is empty and the free size short-circuits to "0"
		// without constructing a StatFs.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals("", SiderealAndroid.getSDPath());
		assertEquals("0", SiderealAndroid.getSDAvailaleSize());
		ShadowStatFs.registerStats(activity.getFilesDir(), 100, 30, 5);
		assertEquals(activity.getFilesDir().getAbsolutePath(), SiderealAndroid.getSysPath());
		assertEquals(String.valueOf(5L * 4096), SiderealAndroid.getSysAvailaleSize());
	}

	@Test
	public void updateStartsInstallerAndFinishes() {
		// The APK need not exist, because the test only inspects the started intent: it must view
		// the file with the package-archive type, and the activity must be finishing.
		SiderealAndroid.update("/sdcard/game.apk");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.fromFile(new File("/sdcard/game.apk")), intent.getData());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void versionComesFromManifest() {
		assertEquals("1", SiderealAndroid.getVerCode());
		assertEquals("1.0", SiderealAndroid.getVerName());
	}

	@Test
	public void keepScreenTakesAndReleasesBrightLock() {
		SiderealAndroid.keepScreenON();
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		// The lock taken under the tag "bright" must stay held until keepScreenOFF releases that
		// same lock.
		assertEquals("bright", shadowOf(lock).getTag());
		assertTrue(lock.isHeld());
		SiderealAndroid.keepScreenOFF();
		assertFalse(lock.isHeld());
	}

	@Test
	public void copyAllAssetsCopiesFolders() throws Exception {
		File dir = new File(activity.getCacheDir(), "res");
		// The destination is passed as a string ending in a slash, and the copy must rebuild the
		// assets' folder layout under it, byte for byte.
		SiderealAndroid.copyALLAssets(dir + "/");
		assertArrayEquals(Files.readAllBytes(new File("src/main/assets/placeholder/placeholder.png").toPath()),
				Files.readAllBytes(new File(dir, "placeholder/placeholder.png").toPath()));
	}
}
