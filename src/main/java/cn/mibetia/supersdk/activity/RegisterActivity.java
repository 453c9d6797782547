/*
 * Registers a new account. onCreate reads an optional open id from the launching intent, then init
 * prefills a generated username and numeric password and wires up the agreement link and the
 * register button. The button checks the agreement box and the input lengths, shows a loading
 * dialog and calls SocialRequests.registerUser. If the server returns a converted account, a
 * dialog shows it and then launches the target package if it is installed, ending this process.
 * Otherwise the typed credentials are saved, ChannelSdkProxy's update callback is notified and the
 * screen finishes.
 */
package cn.mibetia.supersdk.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.security.SecureRandom;

import cn.mibetia.supersdk.common.ApkInstaller;
import cn.mibetia.supersdk.common.AccountStore;
import cn.mibetia.supersdk.common.ResIds;
import cn.mibetia.supersdk.common.StringUtil;
import cn.mibetia.supersdk.core.ChannelSdkProxy;
import cn.mibetia.supersdk.core.SocialRequests;
import cn.mibetia.supersdk.model.AccountResponse;
import cn.mibetia.supersdk.openinternal.Callback;
import cn.mibetia.supersdk.openinternal.LogUtil;
import cn.mibetia.supersdk.openinternal.Response;
import cn.mibetia.supersdk.ui.MessageDialog;
import cn.mibetia.supersdk.ui.RegisterView;

/**
 * 注册界面
 */
public class RegisterActivity extends Activity {

	private RegisterView layout;
	
	private TextView errorInfoTv;

	private Button middleBtn;
	private EditText accountEt;
	private EditText pwdEt;

	public static String OPENID_TAG = "OPENID_TAG";
	private CheckBox accountCb;
	private TextView agreementTv;
	private String agreementText;
	/**
	 * Null when the intent carries no OPENID_TAG extra; it is passed unchanged to registerUser.
	 */
	private String openId = null;
	
	/**
	 * Held so that hideLoading can dismiss the current dialog; it is set and cleared inside
	 * UI-thread runnables.
	 */
	private ProgressDialog loadingDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layout = new RegisterView(this);
		setContentView(layout);
		
		openId = getIntent().getStringExtra(OPENID_TAG);
		
