package cn.mibetia.supersdk.openinternal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.InitInfo;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SuperInitListener;
import cn.mibetia.supersdk.open.SuperLoginListener;
import cn.mibetia.supersdk.open.SuperLogoutListener;
import cn.mibetia.supersdk.open.SuperNearbyUserListener;
import cn.mibetia.supersdk.open.SuperPayListener;
import cn.mibetia.supersdk.open.SuperShareListener;

/**
 * 第三方(联运渠道)SDK接入接口, 由渠道实现类(按类名加载)实现
 */
public interface SdkOfThirdPartner {
	int getThirdPartnerId();

	String getThirdPartnerName();

	boolean isHasPlatform();

	boolean isHasSwitchAccount();

	boolean isSupportFloat();

	boolean isHasShareBoard();

	boolean isHasThirdNearbyUser();

	void init(Activity act, InitInfo info, SuperInitListener listener);

	void login(Activity act, SuperLoginListener listener);

	void pay(Activity act, PayInfo info, SuperPayListener listener);

	void enterPlatform(Activity act);

	void logout(Activity act, SuperLogoutListener listener);

	void exit(Activity act);

	void collectData(Activity act, CollectInfo info);

	void switchAccount(Activity act);

	void onCreate(Context ctx);

	void onResume(Context ctx);

	void onPause(Context ctx);

	void onStart(Context ctx);

	void onRestart(Context ctx);

	void onStop(Context ctx);

	void onDestroy(Context ctx);

	void onNewIntent(Context ctx, Intent intent);

	void onActivityResult(int requestCode, int resultCode, Intent intent);

	void onWindowFocusChanged(boolean hasFocus);

	void enterShareBoardView(Context ctx, int serverId, String customInfo,
			SuperShareListener listener);

	void registerShareShake(Context ctx, int serverId, String customInfo,
			SuperShareListener listener);

	void unregisterShareShake(Context ctx);

	void entryThirdNearbyUser(Context ctx, SuperNearbyUserListener listener);

	void setSharePic(Bitmap bitmap);

	void setQQSharePic(String url);

	void setShareContent(String content);

	void commonApi1(Object... objects);

	void commonApi2(Object... objects);
}
