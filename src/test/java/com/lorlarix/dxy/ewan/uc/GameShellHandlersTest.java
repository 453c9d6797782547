package com.lorlarix.dxy.ewan.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaRecorder;

@RunWith(RobolectricTestRunner.class)
public class GameShellHandlersTest extends GameShellTestBase {

	private GameWebView webView() {
		for (int i = 0; i < activity._frameLayout.getChildCount(); i++) {
			if (activity._frameLayout.getChildAt(i) instanceof GameWebView) {
				return (GameWebView) activity._frameLayout.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void webViewOpensOverTheGameAndCloses() {
		assertEquals("true", AppInterface.call("open_web_view", "{\"url\":\"http://example.com/notice\"}", "k"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://example.com/notice", shadowOf(webView()).getLastLoadedUrl());
		Button close = (Button) activity._frameLayout.getChildAt(activity._frameLayout.getChildCount() - 1);
		close.performClick();
		assertEquals(0, activity._frameLayout.getChildCount());

		AppInterface.call("open_web_view", "{\"url\":\"http://example.com/b\",\"close_btn\":false}", "k");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, activity._frameLayout.getChildCount());
		assertNotNull(webView());
		AppInterface.call("close_web_view", "", "k");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, activity._frameLayout.getChildCount());
	}

	@Test
	public void avatarFromAlbumAndCameraIsCroppedIntoTwoSizes() throws Exception {
		ResolveInfo crop = new ResolveInfo();
		crop.activityInfo = new ActivityInfo();
		crop.activityInfo.packageName = "com.android.gallery";
		crop.activityInfo.name = "com.android.gallery.CropImage";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent("com.android.camera.action.CROP").setType("image/*"), crop);
		Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);

		AppInterface.call("create_avatar", "{\"open_camera\":false}", "album");
		IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		AppInterface.call("create_avatar", "{\"open_camera\":false}", "album");
		pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(181, pick.requestCode);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/5");
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		IntentForResult cropping = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(183, cropping.requestCode);
		assertEquals(picked, cropping.intent.getData());
		assertEquals("com.android.gallery.CropImage", cropping.intent.getComponent().getClassName());
		shadowOf(activity).receiveResult(cropping.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertEquals(64, BitmapFactory.decodeFile(AppConfig.EXTERNAL_CACHE_DIR + "avatar_small.jpg").getWidth());
		assertEquals(256, BitmapFactory.decodeFile(AppConfig.EXTERNAL_CACHE_DIR + "avatar_big.jpg").getWidth());
		drainScriptThread();
		assertTrue(AppConfig.EXTERNAL_CACHE_DIR.endsWith("/"));
		assertEquals(AppConfig.EXTERNAL_CACHE_DIR, received("create_avatar", "album"));

		AppInterface.call("create_avatar", "{\"open_camera\":true}", "camera");
		IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(182, capture.requestCode);
		// the camera app takes it: Android refuses ACTION_IMAGE_CAPTURE to an app declaring CAMERA without holding it
		String[] asked = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
		assertFalse(Arrays.asList(asked).contains("android.permission.CAMERA"));
		Uri shot = capture.intent.getParcelableExtra("output");
		assertEquals(AppConfig.EXTERNAL_CACHE_DIR + "camera/", new File(shot.getPath()).getParent() + "/");
		FileOutputStream out = new FileOutputStream(shot.getPath());
		photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
		cropping = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(shot, cropping.intent.getData());
		shadowOf(activity).receiveResult(cropping.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		drainScriptThread();
		assertEquals(AppConfig.EXTERNAL_CACHE_DIR, received("create_avatar", "camera"));
		assertEquals(0, new File(AppConfig.EXTERNAL_CACHE_DIR + "camera/").list().length);
	}

	@Test
	@Config(shadows = DeviceRecorder.class)
	public void stopMediaRecordGivesTheRecordOnlyAfterAStart() {
		assertEquals("", AppInterface.call("stop_media_record", "", "k"));
		AppInterface.call("start_media_record", "", "k");
		assertEquals(AppConfig.EXTERNAL_CACHE_DIR + "record.amr", AppInterface.call("stop_media_record", "", "k"));
		assertEquals("", AppInterface.call("stop_media_record", "", "k"));

		DeviceRecorder.micRefused = true;
		AppInterface.call("start_media_record", "", "k");
		DeviceRecorder.micRefused = false; // the user grants the microphone and tries again
		AppInterface.call("start_media_record", "", "k");
		assertEquals(AppConfig.EXTERNAL_CACHE_DIR + "record.amr", AppInterface.call("stop_media_record", "", "k"));
	}

	/** The device's recorder: it refuses to prepare without the microphone and stops only a recording. */
	@Implements(MediaRecorder.class)
	public static class DeviceRecorder extends ShadowMediaRecorder {
		static boolean micRefused;

		@Implementation
		protected void prepare() {
			if (micRefused) {
				throw new IllegalStateException("no microphone");
			}
			super.prepare();
		}

		@Implementation
		protected void stop() {
			if (getState() != STATE_RECORDING) {
				throw new IllegalStateException("not recording");
			}
			super.stop();
		}
	}

	private String updatePackage(String path, String key) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppInterface.call("update_package", "{\"url\":\"" + url(path) + "\",\"key\":\"" + key + "\"}", "k");
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(ServicePackageUpdate.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(ServicePackageUpdate.class, started).create().startCommand(0, 1);
		assertTrue(waitFor(() -> received("update_package", key) != null));
		return received("update_package", key);
	}

	@Test
	public void updatePackageDownloadsTheApkAndStartsItsInstall() throws Exception {
		File apk = new File(AppConfig.EXTERNAL_CACHE_DIR + "update.apk");
		assertEquals(apk.getAbsolutePath(), updatePackage("/game-2.apk", "u1"));
		assertEquals("apk bytes", new String(Files.readAllBytes(apk.toPath())));
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());

		assertEquals("", updatePackage("/missing.apk", "u2"));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void localNotificationShowsAfterItsDelayAndClearCancelsAll() throws Exception {
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		AppInterface.call("agent_create_local_notification", "{\"id\":\"7\",\"title\":\"Energy\",\"content\":\"full\",\"delay\":\"60\"}", "k");
		drainScriptThread();
		assertEquals(0, shadowOf(nm).size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("Energy", shadowOf(shadowOf(nm).getNotification(7)).getContentTitle());

		AppInterface.call("agent_create_local_notification", "{\"id\":\"8\",\"title\":\"t\",\"content\":\"c\",\"delay\":\"60\"}", "k");
		AppInterface.call("agent_clear_all_notification", "", "k");
		drainScriptThread();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
		assertEquals(0, shadowOf(nm).size());

		activity.is_open_jpush = false;
		AppInterface.call("agent_create_local_notification", "{\"id\":\"9\",\"title\":\"t\",\"content\":\"c\",\"delay\":\"0\"}", "k");
		drainScriptThread();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, shadowOf(nm).size());
	}
}
