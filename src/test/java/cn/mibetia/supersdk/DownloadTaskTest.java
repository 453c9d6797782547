package cn.mibetia.supersdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.mibetia.supersdk.common.AppConfig;
import cn.mibetia.supersdk.core.DownloadHelper;
import cn.mibetia.supersdk.model.DownloadInfo;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
	private final List<Integer> whats = new CopyOnWriteArrayList<Integer>();
	private final List<DownloadInfo> infos = new CopyOnWriteArrayList<DownloadInfo>();

	private DownloadInfo start(String url) {
		whats.clear();
		infos.clear();
		DownloadInfo info = new DownloadInfo();
		info.setDownloadUrl(url);
		DownloadHelper.getInstance().download(info, org.robolectric.RuntimeEnvironment.getApplication());
		return info;
	}

	@Test
	public void updateDownloadIsCancelledThenResumed() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SdkTestSupport sdk = new SdkTestSupport();
		sdk.start();
		try {
			byte[] apk = new byte[800 * 1024];
			new Random(5).nextBytes(apk);
			sdk.server.putFile("game.apk", apk);
			sdk.server.setDownloadDelay(30);
			File file = new File(AppConfig.DOWNLOAD_DIR, "game.apk");
			file.delete();
			DownloadHelper.getInstance().addHandler(new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					whats.add(msg.what);
					infos.add((DownloadInfo) msg.obj);
				}
			});
			String url = "http://127.0.0.1:" + sdk.server.getPort() + "/download/game.apk";

			start(url);
			SdkTestSupport.await(() -> whats.contains(49));
			assertTrue(infos.get(0).getCurrentSize() > 0);
			DownloadHelper.getInstance().cancelDownload(null);
			SdkTestSupport.await(() -> whats.contains(54));
			long partial = file.length();
			assertTrue(partial > 0 && partial < apk.length);

			sdk.server.setDownloadDelay(0);
			start(url);
			SdkTestSupport.await(() -> whats.contains(50));
			assertEquals("bytes=" + partial + "-", sdk.server.getLastRange());
			assertEquals("game.apk", infos.get(infos.size() - 1).getName());
			assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

			start("http://127.0.0.1:" + sdk.server.getPort() + "/download/missing.apk");
			SdkTestSupport.await(() -> whats.contains(54));
			assertEquals(54, (int) whats.get(0));

			Files.write(file.toPath(), Arrays.copyOf(apk, 1000));
			HttpServer whole = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0); // ignores Range
			whole.createContext("/", ex -> {
				ex.sendResponseHeaders(200, apk.length);
				ex.getResponseBody().write(apk);
				ex.close();
			});
			whole.start();
			try {
				start("http://127.0.0.1:" + whole.getAddress().getPort() + "/game.apk");
				SdkTestSupport.await(() -> whats.contains(50));
				assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
			} finally {
				whole.stop(0);
			}
		} finally {
			new File(AppConfig.DOWNLOAD_DIR, "game.apk").delete();
			sdk.stop();
		}
	}
}
