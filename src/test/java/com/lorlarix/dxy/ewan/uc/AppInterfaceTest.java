package com.lorlarix.dxy.ewan.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Debug;
import android.app.ActivityManager;
import android.os.Looper;
import android.content.DialogInterface;

import com.lorlarix.dxy.ewan.engine.ScriptEngine;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetAddress;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppInterfaceTest.DeviceMemory.class)
public class AppInterfaceTest extends GameShellTestBase {
	/** The README's start command: the launcher starts the game and the script's calls are answered. */
	@Test
	public void startsAndAnswersTheScript() throws Exception {
		assertTrue(activity.getIntent().hasCategory(Intent.CATEGORY_LAUNCHER));
		for (String fun : new String[] { "get_package_info", "get_net_state", "get_battery_level", "get_mem_status" }) {
			System.out.println("script -> " + fun + ": " + AppInterface.call(fun, "", ""));
		}
		assertEquals("true", AppInterface.call("test", "get_net_state", ""));
		assertEquals("true", AppInterface.call("test", "agent_logout", ""));
		assertEquals("false", AppInterface.call("test", "no_such_function", ""));
		assertEquals("", AppInterface.call("no_such_function", "", ""));
	}

	/** The device's answer for the game's process, which Robolectric's host does not give. */
	@Implements(ActivityManager.class)
	public static class DeviceMemory extends ShadowActivityManager {
		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			Debug.MemoryInfo info = new Debug.MemoryInfo();
			info.dalvikPss = 300;
			info.dalvikSharedDirty = 20;
			info.dalvikPrivateDirty = 100;
			return new Debug.MemoryInfo[] { info };
		}
	}

	@Test
	public void deviceQueries() throws Exception {
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
		battery.putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 80);
		activity.sendBroadcast(battery);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("50", AppInterface.call("get_battery_level", "", ""));

		String ip = AppInterface.call("get_ip_address", "", "");
		assertTrue(ip.isEmpty() || !InetAddress.getByName(ip.replaceAll("%.*", "")).isLoopbackAddress());

		JSONObject mem = new JSONObject(AppInterface.call("get_mem_status", "", ""));
		assertEquals(300, mem.getInt("pss"));
		assertEquals(20, mem.getInt("rss"));
		assertEquals(100, mem.getInt("uss"));

		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals("1", AppInterface.call("get_net_state", "", ""));
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals("2", AppInterface.call("get_net_state", "", ""));
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("0", AppInterface.call("get_net_state", "", ""));

		JSONObject info = new JSONObject(AppInterface.call("get_package_info", "", ""));
		assertEquals(1, info.getInt("version"));
		assertEquals("1.0", info.getString("vername"));
		assertEquals("uc", info.getJSONObject("config").getString("channel"));
	}

	@Test
	public void clipboardAndUrl() {
		AppInterface.call("copy_to_clipboard", "invite code 42", "");
		shadowOf(Looper.getMainLooper()).idle();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("invite code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		AppInterface.call("open_url", "http://game.example/news", "");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://game.example/news", view.getDataString());
	}

	@Test
	public void alertDialogAnswersTheScript() throws Exception {
		String[][] presses = { { "positive", "" + DialogInterface.BUTTON_POSITIVE },
				{ "negative", "" + DialogInterface.BUTTON_NEGATIVE }, { "neutral", "" + DialogInterface.BUTTON_NEUTRAL },
				{ "cancel", null } };
		for (String[] press : presses) {
			AppInterface.call("open_alert_dialog",
					"{\"title\":\"Quit\",\"message\":\"Leave?\",\"positive\":\"Yes\",\"negative\":\"No\",\"neutral\":\"Later\"}",
					"k1");
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			assertEquals("Leave?", shadowOf(dialog).getMessage().toString());
			assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
			int count = ScriptEngine.received().size();
			if (press[1] == null) {
				dialog.cancel();
			} else {
				dialog.getButton(Integer.parseInt(press[1])).performClick();
			}
			assertTrue(waitFor(() -> ScriptEngine.received().size() > count));
			List<String[]> all = ScriptEngine.received();
			String[] got = all.get(all.size() - 1);
			assertEquals("open_alert_dialog", got[0]);
			assertEquals("k1", got[1]);
			assertEquals(press[0], got[2]);
			assertFalse(dialog.isShowing());
		}

		ShadowDialog.reset();
		AppInterface.call("open_alert_dialog", "{\"message\":\"no title\"}", "k2");
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void restartGameSetsTheFlag() {
		AppActivity.restart_game_switch_tf = false;
		AppInterface.call("agent_restart_game", "", "");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(AppActivity.restart_game_switch_tf);
		assertEquals("", AppInterface.call("agent_logout", "", ""));
	}
}
