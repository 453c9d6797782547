package com.renbedor.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.renbedor.sdk.advertise.AdvertiseManager;
import com.renbedor.sdk.advertise.AdvertiseManager.InitState;
import com.renbedor.sdk.download.DownloadManager;
import com.renbedor.sdk.log.Md5Util;
import com.renbedor.sdk.log.PrefsHelper;
import com.renbedor.sdk.log.StorageUtil;
import com.renbedor.sdk.open.Advertise;
import com.renbedor.sdk.open.AdvertiseCode;
import com.renbedor.sdk.open.AdvertiseItem;
import com.renbedor.sdk.open.CwAdsSdkApi;
import com.renbedor.sdk.service.ServiceDownloader;
import com.renbedor.sdk.stub.AdServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
    private static final long APP_ID = 7001;
    private static final String KEY = "key-7001";
    private AdServerStandIn server;
    private Application app;
    private NotificationManager nm;
    private String oldHost, oldPort;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        nm = app.getSystemService(NotificationManager.class);
        server = new AdServerStandIn(APP_ID, KEY);
        server.start();
        oldHost = System.getProperty("http.proxyHost");
        oldPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        AdvertiseManager.reset();
        AdvertiseManager.adRequestUrl = AdvertiseManager.reportUrl = null;
        setNetwork(ConnectivityManager.TYPE_WIFI, 0);
    }

    @After
    public void tearDown() {
        server.stop();
        restore("http.proxyHost", oldHost);
        restore("http.proxyPort", oldPort);
    }

    private static void restore(String key, String value) {
        if (value == null) System.clearProperty(key); else System.setProperty(key, value);
    }

    private void setNetwork(int type, int subType) {
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, subType, true, NetworkInfo.State.CONNECTED);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
    }

    private void waitFor(String what, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void idleFor(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        waitFor("", () -> System.currentTimeMillis() >= end);
    }

    private void initSdk() throws Exception {
        AdvertiseManager.init(app, APP_ID, KEY, "1.0", true);
        waitFor("init", () -> AdvertiseManager.initState == InitState.INITIALIZED);
    }

    private List<AdvertiseItem> loadCustomItems() throws Exception {
        Map<String, Advertise> got = new HashMap<>();
        AdvertiseManager.loadCustomAd(app, a -> got.put("custom", a));
        waitFor("custom ads", () -> got.containsKey("custom"));
        return got.get("custom").getItems();
    }

    private Intent nextInstall() throws Exception {
        Intent[] started = new Intent[1];
        waitFor("install intent", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, started[0].getAction());
        assertEquals("application/vnd.android.package-archive", started[0].getType());
        return started[0];
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), ri);
    }

    @Test
    public void pushInitialisesPreparesAndShowsPushedAds() throws Exception {
        CwAdsSdkApi.push(app, APP_ID, KEY, "uc", false);
        waitFor("pushed ads shown", () -> shadowOf(nm).getAllNotifications().size() == 3
                && server.received(200010).size() == 3);
        assertEquals("http://sdk.adserver.example/adversdk", AdvertiseManager.baseUrl);
        assertEquals(AdServerStandIn.AD_REQUEST_URL, AdvertiseManager.adRequestUrl);
        assertEquals(AdServerStandIn.REPORT_URL, AdvertiseManager.reportUrl);
        assertEquals(Long.valueOf(5001), PrefsHelper.getPrefs(app).getValue("userid", 0L));
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.cwmob.action.sdk.ready".equals(i.getAction())));
        assertEquals(1, server.received(200006).size());
        Notification n = shadowOf(nm).getNotification(101);
        assertEquals("Star Farm", shadowOf(n).getContentTitle().toString());
        assertNotNull("no channel: Android 8.0+ drops it", n.getChannelId());
        assertNotNull(nm.getNotificationChannel(n.getChannelId()));
        n.contentIntent.send(); // the user taps the pushed ad: click report, then the app's download
        assertEquals(AdServerStandIn.APK_SIZE, new File(nextInstall().getData().getPath()).length());
        assertEquals("101", server.received(200011).get(0).get("advertiseid"));
        // popup (9) is opened and prepared: fetched right after init
        waitFor("popup prepared", () -> AdvertiseManager.getPopupAd(app) != null);
        assertEquals(1, server.received(200009).size());
    }

    @Test
    public void initWaitsForNetworkAndFailsOnWrongKey() throws Exception {
        Boolean[] result = new Boolean[1];
        AdvertiseManager.initSdk(app, APP_ID, "wrong", "1.0", false, ok -> result[0] = ok);
        waitFor("init answer", () -> result[0] != null);
        assertFalse(result[0]);
        assertEquals(InitState.NOT_INITIALIZED, AdvertiseManager.initState);
        assertEquals(Long.valueOf(0), PrefsHelper.getPrefs(app).getValue("userid", 0L));

        setNetwork(-1, 0);
        AdvertiseManager.init(app, APP_ID, KEY, "1.0", false);
        idleFor(300);
        assertTrue(server.received.isEmpty());
        setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("init after network", () -> AdvertiseManager.initState == InitState.INITIALIZED);
        assertEquals("3G", server.received(200001).get(0).get("connectiontype"));
    }

    @Test
    public void loadAdsWaitForInitLeaveOutInstalledAndCacheImages() throws Exception {
        server.openAdTypes = "1|4|8|9|10|11"; // no book ads
        install("com.example.seaquest");
        Map<String, Advertise> got = new HashMap<>();
        AdvertiseManager.loadBannerAd(app, false, a -> got.put("banner", a));
        idleFor(100);
        assertTrue(got.isEmpty());
        initSdk();
        waitFor("banner after init", () -> got.containsKey("banner"));
        List<AdvertiseItem> banner = got.get("banner").getItems();
        assertEquals(2, banner.size());
        assertEquals("com.example.wordtiles", banner.get(1).getAppPackageName());
        File cache = AdvertiseManager.getCacheDir(app);
        waitFor("images cached", () -> banner.stream().allMatch(i -> new File(cache, Md5Util.md5(i.getImageUrl())).length() > 0
                && new File(cache, Md5Util.md5(i.getAppLogoUrl())).length() > 0));

        AdvertiseManager.loadPopupAd(app, a -> got.put("popup", a));
        AdvertiseManager.loadPhotoAd(app, a -> got.put("photo", a));
        AdvertiseManager.loadCustomAd(app, a -> got.put("custom", a));
        AdvertiseManager.loadWeiboAd(app, a -> got.put("weibo", a));
        AdvertiseManager.loadBookAd(app, a -> got.put("book", a));
        assertTrue(got.containsKey("book"));
        assertNull(got.get("book"));
        assertNull(AdvertiseManager.getExitAd(app));
        waitFor("all ads", () -> got.size() == 6 && AdvertiseManager.getExitAd(app) != null);
        for (String type : new String[]{"popup", "photo", "custom", "weibo"}) {
            assertEquals(type, 2, got.get(type).getItems().size());
        }
        assertSame(got.get("popup"), AdvertiseManager.getPopupAd(app));
        assertSame(got.get("photo"), AdvertiseManager.getPhotoAd(app));
        assertEquals(3, AdvertiseManager.getExitAd(app).getItems().size());
        assertEquals(2, AdvertiseManager.getPopupBorderStyle());
    }

    @Test
    public void reportsReachServerAfterInitAndMarkTheItem() throws Exception {
        AdvertiseItem blank = new AdvertiseItem();
        AdvertiseManager.reportView(app, blank);
        initSdk();
        List<AdvertiseItem> items = loadCustomItems();
        AdvertiseItem item = items.get(0);
        AdvertiseManager.reportView(app, item);
        AdvertiseManager.reportClick(app, item);
        AdvertiseManager.reportDownload(app, item);
        AdvertiseManager.reportDownloadFinished(app, item);
        AdvertiseManager.reportInstall(app, item);
        AdvertiseManager.reportActivate(app, item);
        waitFor("reports", () -> item.isViewReported() && item.isClickReported() && item.isDownloadReported()
                && item.isInstallReported() && item.isActivateReported());
        for (int p : new int[]{200010, 200011, 200012, 200017, 200013, 200014}) {
            assertEquals(1, server.received(p).size());
            Map<String, String> r = server.received(p).get(0);
            assertEquals("101", r.get("advertiseid"));
            assertEquals("com.example.starfarm", r.get("adpackagename"));
        }
        assertFalse(blank.isViewReported());
    }

    @Test
    public void downloadFetchesApkInstallsReportsAndOpensInstalledApp() throws Exception {
        initSdk();
        AdvertiseItem item = loadCustomItems().get(0);
        DownloadManager dm = DownloadManager.getInstance(app);
        int[] code = {0};
        int id = dm.download(item, null, true, (c, msg) -> code[0] = c);
        assertEquals(AdvertiseCode.ADVERTISE_CREATE_REQUEST, code[0]);
        assertEquals(id, dm.downloadOrOpen(item));
        File apk = new File(nextInstall().getData().getPath());
        assertEquals(new File(StorageUtil.getStorageDir(app), "apk_download").getPath(), apk.getParent());
        assertEquals(AdServerStandIn.APK_SIZE, apk.length());
        waitFor("download reports", () -> server.received(200012).size() == 1 && server.received(200017).size() == 1);

        install(item.getAppPackageName());
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + item.getAppPackageName())));
        waitFor("install reports", () -> server.received(200013).size() == 1 && server.received(200014).size() == 1);
        assertEquals(0, dm.download(item, null, true, (c, msg) -> code[0] = c));
        assertEquals(AdvertiseCode.ADVERTISE_APP_EXIST, code[0]);
        assertEquals(item.getAppPackageName(), shadowOf(app).getNextStartedActivity().getPackage());
    }

    @Test
    public void downloadPausesResumesCancelsAndGoesThroughServiceOffWifi() throws Exception {
        initSdk();
        List<AdvertiseItem> items = loadCustomItems();
        DownloadManager dm = DownloadManager.getInstance(app);
        File target = new File(app.getCacheDir(), "a/first.apk");
        int id = dm.downloadToFile(items.get(0), target.getPath());
        dm.pause(id);
        idleFor(400);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(target.length() < AdServerStandIn.APK_SIZE);
        assertNotNull(shadowOf(nm).getNotification(id));
        dm.resume(id);
        assertEquals(target.getPath(), nextInstall().getData().getPath());
        assertEquals(AdServerStandIn.APK_SIZE, target.length());

        File second = new File(app.getCacheDir(), "second.apk");
        int id2 = dm.downloadToFile(items.get(1), second.getPath());
        dm.cancel(id2);
        idleFor(400);
        assertFalse(second.exists());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNotEquals(id2, dm.downloadToFile(items.get(1), second.getPath())); // asked again after the cancel
        assertEquals(second.getPath(), nextInstall().getData().getPath());

        setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
        assertEquals(0, dm.downloadOrOpen(items.get(2)));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ServiceDownloader.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(ServiceDownloader.class, service).create().startCommand(0, 1);
        assertTrue(nextInstall().getData().getPath().endsWith(Md5Util.md5(items.get(2).getDownloadUrl()) + ".apk"));
    }
}
