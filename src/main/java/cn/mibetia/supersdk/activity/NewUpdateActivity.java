/*
 * Shows the update prompt, downloads the update file through DownloadHelper and hands the finished
 * file to ApkInstaller. pageType drives the screen: refreshButtons sets the button texts for the
 * current page and then showPage sets which layouts are visible. onClick reads pageType to decide
 * what a click means and moves it to another page. Download progress arrives as messages to
 * handler, which is registered with DownloadHelper from startDownload until onDestroy removes it.
 * pageType, isDownloading and downloadPercent are saved in onSaveInstanceState and restored in
 * onCreate, and a restored downloading state registers the handler again.
 */
package cn.mibetia.supersdk.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import cn.mibetia.supersdk.common.ApkInstaller;
import cn.mibetia.supersdk.common.AppConfig;
import cn.mibetia.supersdk.core.DownloadHelper;
import cn.mibetia.supersdk.core.SdkCore;
import cn.mibetia.supersdk.model.DownloadInfo;
import cn.mibetia.supersdk.model.SdkListenerHolder;
import cn.mibetia.supersdk.openinternal.LogUtil;
import cn.mibetia.supersdk.ui.UpdateLayout;
import cn.mibetia.supersdk.ui.UpdateView;

import java.io.File;

public class NewUpdateActivity extends Activity implements View.OnClickListener {
	/**
	 * sureDown asks whether to update, downling shows progress with a cancel button, cancelDown
	 * asks whether to quit, and exit shows a final confirm that quits.
	 */
	static enum UpdatePage {
		sureDown, downling, cancelDown, exit
	}

	private UpdatePage pageType = UpdatePage.sureDown;

	private UpdateView updateView;
	private UpdateLayout updateLayout;
	private String downloadUrl;
	
	private static final String KEY_PAGE = "save_page";
	private static final String KEY_DOWNLOADING = "save_down";
	private static final String KEY_DOWN_POS = "save_down_pos";
	
	private boolean isDownloading;
	/**
	 * Percentage with one decimal place, such as 25.0, kept for the saved instance state.
	 */
	private float downloadPercent;
	private int pendingIndex;

