/*
 * Manages an ad SDK's whole lifecycle through static state shared by every caller. init checks the
 * network and posts a main-looper task that keeps calling initSdk until the init response arrives;
 * it then prefetches each ad type that is both required and prepared. If the device is offline,
 * init registers a connectivity receiver that calls init again. Each load/get method returns the
 * cached Advertise for its type or requests one, parking one pending listener that the response
 * callback fires and clears. Responses drop already-installed apps and preload images, and the
 * report methods send tracking events only after initSdk has stored the report URL.
 */
package com.renbedor.sdk.advertise;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;

import com.renbedor.sdk.download.DownloadManager;
import com.renbedor.sdk.image.ImageLoader;
import com.renbedor.sdk.log.AppUtil;
import com.renbedor.sdk.log.DeviceInfo;
import com.renbedor.sdk.log.FileLogger;
import com.renbedor.sdk.log.Logger;
import com.renbedor.sdk.log.NetworkUtil;
import com.renbedor.sdk.log.PrefsHelper;
import com.renbedor.sdk.log.SdkStarter;
import com.renbedor.sdk.log.StorageUtil;
import com.renbedor.sdk.log.StringUtil;
import com.renbedor.sdk.model.AdTypeConfig;
import com.renbedor.sdk.model.InitResponse;
import com.renbedor.sdk.model.PushListener;
import com.renbedor.sdk.model.PushResponse;
import com.renbedor.sdk.open.Advertise;
import com.renbedor.sdk.open.AdvertiseDataListener;
import com.renbedor.sdk.open.AdvertiseItem;
import com.renbedor.sdk.request.ReportResponse;
import com.renbedor.sdk.request.RequestFactory;
import com.renbedor.sdk.request.RequestSender;
import com.renbedor.sdk.request.ResponseCallback;

import java.io.File;
import java.util.Iterator;

public class AdvertiseManager {
    private static final String TAG = AdvertiseManager.class.getSimpleName();

    /**
     * Matches the length of REQUEST_INTERVALS, so the retry loop stops before it indexes past the
     * array.
     */
    private static final int MAX_REQUEST_COUNT = 4;

    public enum InitState {
        NOT_INITIALIZED, INITIALIZING, INITIALIZED
    }

    public enum ServerEnvironment {
        TEST_ENVIRONMENT, // 测试环境
        DEV_ENVIRONMENT,  // 开发环境
        PUBLIC_ENVIRONMENT // 正式环境
    }

    /**
     * Moves from NOT_INITIALIZED to INITIALIZING when initSdk sends its request. It moves to
     * INITIALIZED only on a status-200 init response, and falls back to NOT_INITIALIZED on any
     * other response.
     */
    public static InitState initState = InitState.NOT_INITIALIZED;

    /**
     * Registered only while init finds no network, and only once while this field is non-null; the
     * init success path unregisters it.
     */
    private static NetworkReceiver networkReceiver;

    /**
     * Read only when devMode is true; in release mode initSdk always picks the public base URL.
     */
    public static ServerEnvironment environment = ServerEnvironment.TEST_ENVIRONMENT;

    /**
     * Delay before each retry of the init loop, indexed by requestIndex. Starting at index 0, runs
     * happen at minute 0, 1, 3, 8 and 18, and the run at minute 18 stops the loop.
     */
    private static final int[] REQUEST_INTERVALS = new int[]{1, 2, 5, 10}; // 以分钟为单位
    /**
     * Shared by every loop that init starts, and reset to 0 by each init call that finds a
     * network.
     */
    private static int requestIndex = 0;

    /**
     * Non-null only after a successful init response; needsAdRequest and the retry loop treat null
     * as "not initialized yet".
     */
    private static InitResponse initData;

    private static long appId;
    private static String signKey;
    private static String appVersion;
    private static boolean devMode;

    public static String baseUrl;
    public static String adRequestUrl;
    public static String reportUrl;

    /**
     * Created by initCacheDir or lazily by getCacheDir under the storage directory that
     * StorageUtil returns.
     */
    private static File cacheDir;

    private static Advertise bannerAd;
    private static Advertise popupAd;
    private static Advertise exitAd;
    private static Advertise customAd;
    private static Advertise photoAd;
    private static Advertise weiboAd;
    private static Advertise bookAd;

    /**
     * Holds the required and prepared flags per numeric ad type. It is null until
     * applyAdTypeConfig or updateAdType builds it, and reset() clears it again, so the next
     * updateAdType rebuilds it from preferences.
     */
    private static AdTypeConfig adTypes = null;

    /**
     * These style values stay 0 until a photo, exit or popup response carries its own value.
     */
    private static int photoEnterStyle = 0;
    private static int exitBorderStyle = 0;
    private static int popupBorderStyle = 0;

    public static int getPhotoEnterStyle() {
        return photoEnterStyle;
    }

    public static int getExitBorderStyle() {
        return exitBorderStyle;
    }

    public static int getPopupBorderStyle() {
        return popupBorderStyle;
    }

    public static AdTypeConfig getAdTypes() {
        return adTypes;
    }

