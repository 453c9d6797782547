package com.lorlarix.dxy.ewan.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountlyHandlersTest extends GameShellTestBase {

	private JSONObject report(int n) throws Exception {
		assertTrue(waitFor(() -> requests.size() > n));
		assertTrue(requests.get(n).startsWith("/report "));
		return new JSONObject(requests.get(n).substring(8));
	}

	@Test
	public void keptLinesStayInLimitsReachReportsAndUploadAfterTheDelay() throws Exception {
		AppInterface.call("countly_clear_data", "", "");
		AppInterface.call("countly_set_report_url", url("/report"), "");
		AppInterface.call("countly_set_size_limit", "40", "");
		AppInterface.call("countly_set_file_limit", "2", "");
		AppInterface.call("countly_set_push_delay", "2", "");
		AppInterface.call("countly_enable_log", "false", "");
		AppInterface.call("countly_log_info", "hidden", "");
		AppInterface.call("countly_enable_log", "true", "");
		AppInterface.call("countly_log_info", "a1", "");
		AppInterface.call("countly_log_step", "b2", "");
		AppInterface.call("countly_log_warn", "c3", "");

		AppInterface.call("countly_script_error", "stack trace", "attempt to index nil");
		JSONObject r = report(0);
		assertEquals("script_error", r.getString("type"));
		assertEquals("attempt to index nil", r.getString("key"));
		assertEquals("stack trace", r.getString("message"));
		String log = r.getString("log");
		assertTrue(log.contains("[STEP] b2\n") && log.contains("[WARN] c3\n"));
		assertFalse(log.contains("a1") || log.contains("hidden"));

		AppInterface.call("countly_clear_data", "", "");
		AppInterface.call("countly_native_crash", "SIGSEGV", "libgame.so");
		r = report(1);
		assertEquals("native_crash", r.getString("type"));
		assertEquals("SIGSEGV", r.getString("message"));
		assertEquals("", r.getString("log"));

		AppInterface.call("countly_set_upload_url", url("/upload"), "");
		AppInterface.call("countly_log_info", "d4", "");
		Thread.sleep(500);
		assertEquals(2, requests.size());
		assertTrue(waitFor(() -> requests.size() == 3));
		assertTrue(requests.get(2).startsWith("/upload ") && requests.get(2).endsWith("[INFO] d4\n"));
		AppInterface.call("countly_script_error", "t", "k");
		assertEquals("", report(3).getString("log"));
	}
}