	/**
	 * Built with the no-argument constructor during field initialization, so it is tied to the
	 * looper of the thread that creates the activity and handles messages there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 49: // 下载中
				isDownloading=true;
				DownloadInfo progressInfo = (DownloadInfo) msg.obj;

				// Progress is first set to the raw current size; when the total is known it is set
				// again below, against a max equal to the total.
				updateLayout.getProgressBar().setProgress(
						(int) progressInfo.getCurrentSize());

				if (progressInfo.getTotalSize() > 0) {
					updateLayout.getProgressBar().setMax(
							(int) progressInfo.getTotalSize());

					// Example: current 512 and total 2048 give 0.25, so progress is 512 of 2048
					// and Math.round(250)/10 = 25.0, shown as 25.0%. One third gives round(333.33)
					// = 333, shown as 33.3%.
					float curPercent = (float) progressInfo.getCurrentSize()
							/ (float) progressInfo.getTotalSize();
					
					updateLayout.getProgressBar()
							.setProgress(
									(int) (updateLayout.getProgressBar()
											.getMax() * curPercent));
					
					downloadPercent=(float) Math
							.round(curPercent * 1000) / 10;

					updateLayout.getProgressBarTipsTv().setText(
							String.format("下载中...%1$s", String.valueOf(downloadPercent)
									+ "%"));
				} else {
					// When no total is known, the bar stays at zero and the text shows 0.0%.
					updateLayout.getProgressBar().setProgress(0);

					updateLayout.getProgressBarTipsTv().setText(
							String.format("下载中...%1$s", "0.0%"));
				}

				break;
			case 50: // 下载完成
				isDownloading=true;

				DownloadInfo finishedInfo = (DownloadInfo) msg.obj;

				updateLayout.getProgressBar().setMax(100);
				updateLayout.getProgressBar().setProgress(100);

				updateLayout.getProgressBarTipsTv().setText(
						String.format("下载中...%1$s", "100.0%"));

				// Completion moves to the exit page, so the next middle-button click quits.
				pageType = UpdatePage.exit;
				
				refreshButtons();

				String fileName = finishedInfo.getName();

				File downloadFile = new File(
						AppConfig.DOWNLOAD_DIR 
						+ System.getProperty("file.separator") + fileName);

				if (downloadFile.exists()) {
					ApkInstaller
							.install(NewUpdateActivity.this, downloadFile.getPath());
				} else {
					LogUtil.i("install", "安装文件已不存在.");
				}

				break;
			case 54: // 下载中断
				// Only the text changes; pageType stays as it was.
				updateLayout.getProgressBarTipsTv().setText("下载中断了，请检查网络后，重新进入游戏。");
				break;
			}
			

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		updateView = new UpdateView(this);
		setContentView(updateView);

		updateLayout = updateView.getUpdateLayout();
		pageType = UpdatePage.sureDown;
		if(savedInstanceState!=null){
			String curType=savedInstanceState.getString(KEY_PAGE);
			// valueOf needs the name written by onSaveInstanceState; a name that is not an
			// UpdatePage constant makes it throw IllegalArgumentException.
			pageType=UpdatePage.valueOf(curType);
			isDownloading=savedInstanceState.getBoolean(KEY_DOWNLOADING);
			downloadPercent=savedInstanceState.getFloat(KEY_DOWN_POS);
		}

		init();
	}

	private void init() {
		refreshButtons();
		// A recreated activity attaches to the running download again, so progress keeps reaching
		// the new views.
		if(isDownloading){
			DownloadHelper.getInstance().addHandler(handler);
		}
		updateView.getUpdateLayout().getLeftBtn().setOnClickListener(this);
		updateView.getUpdateLayout().getRightBtn().setOnClickListener(this);
		updateView.getUpdateLayout().getMiddleBtn().setOnClickListener(this);
		
	}

	private void startDownload() {

		isDownloading = true;
		// The handler is registered before the download starts, so the first messages reach it.
		DownloadHelper.getInstance().addHandler(handler);
		final DownloadInfo downLoad = new DownloadInfo();
		downLoad.setDownloadUrl(SdkCore.getInstance().getInit(this).getUpdateurl());
		downLoad.setState(DownloadInfo.DownloadState.wait);
		
		DownloadHelper.getInstance().download(downLoad, NewUpdateActivity.this);

	}
	
	private void exit(){
		// Above ECLAIR_MR1 it sends the user to the home screen and ends the process with
		// System.exit(0); on older versions it calls restartPackage on this package.
		if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) { 
			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.addCategory(Intent.CATEGORY_HOME);
			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(startMain);
		    System.exit(0);
		}else{
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			am.restartPackage(getPackageName());

		}
	}

	private void refreshButtons() {

		switch (pageType) {

		case cancelDown:
			updateLayout.getLeftBtn().setText("退出游戏");
			updateLayout.getRightBtn().setText("否");
			break;
		case downling:
			updateLayout.getMiddleBtn().setText("取消");
			break;
		case exit:
			updateLayout.getProgressBar().setVisibility(View.GONE);
			updateLayout.getMiddleBtn().setText("确认");
			updateLayout.getProgressBarTipsTv().setText("点击确认后将会退出游戏。");
			break;
		case sureDown:
			// When updateflag is 1 the left button quits, and when it is 2 the left button
			// postpones the update; any other value leaves the left text unchanged.
			if(SdkCore.getInstance().getInit(this).getUpdateflag() == 1 ) {
				updateLayout.getLeftBtn().setText("退出游戏");
			} else if(SdkCore.getInstance().getInit(this).getUpdateflag() == 2 ) {
				updateLayout.getLeftBtn().setText("稍后更新");
			}
			
			updateLayout.getRightBtn().setText("立即更新");
			break;
		}
		
		showPage(pageType);
	}

	/**
	 * Only downling and exit show the middle button and the progress layout, only cancelDown shows
	 * the exit tips, and only sureDown shows the update tips.
	 */
	private void showPage(UpdatePage type) {

		switch (pageType) {

		case cancelDown:

			updateView.getUpdateLayout().getMiddleBtn().setVisibility(View.GONE);
			updateView.getUpdateLayout().getTwoBtnLayout()
					.setVisibility(View.VISIBLE);
			updateView.getUpdateLayout().getTipsUpdateLayout()
					.setVisibility(View.GONE);
			updateView.getUpdateLayout().getProgressBarLayout()
					.setVisibility(View.GONE);
			updateView.getUpdateLayout().getTipsExitLayout()
					.setVisibility(View.VISIBLE);
			break;
		case downling:

			updateView.getUpdateLayout().getMiddleBtn()
					.setVisibility(View.VISIBLE);
			updateView.getUpdateLayout().getTwoBtnLayout()
					.setVisibility(View.GONE);
			updateView.getUpdateLayout().getTipsUpdateLayout()
					.setVisibility(View.GONE);
			updateView.getUpdateLayout().getProgressBarLayout()
					.setVisibility(View.VISIBLE);
			updateView.getUpdateLayout().getTipsExitLayout()
					.setVisibility(View.GONE);
			break;
		case exit:
			updateView.getUpdateLayout().getMiddleBtn()
					.setVisibility(View.VISIBLE);
			updateView.getUpdateLayout().getTwoBtnLayout()
					.setVisibility(View.GONE);
			updateView.getUpdateLayout().getTipsUpdateLayout()
					.setVisibility(View.GONE);
			updateView.getUpdateLayout().getProgressBarLayout()
					.setVisibility(View.VISIBLE);
			updateView.getUpdateLayout().getTipsExitLayout()
					.setVisibility(View.GONE);
			break;
		case sureDown:
			updateView.getUpdateLayout().getMiddleBtn().setVisibility(View.GONE);
			updateView.getUpdateLayout().getTwoBtnLayout()
					.setVisibility(View.VISIBLE);
			updateView.getUpdateLayout().getTipsUpdateLayout()
					.setVisibility(View.VISIBLE);
			updateView.getUpdateLayout().getProgressBarLayout()
					.setVisibility(View.GONE);
			updateView.getUpdateLayout().getTipsExitLayout()
					.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back event of a press is consumed; repeats from a held key go to the
		// default handling.
		if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
			
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {

		switch (pageType) {
		case cancelDown:

			if (v.equals(updateLayout.getLeftBtn())) {

				// The download is cancelled only here, when the user quits from the cancel
				// question.
				DownloadHelper.getInstance().cancelDownload(null);
				exit();
			} else if (v.equals(updateLayout.getRightBtn())) {

				// Going back to downling only changes the page, because the download was never
				// stopped.
				pageType = UpdatePage.downling;
				refreshButtons();

			}

			break;
		case downling:

			// Any click on this page moves to the cancel question; the download keeps running and
			// is not touched here.
			pageType = UpdatePage.cancelDown;
			refreshButtons();

			break;
		case exit:
			exit();
			break;
		case sureDown:
			if (v.equals(updateLayout.getLeftBtn())) {
				if( SdkCore.getInstance().getInit(this).getUpdateflag() == 1 ) {
					exit();
				} else if( SdkCore.getInstance().getInit(this).getUpdateflag() == 2 ) {
					// With updateflag 2, NoticeActivity opens when noticeFlag is 1, or when it is
					// 2 and a notice is pending; otherwise the init callback receives 502. In both
					// cases this activity then finishes.
					if( SdkCore.getInstance().getInit(this).getNoticeFlag() == 1 || 
							(SdkCore.getInstance().getInit(this).getNoticeFlag() == 2 && 
								SdkListenerHolder.isNoticePending() == true)) {
						Intent noticeIntent = new Intent();
						noticeIntent.setClass(this, NoticeActivity.class);
						startActivity(noticeIntent);	
					} else {
						if( SdkListenerHolder.getInitCallback()!=null){
							SdkListenerHolder.getInitCallback().callback(502, null);
						} else {
							Log.w("update", "初始化回调监听为空.");
						}
					}
					finish();
				}
				
			} else if (v.equals(updateLayout.getRightBtn())) {
				pageType=UpdatePage.downling;
				refreshButtons();

				startDownload();

			}
			break;
		}

	}
	@Override
	protected void onDestroy() {
		// Removes the handler so progress messages stop reaching this instance's views; a
		// recreated instance adds its own handler again in init.
		DownloadHelper.getInstance().removeHandler(handler);
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString(KEY_PAGE, pageType.name());
		outState.putBoolean(KEY_DOWNLOADING, isDownloading);
		outState.putFloat(KEY_DOWN_POS, downloadPercent);
		super.onSaveInstanceState(outState);
	}
}