    /**
     * Parses pipe-separated type ids from the server and from preferences into adTypes. For
     * example, openAdType "1|9" marks types 1 and 9 as required, and prepareAdType "9" then marks
     * type 9 as prepared. A non-numeric entry makes Integer.valueOf throw NumberFormatException.
     */
    private static void applyAdTypeConfig(String openAdType, String prepareAdType) {
        Logger.warn("===>ad types = " + openAdType);
        Logger.warn("===>ad prepare states = " + prepareAdType);
        // Builds the config on first use even when both arguments are empty, so callers such as
        // init can rely on adTypes being non-null afterwards.
        if (adTypes == null) {
            // ad type ids 1..11
            adTypes = new AdTypeConfig(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11);
        }

        if (openAdType != null && openAdType.length() > 0) {
            String[] adTypeArr = openAdType.split("\\|");
            for (String str : adTypeArr) {
                Integer type = Integer.valueOf(str);
                adTypes.setRequired(type, true);
            }
        } else {
            // With no open types, the prepared list is ignored too; the flags keep whatever state
            // they already had.
            return;
        }

        if (prepareAdType != null && prepareAdType.length() > 0) {
            String[] prepareAdTypeArr = prepareAdType.split("\\|");
            for (String str : prepareAdTypeArr) {
                Integer type = Integer.valueOf(str);
                adTypes.setPrepared(type, true);
            }
        }
    }

    /**
     * Tells the retry loop whether to run again. It returns true while the SDK is not initialized,
     * or while any of the seven cached ad slots is empty although its type is both required and
     * prepared. It only reaches adTypes after initState and initData pass, and init has built
     * adTypes by then.
     */
    private static boolean needsAdRequest() {
        return
                initState != InitState.INITIALIZED ||
                        initData == null ||
                        ((bannerAd == null) && adTypes.isRequired(1) && adTypes.isPrepared(1)) ||
                        ((popupAd == null) && adTypes.isRequired(9) && adTypes.isPrepared(9)) ||
                        ((exitAd == null) && adTypes.isRequired(8) && adTypes.isPrepared(8)) ||
                        ((bookAd == null) && adTypes.isRequired(5) && adTypes.isPrepared(5)) ||
                        ((customAd == null) && adTypes.isRequired(10) && adTypes.isPrepared(10)) ||
                        ((weiboAd == null) && adTypes.isRequired(4) && adTypes.isPrepared(4)) ||
                        ((photoAd == null) && adTypes.isRequired(11) && adTypes.isPrepared(11));
    }

    /**
     * Also refreshes the file logger's write flag before preparing the image cache directory.
     */
    public static void initCacheDir(Context context) {
        FileLogger.updateWriteFlag(context);
        cacheDir = new File(StorageUtil.getStorageDir(context), "/.cwad/");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // Checked again after mkdirs, because mkdirs can fail; the outcome is only logged, so
        // callers still receive a File that may not exist.
        if (cacheDir.exists()) {
            Logger.warn("=========>图片缓存文件夹准备成功 DIR =" + cacheDir.getPath());
        } else {
            Logger.warn("=========>图片缓存文件夹准备失败");
        }
    }