		init();
	}

	private void init() {
		long currentTime = System.currentTimeMillis();
		String time = String.valueOf(currentTime);
		LogUtil.i("testing", "time="+time);
		// Two random chars, the millisecond digits from index 9 onward, then two more random
		// chars; with a 13-digit time the middle part is its last 4 digits, giving an 8-character
		// name.
		String username = "" + StringUtil.randomChar() + StringUtil.randomChar() + time.substring(9, time.length()) + StringUtil.randomChar() + StringUtil.randomChar();
		// The length is the time's digit count minus 5, so a 13-digit time gives 8 digits, enough
		// to pass the 6-character minimum checked below.
		String pwd = randomDigits(time.length() - 5);
		
		errorInfoTv = layout.getRegisterLayout().getErrorInfoTv();

		middleBtn = layout.getRegisterLayout().getMiddleBtn();

		accountEt = layout.getRegisterLayout().getAccountEt();
		pwdEt = layout.getRegisterLayout().getPwdEt();

		accountEt.setText(username);
		pwdEt.setText(pwd);
		accountCb = layout.getRegisterLayout().getAccountCb();
		agreementTv = layout.getRegisterLayout().getEwanAgreementTv();
		
		agreementText=getResources().getString(ResIds.string.userAgreement);
		agreementTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				new MessageDialog(RegisterActivity.this, "", agreementText, true, "", null).show();
			}
		});

		middleBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Nothing is sent until the agreement box is checked.
				if(!accountCb.isChecked()){
					new MessageDialog(RegisterActivity.this, "", "   请先阅读并同意用户协议！", "", null).show();
				}else{
					String account = accountEt.getText().toString();
					String password = pwdEt.getText().toString();
					// Both fields need more than 5 characters, that is at least 6; the account is
					// checked first, so only one error shows at a time.
					if(account != null && account.length() > 5) {
						if(password != null && password.length() > 5) {
							showLoading();
							SocialRequests.registerUser(RegisterActivity.this, account, password, openId, new Callback() {

								@Override
								public void onSuccess(final Response response) {
									hideLoading();
									AccountStore accountStore = new AccountStore(RegisterActivity.this);
									
									// registerUser's success response is read as an
									// AccountResponse to get the returned username and package
									// name.
									final AccountResponse accountResponse = (AccountResponse) response;
									final String packageName = accountResponse.getPackageName();
									final boolean isInstallPkg = ApkInstaller.isPackageInstalled(RegisterActivity.this, packageName);
									//返回了用户名时给出提示，目标包已安装则启动它并退出
									if(!StringUtil.isEmpty(accountResponse.getUsername())) {
										// Fills the stored password for the returned username; the
										// else branch instead saves the typed account and
										// password.
										accountStore.fillSavedPassword(RegisterActivity.this, accountResponse.getUsername());
										runOnUiThread(new Runnable() {
											
											@Override
											public void run() {
												String tips = "";
												if(isInstallPkg) {
													tips = "";
												}
												new MessageDialog(RegisterActivity.this, "", "您的账号已经经过转换了！\n用户名："+accountResponse.getUsername(), tips, new View.OnClickListener() {
													
													@Override
													public void onClick(View arg0) {
														// With the package installed, control passes to it
														// and this process is ended through exit; otherwise
														// the SDK update callback gets the same response and
														// only this screen closes.
														if(isInstallPkg) {
															ApkInstaller.launchPackage(RegisterActivity.this, packageName);
															finish();
															exit();
														}else {
															if(ChannelSdkProxy.getInstance().getUpdateCallback() != null) {
																ChannelSdkProxy.getInstance().getUpdateCallback().onSuccess(response);
															}
															finish();
														}
														
													}
												}).show();

											}
										});
										
									}
									//未返回用户名时直接保存并回调
									else {
										//保存用户名密码
										accountStore.saveAccountInfo(RegisterActivity.this, account, password);
										// The update callback is optional; when it is unset, the
										// screen still finishes.
										if(ChannelSdkProxy.getInstance().getUpdateCallback() != null) {
											ChannelSdkProxy.getInstance().getUpdateCallback().onSuccess(response);
										}
										finish();
									}
								}

								@Override
								public void onFail(int errorCode, final String msg) {
									hideLoading();
									runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											// The server message replaces any earlier validation
											// error.
											errorInfoTv.setVisibility(View.VISIBLE);
											errorInfoTv.setText(msg);
										}
									});
									
								}
								
							});
						}else {
							errorInfoTv.setVisibility(View.VISIBLE);
							if(password != null && password.length() > 0){
								errorInfoTv.setText("密码至少为6位！");
							}else{
								// An empty password shows the error view with blank text.
								errorInfoTv.setText("");
							}
						}
					}else {
						errorInfoTv.setVisibility(View.VISIBLE);
						if(account != null && account.length() > 0){
							errorInfoTv.setText("用户名至少为6位！");
						}else{
							errorInfoTv.setText("用户名为空！");
						}
					}
				}
			}
		});
	}
	
	private static String randomDigits(int length) {
		SecureRandom random = new SecureRandom();
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	protected void showLoading() {
		// Dismissing first keeps at most one dialog open; both steps go through runOnUiThread, so
		// the dismiss runs before the new dialog is built.
		hideLoading();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadingDialog = new ProgressDialog(RegisterActivity.this, ResIds.style.loadingDialog);
				loadingDialog.setMessage("");
				loadingDialog.setIndeterminate(false);
				loadingDialog.setCancelable(false);
				loadingDialog.setIndeterminateDrawable(getResources().getDrawable(ResIds.drawable.loadingProgress));
				loadingDialog.show();
			}
		});
	}

	protected void hideLoading() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The null check lets hideLoading be called when no dialog is showing, as onFail
				// and a later showLoading may do.
				if (loadingDialog != null) {
					loadingDialog.dismiss();
					loadingDialog = null;
				}
			}
		});
	}
	private void exit() {
		// Above API level ECLAIR_MR1 the process is killed and the VM exited; on older levels
		// ActivityManager.restartPackage is used instead.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		} else {
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			am.restartPackage(getPackageName());
		}
	}
	/**
	 * 处理键盘事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press (repeat count 0) is consumed, so Back does not close registration;
		// repeated presses and other keys get the default handling.
		return KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0 ? true : super.onKeyDown(keyCode, event);
	}
}