    /**
     * 初始化
     *
     * @param devMode   true：调试模式  false：正式模式
     */
    public static void init(final Context context, final long appId, final String signKey, final String version, final boolean devMode) {
        // The cache directory and network type are handled first; only the type codes 0 to 3 are
        // logged, and any other code passes silently.
        initCacheDir(context);
        int netType = NetworkUtil.getNetworkType(context);
        if (netType == 0) {
            Logger.warn("=================>当前网络不可用");
        } else if (netType == 1) {
            Logger.warn("=================>当前为2G网络");
        } else if (netType == 2) {
            Logger.warn("=================>当前为3G网络");
        } else if (netType == 3) {
            Logger.warn("=================>当前为Wifi网络");
        }

        SdkStarter.start(context);

        Logger.warn("=====>SDK init!");
        AdvertiseManager.appId = appId;
        AdvertiseManager.signKey = signKey;
        AdvertiseManager.appVersion = version;
        AdvertiseManager.devMode = devMode;

        // With null arguments this only ensures adTypes exists, because applyAdTypeConfig returns
        // before touching any flags.
        applyAdTypeConfig(null, null);

        // Offline devices skip the retry loop entirely and rely on NetworkReceiver to call init
        // again once connectivity returns.
        if (DeviceInfo.isNetworkAvailable(context)) {
            requestIndex = 0;
            // Runs on the main looper, so every retry and every prepareAds call from this loop
            // happens on the UI thread.
            final Handler handler = new Handler(context.getMainLooper());
            Runnable updateThread = new Runnable() {
                @Override
                public void run() {
                    // Each run re-checks the state, so the loop ends as soon as init has succeeded
                    // and every required and prepared slot is filled.
                    if (needsAdRequest()) {
                        Logger.warn("=================>requestIndex = " + requestIndex);
                        if (requestIndex < MAX_REQUEST_COUNT) {
                            // After a successful init, later runs only refill empty ad slots
                            // instead of calling initSdk again.
                            if (initState == InitState.INITIALIZED && initData != null) {
                                Logger.warn("==========>Advertise preparet...........");
                                prepareAds(context);
                            } else {
                                Logger.warn("==========>SDK init...........");
                                // initSdk returns without any callback while a request is already
                                // in flight, so a retry that lands during INITIALIZING only
                                // reschedules itself.
                                initSdk(context, appId, signKey, version, devMode, new InitListener() {
                                    @Override
                                    public void onInitFinished(boolean initialized) {
                                        if (initialized) {
                                            Logger.warn("==========>SDK init successful...........");
                                            // Other components can listen for this action to learn
                                            // that init succeeded, before the prepared ads are
                                            // fetched.
                                            context.sendBroadcast(new Intent("com.cwmob.action.sdk.ready"));
                                            prepareAds(context);
                                        }
                                    }
                                });
                            }
                            Logger.warn("======================>times = " + REQUEST_INTERVALS[requestIndex] * 60 * 1000);
                            // The interval is converted from minutes to milliseconds; for index 2
                            // the next run comes 5 * 60 * 1000 = 300000 ms later. requestIndex is
                            // incremented after the post, so the next run reads the next interval.
                            handler.postDelayed(this, REQUEST_INTERVALS[requestIndex] * 60 * 1000);
                            requestIndex += 1;
                        } else {
                            Logger.warn("======================>request count max!!!");
                            // Once four attempts are used up the loop gives up, even if ads are
                            // still missing.
                            handler.removeCallbacks(this);
                        }
                    } else {
                        Logger.warn("======================>get ads data success!!!");
                        handler.removeCallbacks(this);
                    }
                }
            };
            handler.post(updateThread);
        } else {
            Logger.warn("==========>network error!");

            // The null check keeps a second offline init call from registering a second receiver.
            if (networkReceiver == null) {
                networkReceiver = new NetworkReceiver();
                context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }
    }

    /**
     * Performs the server handshake that yields the user id, the ad request and report URLs, and
     * the list of ad types the app may show. When the SDK is already initialized it reports
     * success at once. When a request is in flight (INITIALIZING) it does nothing, and
     * initListener is not called.
     */
    public static void initSdk(final Context context, final long appId, final String signKey, final String version, final boolean devMode, final InitListener initListener) {
        if (initState == InitState.INITIALIZED) {
            initListener.onInitFinished(true);
        }
        if (initState == InitState.NOT_INITIALIZED) {
            AdvertiseManager.appId = appId;
            AdvertiseManager.signKey = signKey;
            AdvertiseManager.appVersion = version;
            AdvertiseManager.devMode = devMode;
            // Set before the request is sent, so concurrent callers see INITIALIZING and do not
            // send a second init request.
            initState = InitState.INITIALIZING;

            // devMode with DEV_ENVIRONMENT uses the dev URL, devMode with any other environment
            // uses the test URL, and release mode always uses the public URL.
            if (devMode) {
                Logger.warn("=========>模式: 调试模式");
                if (environment == ServerEnvironment.DEV_ENVIRONMENT) {
                    Logger.warn("=========>环境: 开发环境");
                    baseUrl = "http://dev.sdk.adserver.example/AdvertiseSDK/adversdk";
                } else {
                    Logger.warn("=========>环境: 测试环境");
                    baseUrl = "http://test.sdk.adserver.example/AdvertiseSDK/adversdk";
                }
            } else {
                Logger.warn("=========>环境: 正式环境");
                baseUrl = "http://sdk.adserver.example/adversdk";
            }

            // Sends the user id saved by an earlier successful init, or 0 when none was stored.
            long id = PrefsHelper.getPrefs(context).getValue("userid", new Long[]{0L});
            RequestSender.send(RequestFactory.createInitRequest(context, appId, id, version, signKey), new ResponseCallback<InitResponse>() {
                @Override
                public void onSuccess(InitResponse initResponse) {
                    Logger.warn("初始化返回数据: " + initResponse);
                    if (initResponse != null && initResponse.getStatus() == 200) {

                        // Persists the server-assigned user id so later launches send it with the
                        // init request.
                        PrefsHelper.getPrefs(context).putValue("userid", Long.valueOf(initResponse.getUserId()));

                        initResponse.setAppId(appId);
                        initResponse.setAppVersion(version);
                        initResponse.setSignKey(signKey);

                        AdvertiseManager.initData = initResponse;

                        // The state changes before adTypes is updated, but both happen before
                        // initListener runs, so the listener's prepareAds call sees the new flags.
                        AdvertiseManager.initState = InitState.INITIALIZED;
                        AdvertiseManager.adRequestUrl = initResponse.getAdRequestUrl();
                        AdvertiseManager.reportUrl = initResponse.getReportUrl();
                        Logger.warn("===>广告请求地址: " + AdvertiseManager.adRequestUrl);
                        Logger.warn("===>上报数据地址: " + AdvertiseManager.reportUrl);

                        saveOpenAdType(context, AdvertiseManager.initData.getOpenAdTypes());

                        // A fixed prepared list of types 6 and 9 is merged into the stored list
                        // and applied together with the server's open types.
                        String test = "6|9";
                        savePrepareAdType(context, test);

                        applyAdTypeConfig(AdvertiseManager.initData.getOpenAdTypes(), test);

                        // Connectivity changes no longer need to retrigger init once it has
                        // succeeded.
                        if (networkReceiver != null) {
                            context.unregisterReceiver(networkReceiver);
                        }
                    } else {
                        // Reverting the state lets a later retry or network event call initSdk
                        // again.
                        AdvertiseManager.initState = InitState.NOT_INITIALIZED;
                    }
                    // Reports the final state, so the listener receives false for a null response
                    // or any status other than 200.
                    if (initListener != null) {
                        initListener.onInitFinished(AdvertiseManager.initState == InitState.INITIALIZED);
                    }
                }
            });
        }
    }

    /**
     * 展示上报
     */
    public static void reportView(final Context context, final AdvertiseItem advertiseItem) {
        // Each report method shares this guard and becomes a no-op until a successful init has set
        // reportUrl. The item's reported flag is set only after the server acknowledges the
        // request.
        if (advertiseItem == null || StringUtil.isEmpty(reportUrl)) {
            return;
        }
        RequestSender.send(RequestFactory.createShowReportRequest(context, advertiseItem), new ResponseCallback<ReportResponse>() {
            @Override
            public void onSuccess(ReportResponse reportResponse) {
                advertiseItem.setViewReported(true);
                Logger.warn(advertiseItem.getAppName() + " view reported.");
            }
        });
    }

    /**
     * 点击上报
     */
    public static void reportClick(final Context context, final AdvertiseItem advertiseItem) {
        if (advertiseItem == null || StringUtil.isEmpty(reportUrl)) {
            return;
        }
        RequestSender.send(RequestFactory.createClickReportRequest(context, advertiseItem), new ResponseCallback<ReportResponse>() {
            @Override
            public void onSuccess(ReportResponse reportResponse) {
                advertiseItem.setClickReported(true);
                Logger.warn(advertiseItem.getAppName() + " click reported.");
            }
        });
    }

    /**
     * 开始下载上报
     */
    public static void reportDownload(final Context context, final AdvertiseItem advertiseItem) {
        if (advertiseItem == null || StringUtil.isEmpty(reportUrl)) {
            return;
        }
        RequestSender.send(RequestFactory.createDownloadReportRequest(context, advertiseItem), new ResponseCallback<ReportResponse>() {
            @Override
            public void onSuccess(ReportResponse reportResponse) {
                advertiseItem.setDownloadReported(true);
                Logger.warn(advertiseItem.getAppName() + " download reported.");
            }
        });
    }

    /**
     * 完成下载上报
     */    public static void reportDownloadFinished(final Context context, final AdvertiseItem advertiseItem) {
        if (advertiseItem == null || StringUtil.isEmpty(reportUrl)) {
            return;
        }
        RequestSender.send(RequestFactory.createDownloadCompleteReportRequest(context, advertiseItem), new ResponseCallback<ReportResponse>() {
            @Override
            public void onSuccess(ReportResponse reportResponse) {
                // Sets the same download flag that reportDownload sets; no separate flag is kept
                // for the finished event.
                advertiseItem.setDownloadReported(true);
                Logger.warn(advertiseItem.getAppName() + " download finished reported.");
            }
        });
    }

    /**
     * 安装完成上报
     */
    public static void reportInstall(final Context context, final AdvertiseItem advertiseItem) {
        if (advertiseItem == null || StringUtil.isEmpty(reportUrl)) {
            return;
        }
        RequestSender.send(RequestFactory.createInstallReportRequest(context, advertiseItem), new ResponseCallback<ReportResponse>() {
            @Override
            public void onSuccess(ReportResponse reportResponse) {
                advertiseItem.setInstallReported(true);
                Logger.warn(advertiseItem.getAppName() + " install reported.");
            }
        });
    }

    /**
     * 成功激活上报
     */
    public static void reportActivate(final Context context, final AdvertiseItem item) {
        if (item == null || StringUtil.isEmpty(reportUrl)) {
            return;
        }
        RequestSender.send(RequestFactory.createActivateReportRequest(context, item), new ResponseCallback<ReportResponse>() {
            @Override
            public void onSuccess(ReportResponse reportResponse) {
                item.setActivateReported(true);
                Logger.warn(item.getAppName() + " activate reported.");
            }
        });
    }

    /**
     * Clears the cached ads, the type config and the init state, and destroys the download
     * manager. The URL fields, the pending listeners, requestIndex and cacheDir keep their values.
     * The receiver field is cleared without unregistering the receiver.
     */
    public static void reset() {
        initData = null;
        bannerAd = null;
        popupAd = null;
        exitAd = null;
        customAd = null;
        photoAd = null;
        weiboAd = null;
        bookAd = null;
        adTypes = null;
        networkReceiver = null;
        initState = InitState.NOT_INITIALIZED;
        DownloadManager.destroy();
    }

    public static InitResponse getInitData() {
        // Callers never receive null; before init succeeds they get an empty InitResponse.
        return initData != null ? initData : new InitResponse();
    }

    public static void loadBannerAd(final Context context, boolean refresh, final AdvertiseDataListener listener) {
        // Marks banner type 1 as prepared and persists that mark, so the retry loop and later
        // sessions prefetch the banner.
        updateAdType(context, 1, true);
        if (initState == InitState.INITIALIZED) {
            if (adTypes.isRequired(1)) {
                // Refresh always goes to the network; a non-refresh call is answered from the
                // cache when one exists.
                if (refresh) {
                    bannerListener = listener;
                    requestBannerAd(context, true);
                } else {
                    if (bannerAd != null) {
                        listener.onData(bannerAd);
                    } else {
                        bannerListener = listener;
                        requestBannerAd(context, false);
                    }
                }
            } else {
                Logger.info(TAG, "====>该应用没有下发BANNER广告需求标识！");
                listener.onData(null);
            }
        } else {
            // Before init the listener is parked and the stale cache dropped. Because type 1 is
            // now prepared, the prepareAds run after init requests the banner and delivers it to
            // this listener.
            bannerAd = null;
            bannerListener = listener;
        }
    }

    /**
     * Works like loadBannerAd for popup type 9 but has no refresh option.
     */
    public static void loadPopupAd(final Context context, AdvertiseDataListener listener) {
        updateAdType(context, 9, true);
        if (initState == InitState.INITIALIZED) {
            if (adTypes.isRequired(9)) {
                if (popupAd != null) {
                    listener.onData(popupAd);
                } else {
                    popupListener = listener;
                    requestPopupAd(context, false);
                }
            } else {
                Logger.info(TAG, "====>该应用没有下发插屏广告需求标识！");
                listener.onData(null);
            }
        } else {
            popupAd = null;
            popupListener = listener;
        }
    }

    /**
     * Synchronous variant: returns the cached popup or null. It starts a fetch when the cache is
     * empty, so a later call can succeed. Before init it returns null without requesting anything.
     */
    public static Advertise getPopupAd(final Context context) {
        Advertise result = null;
        updateAdType(context, 9, true);
        if (initState == InitState.INITIALIZED) {
            if (adTypes.isRequired(9)) {
                if (popupAd != null) {
                    result = popupAd;
                } else {
                    requestPopupAd(context, false);
                }
            } else {
                Logger.info(TAG, "====>该应用没有下发插屏广告需求标识！");
            }
        }
        return result;
    }

    public static Advertise getExitAd(final Context context) {
        Advertise result = null;
        updateAdType(context, 8, true);
        if (initState == InitState.INITIALIZED) {
            if (adTypes.isRequired(8)) {
                if (exitAd != null) {
                    result = exitAd;
                } else {
                    requestExitAd(context, false);
                }
            } else {
                Logger.info(TAG, "====>该应用没有下发退屏广告需求标识！");
            }
        }
        return result;
    }

    /**
     * Requests without the large image but with the logo; loadPhotoAd also preloads the image.
     */
    public static Advertise getPhotoAd(final Context context) {
        Advertise result = null;
        updateAdType(context, 11, true);
        if (initState == InitState.INITIALIZED) {
            if (adTypes.isRequired(11)) {
                if (photoAd != null) {
                    result = photoAd;
                } else {
                    requestPhotoAd(context, false, false, true);
                }
            } else {
                Logger.info(TAG, "====>该应用没有下发相册广告需求标识！");
            }
        }
        return result;
    }

    /**
     * Unlike getPhotoAd, the request made here preloads both the item image and the logo.
     */
    public static void loadPhotoAd(Context context, AdvertiseDataListener listener) {
        updateAdType(context, 11, true);
        if (initState == InitState.INITIALIZED) {
            if (adTypes.isRequired(11)) {
                if (photoAd != null) {
                    listener.onData(photoAd);
                } else {
                    photoListener = listener;
                    requestPhotoAd(context, false, true, true);
                }
            } else {
                Logger.info(TAG, "====>该应用没有下发相册广告需求标识！");
                listener.onData(null);
            }
        } else {
            photoAd = null;
            photoListener = listener;
        }
    }

    public static void loadCustomAd(Context context, AdvertiseDataListener listener) {
        updateAdType(context, 10, true);
        if (initState == InitState.INITIALIZED) {
            if (adTypes.isRequired(10)) {
                if (customAd != null) {
                    listener.onData(customAd);
                } else {
                    customListener = listener;
                    requestCustomAd(context, false);
                }
            } else {
                Logger.info(TAG, "====>该应用没有下发自定义广告需求标识！");
                listener.onData(null);
            }
        } else {
            customAd = null;
            customListener = listener;
        }
    }

    public static void loadWeiboAd(Context context, AdvertiseDataListener listener) {
        updateAdType(context, 4, true);
        if (initState == InitState.INITIALIZED) {
            if (adTypes.isRequired(4)) {
                if (weiboAd != null) {
                    listener.onData(weiboAd);
                } else {
                    weiboListener = listener;
                    requestWeiboAd(context, false);
                }
            } else {
                Logger.info(TAG, "====>该应用没有下发微博广告需求标识！");
                listener.onData(null);
            }
        } else {
            weiboAd = null;
            weiboListener = listener;
        }
    }

    public static void loadBookAd(Context context, AdvertiseDataListener listener) {
        updateAdType(context, 5, true);
        if (initState == InitState.INITIALIZED) {
            if (adTypes.isRequired(5)) {
                if (bookAd != null) {
                    listener.onData(bookAd);
                } else {
                    bookListener = listener;
                    requestBookAd(context, false);
                }
            } else {
                Logger.info(TAG, "====>该应用没有下发书库广告需求标识！");
                listener.onData(null);
            }
        } else {
            bookAd = null;
            bookListener = listener;
        }
    }


    /**
     * Lazily builds the same directory as initCacheDir, but skips the logger update and returns it
     * even if mkdirs failed.
     */
    public static File getCacheDir(Context context) {
        if (cacheDir == null) {
            cacheDir = new File(StorageUtil.getStorageDir(context), "/.cwad/");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        }
        return cacheDir;
    }

    /**
     * Issues a request for every ad type that is both required and prepared. adTypes must be
     * non-null, which init guarantees before this is reached. Types that already have a cached
     * result skip the network inside each request method.
     */
    public static void prepareAds(Context context) {
        if (adTypes.isRequired(1) && adTypes.isPrepared(1)) {
            requestBannerAd(context, false);
        }
        if (adTypes.isRequired(10) && adTypes.isPrepared(10)) {
            requestCustomAd(context, false);
        }
        if (adTypes.isRequired(4) && adTypes.isPrepared(4)) {
            requestWeiboAd(context, false);
        }
        if (adTypes.isRequired(11) && adTypes.isPrepared(11)) {
            requestPhotoAd(context, false, false, false);
        }
        if (adTypes.isRequired(9) && adTypes.isPrepared(9)) {
            requestPopupAd(context, false);
        }
        if (adTypes.isRequired(8) && adTypes.isPrepared(8)) {
            requestExitAd(context, false);
        }
        if (adTypes.isRequired(5) && adTypes.isPrepared(5)) {
            requestBookAd(context, false);
        }
    }

    /**
     * Each ad type keeps at most one pending listener, so a newer caller replaces an older one
     * before the response arrives. The exit ad has no listener and is read only through getExitAd.
     */
    private static AdvertiseDataListener bookListener = null;
    private static AdvertiseDataListener customListener = null;
    private static AdvertiseDataListener bannerListener = null;
    private static AdvertiseDataListener popupListener = null;
    private static AdvertiseDataListener photoListener = null;
    private static AdvertiseDataListener weiboListener = null;

    /**
     * Fetches the banner unless a non-refresh call finds it cached; in that case it broadcasts the
     * banner-ready action instead.
     */
    public static void requestBannerAd(final Context context, final boolean refresh) {
        if ((!refresh && bannerAd == null) ||
                refresh) {
            Logger.warn("=================>request banner data!");
            RequestSender.send(RequestFactory.createBannerRequest(context), new ResponseCallback<Advertise>() {
                @Override
                public void onSuccess(Advertise advertise) {
                    if (advertise != null && advertise.getStatus() == 200) {
                        Logger.warn("banner广告(去重前)：" + advertise);
                        Logger.warn("banner广告去重前条数：" + advertise.getItems().size());
                        // Drops items whose app is already installed, so the logged count after
                        // this call can be smaller than the count before it.
                        cacheAdAndFilterInstalled(context, advertise, true, true);
                        Logger.warn("banner广告(去重后)：" + advertise);
                        Logger.warn("banner广告去重后条数：" + advertise.getItems().size());
                        // On refresh, an empty result keeps the old banner and leaves the listener
                        // pending. A normal load stores the result even when it is empty.
                        if ((refresh && advertise.getItems().size() > 0) || !refresh) {
                            bannerAd = advertise;
                            if (bannerListener != null) {
                                bannerListener.onData(advertise);
                                bannerListener = null;
                            }
                        }
                    }
                }
            });
        } else {
            Logger.warn("=================>banner exist!");
            context.sendBroadcast(new Intent("com.cwmob.action.banner.ready"));
        }
    }

    /**
     * Follows the banner pattern for type 10 but preloads no images. Its cached branch hands
     * customAd to the pending listener without clearing it.
     */
    public static void requestCustomAd(final Context context, boolean refresh) {
        if ((!refresh && customAd == null) ||
                refresh) {
            Logger.warn("=================>request custom data!");
            RequestSender.send(RequestFactory.createCustomRequest(context), new ResponseCallback<Advertise>() {
                @Override
                public void onSuccess(Advertise advertise) {
                    if (advertise != null && advertise.getStatus() == 200) {
                        Logger.warn("custom广告(去重前)：" + advertise);
                        Logger.warn("custom广告去重前条数：" + advertise.getItems().size());
                        cacheAdAndFilterInstalled(context, advertise, false, false);
                        Logger.warn("custom广告(去重后)：" + advertise);
                        Logger.warn("custom广告去重后条数：" + advertise.getItems().size());
                        customAd = advertise;
                        if (customListener != null) {
                            customListener.onData(customAd);
                            customListener = null;
                        }
                    }
                }
            });
        } else {
            Logger.warn("=================>custom exist!");
            if (customListener != null) {
                customListener.onData(customAd);
            }
        }
    }

    public static void requestWeiboAd(final Context context, boolean refresh) {
        if ((!refresh && weiboAd == null) ||
                refresh) {
            Logger.warn("=================>request weibo data!");
            RequestSender.send(RequestFactory.createWeiboRequest(context), new ResponseCallback<Advertise>() {
                @Override
                public void onSuccess(Advertise advertise) {
                    if (advertise != null && advertise.getStatus() == 200) {
                        Logger.warn("weibo广告(去重前)：" + advertise);
                        Logger.warn("weibo广告去重前条数：" + advertise.getItems().size());
                        cacheAdAndFilterInstalled(context, advertise, false, false);
                        Logger.warn("weibo广告(去重后)：" + advertise);
                        Logger.warn("weibo广告去重后条数：" + advertise.getItems().size());
                        weiboAd = advertise;
                        if (weiboListener != null) {
                            weiboListener.onData(weiboAd);
                            weiboListener = null;
                        }
                    }
                }
            });
        } else {
            Logger.warn("=================>weibo exist!");
            if (weiboListener != null) {
                weiboListener.onData(weiboAd);
            }
        }
    }

    /**
     * loadImg and loadLogo choose which images are preloaded for each remaining item; the three
     * callers pass different combinations.
     */
    public static void requestPhotoAd(final Context context, boolean refresh, final boolean loadImg, final boolean loadLogo) {
        if ((!refresh && photoAd == null) ||
                refresh) {
            Logger.warn("=================>request photo data!");
            // RequestGuard allows one album request at a time for type 11; a second call returns
            // here without notifying photoListener.
            if (!RequestGuard.tryAcquire(11)) {
                Logger.warn("=================>正在请求相册广告");
                return;
            }
            RequestSender.send(RequestFactory.createAlbumRequest(context), new ResponseCallback<Advertise>() {
                @Override
                public void onSuccess(Advertise advertise) {
                    // The guard is released first so the next request can start whatever this
                    // response contains.
                    RequestGuard.release(11);
                    if (advertise != null && advertise.getStatus() == 200) {
                        photoEnterStyle = advertise.getEnterstyle();

                        Logger.warn("photo广告(去重前)：" + advertise);
                        Logger.warn("photo广告去重前条数：" + advertise.getItems().size());
                        cacheAdAndFilterInstalled(context, advertise, loadImg, loadLogo);
                        Logger.warn("photo广告(去重后)：" + advertise);
                        Logger.warn("photo广告去重后条数：" + advertise.getItems().size());
                        photoAd = advertise;
                        if (photoListener != null) {
                            photoListener.onData(photoAd);
                            photoListener = null;
                        }
                    } else if (photoListener != null) {
                        photoListener.onData(null);
                        photoListener = null;
                    }
                }
            });
        } else {
            Logger.warn("=================>photo exist!");
            context.sendBroadcast(new Intent("com.cwmob.action.photo.ready"));
        }
    }

    /**
     * The popup border style is read from each status-200 response before filtering, and images
     * and logos are preloaded.
     */
    public static void requestPopupAd(final Context context, boolean refresh) {
        if ((!refresh && popupAd == null) ||
                refresh) {
            Logger.warn("=================>request popup data!");
            RequestSender.send(RequestFactory.createInterstitialRequest(context), new ResponseCallback<Advertise>() {
                @Override
                public void onSuccess(Advertise popup) {
                    if (popup != null && popup.getStatus() == 200) {
                        popupBorderStyle = popup.getBorderstyle();

                        Logger.warn("popup广告(去重前)：" + popup);
                        Logger.warn("popup广告去重前条数：" + popup.getItems().size());
                        cacheAdAndFilterInstalled(context, popup, true, true);
                        Logger.warn("popup广告(去重后)：" + popup);
                        Logger.warn("popup广告去重后条数：" + popup.getItems().size());
                        popupAd = popup;
                        if (popupListener != null) {
                            popupListener.onData(popupAd);
                            popupListener = null;
                        }
                    }
                }
            });
        } else {
            Logger.warn("=================>popup exist!");
        }
    }

    /**
     * The exit ad uses RequestGuard for type 8 like the photo ad. It keeps installed apps in the
     * list and preloads every item's image and logo.
     */
    public static void requestExitAd(final Context context, boolean refresh) {
        if ((!refresh && exitAd == null) ||
                refresh) {
            Logger.warn("=================>request exitad data!");
            if (!RequestGuard.tryAcquire(8)) {
                Logger.warn("=================>正在请求退出广告");
                return;
            }
            RequestSender.send(RequestFactory.createExitScreenRequest(context), new ResponseCallback<Advertise>() {
                @Override
                public void onSuccess(Advertise adcontent) {
                    RequestGuard.release(8);
                    if (adcontent != null && adcontent.getStatus() == 200) {
                        exitBorderStyle = adcontent.getBorderstyle();

                        Logger.warn("exitad广告：" + adcontent);
                        Logger.warn("exitad广告条数：" + adcontent.getItems().size());
                        exitAd = adcontent;
                        // exitAd is assigned before images are queued, so getExitAd can return it
                        // while images are still loading.
                        cacheAllImages(context, exitAd, true, true);
                    }
                }
            });
        } else {
            Logger.warn("=================>exitad exist!");
        }
    }

    /**
     * Mirrors requestCustomAd for book type 5: no image preload, and a cached hit repeats delivery
     * to the pending listener.
     */
    public static void requestBookAd(final Context context, boolean refresh) {
        if ((!refresh && bookAd == null) ||
                refresh) {
            Logger.warn("=================>request book data!");
            RequestSender.send(RequestFactory.createBookstoreRequest(context), new ResponseCallback<Advertise>() {
                @Override
                public void onSuccess(Advertise adcontent) {
                    if (adcontent != null && adcontent.getStatus() == 200) {
                        Logger.warn("book广告(去重前)：" + adcontent);
                        Logger.warn("book广告去重前条数：" + adcontent.getItems().size());
                        cacheAdAndFilterInstalled(context, adcontent, false, false);
                        Logger.warn("book广告(去重后)：" + adcontent);
                        Logger.warn("book广告去重后条数：" + adcontent.getItems().size());
                        bookAd = adcontent;
                        if (bookListener != null) {
                            bookListener.onData(bookAd);
                            bookListener = null;
                        }
                    }
                }
            });
        } else {
            Logger.warn("=================>book exist!");
            if (bookListener != null) {
                bookListener.onData(bookAd);
            }
        }
    }

    /**
     * The push listener is called only for a status-200 response; other results are dropped
     * silently.
     */
    public static void registerPush(final Context context, final PushListener listener) {
        RequestSender.send(RequestFactory.createPushRequest(context), new ResponseCallback<PushResponse>() {
            @Override
            public void onSuccess(PushResponse push) {
                Logger.warn("推送返回数据:" + push);
                if (push != null && push.getStatus() == 200) {
                    listener.onPush(push);
                }
            }
        });
    }

    /**
     * Mutates the response in place through the iterator, so the cached Advertise never contains
     * apps that were installed at fetch time. Items that remain get their images queued.
     */
    private static void cacheAdAndFilterInstalled(final Context context, Advertise advertise, boolean loadImg, boolean loadLogo) {
        if (advertise != null && advertise.getItems() != null) {
            for (Iterator<AdvertiseItem> itr = advertise.getItems().iterator(); itr.hasNext(); ) {
                AdvertiseItem advertiseItem = itr.next();
                if (AppUtil.isInstalled(context, advertiseItem.getAppPackageName())) {
                    itr.remove();
                } else {
                    cacheItemImages(context, advertiseItem, loadImg, loadLogo);
                }
            }
        }
    }

    /**
     * Both the image and the logo are loaded under the item id as key, and the third argument
     * passes no callback.
     */
    private static void cacheItemImages(Context context, AdvertiseItem advertiseItem, boolean loadImg, boolean loadLogo) {
        if (loadImg) {
            ImageLoader.load(context, String.valueOf(advertiseItem.getId()), advertiseItem.getImageUrl(), null);
        }
        if (loadLogo) {
            ImageLoader.load(context, String.valueOf(advertiseItem.getId()), advertiseItem.getAppLogoUrl(), null);
        }
    }

    /**
     * Unlike cacheAdAndFilterInstalled, this keeps every item and expects getItems() to be
     * non-null.
     */
    private static void cacheAllImages(Context context, Advertise advertise, boolean loadImg, boolean loadLogo) {
        for (AdvertiseItem advertiseItem : advertise.getItems()) {
            cacheItemImages(context, advertiseItem, loadImg, loadLogo);
        }
    }

    /**
     * The click is reported before the download starts; the report is dropped if reportUrl is
     * still empty.
     */
    public static void startItemDownload(final Context mContext, AdvertiseItem advertiseItem) {
        reportClick(mContext, advertiseItem);
        DownloadManager.getInstance(mContext).downloadOrOpen(advertiseItem);
    }

    private static void saveOpenAdType(Context context, String adType) {
        PrefsHelper.getPrefs(context).putValue("cw_open_ad_type", adType);
    }

    /**
     * Merges one entry into the stored pipe-separated prepared list. Wrapping both sides in pipes
     * avoids partial matches: with "10" stored, adding "1" checks "|10|" for "|1|", finds nothing,
     * and stores "10|1". Adding "1" to a stored "1" leaves the list unchanged.
     */
    private static void savePrepareAdType(Context context, String adType) {
        String prepareAdType = PrefsHelper.getPrefs(context).getValue("cw_prepare_ad_type", "");
        if (StringUtil.isEmpty(prepareAdType)) {
            PrefsHelper.getPrefs(context).putValue("cw_prepare_ad_type", adType);
        } else if (("|" + prepareAdType + "|").indexOf("|" + adType + "|") == -1) {
            PrefsHelper.getPrefs(context).putValue("cw_prepare_ad_type", prepareAdType + "|" + adType);
        }
    }

    /**
     * When adTypes is null (before init or after reset), it rebuilds the config from the stored
     * open and prepared lists, then sets this type's prepared flag in memory.
     */
    private static void updateAdType(Context context, int adType, boolean prepared) {
        if (adTypes == null) {
            String prepareAdTypes = PrefsHelper.getPrefs(context).getValue("cw_prepare_ad_type", "");
            String openAdTypes = PrefsHelper.getPrefs(context).getValue("cw_open_ad_type", "");
            applyAdTypeConfig(openAdTypes, prepareAdTypes);
        }
        // applyAdTypeConfig always builds adTypes before returning, even when nothing is stored,
        // so this call does not hit null.
        adTypes.setPrepared(adType, prepared);
        if (prepared) {
            savePrepareAdType(context, String.valueOf(adType));
        }
    }

    /**
     * Receives true only when the SDK ended in INITIALIZED.
     */
    public interface InitListener {
        void onInitFinished(boolean initialized);
    }

    /**
     * Registered by init while offline. It reruns the full init on any connectivity broadcast that
     * finds the network available and the SDK not yet initialized.
     */
    private static class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (DeviceInfo.isNetworkAvailable(context)) {
                if (initState != InitState.INITIALIZED) {
                    init(context, appId, signKey, appVersion, devMode);
                }
            }
        }
    }
}
