/*
 * Runs the screen that links a game role to a phone number, either as a first binding or as a
 * change from an old number to a new one. Each flow has two steps: a send-code click checks the
 * number, stores it in phoneNo (and in oldPhoneNo for a change) and asks ChannelSdkProxy to send a
 * code. A confirm click then builds a RoleInfo from the stored numbers, the typed code, the login
 * openid and the role data held by ChannelSdkProxy, and calls bindRole. Results reach the game
 * through the proxy's role-bind listener, and showLoading and hideLoading share one dialog field
 * around every network call.
 */
package cn.mibetia.supersdk.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import cn.mibetia.supersdk.common.ResIds;
import cn.mibetia.supersdk.common.StringUtil;
import cn.mibetia.supersdk.core.ChannelSdkProxy;
import cn.mibetia.supersdk.core.SdkCore;
import cn.mibetia.supersdk.core.TipsHelper;
import cn.mibetia.supersdk.model.BindAction;
import cn.mibetia.supersdk.model.BindType;
import cn.mibetia.supersdk.model.RoleInfo;
import cn.mibetia.supersdk.network.BindResultCallback;
import cn.mibetia.supersdk.network.SendCodeCallback;
import cn.mibetia.supersdk.openinternal.LogUtil;
import cn.mibetia.supersdk.ui.BindRoleView;
import cn.mibetia.supersdk.ui.ViewUtils;

public class BindRoleActivity extends Activity
{

    /**
     * Intent extra key read in onCreate; when the extra is absent the role is treated as not yet
     * bound.
     */
    public static  final String IS_ROLE_HAS_BIND = "IS_ROLE_HAS_BIND";
    
    /**
     * Kept so the anonymous listeners and callbacks can pass this activity as their Context.
     */
    private Context activityContext = null;
    private BindRoleView bindView = null;

    /**
     * Written by the send-code clicks and read later by the confirm clicks, so confirm uses the
     * number from the last send-code click, not what is in the field at confirm time.
     */
    private String phoneNo;
    /**
     * Old number for the change flow; only that flow's send-code click sets it, and only that
     * flow's RoleInfo uses it.
     */
    private String oldPhoneNo;
    /**
     * Receives the code string passed to onCodeSent by either send-code flow.
     */
    private String verifyCode;
    
    /**
     * The one loading dialog; it is non-null only while a dialog is showing, is replaced by
     * showLoading and is cleared by hideLoading.
     */
    private ProgressDialog loadingDialog = null;
    
    // 角色是否已经被绑定
    private boolean isRoleBound = false;
    
    // 验证码发送后的效果，即获取验证码按钮的背景变化，只做1次
    private boolean codeSending = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        activityContext = this;
        
        // The flag is passed to BindRoleView and also decides which listener method the close
        // button calls.
        isRoleBound = getIntent().getBooleanExtra(IS_ROLE_HAS_BIND, false);
        
        bindView = new BindRoleView(this, isRoleBound);
        setContentView(bindView);
        
        // The listeners attach to child views that bindView provides, so this must follow its
        // construction.
        bindClickListeners();
    }

    /**
     * Swaps the first-bind layout's send-code button background for a pressed/normal state
     * drawable. Both send-code handlers call this, and it targets that same button in each case;
     * codeSending makes every call after the first do nothing.
     */
    private void setCountdownStyle()
    {
        if (!codeSending)
        {
            // The flag is set before the runnable is posted, so a second call that comes before
            // the runnable runs is still skipped.
            codeSending = true;

            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    ViewUtils.setViewBackground(
                            bindView.getBindRoleOfFirstBindLayout()
                                    .getInputPhoneNoLayout().getBtn(),
                            ViewUtils.createStateDrawable(activityContext
                                    .getResources().getDrawable(
                                            ResIds.drawable.codeBtnPressed),
                                    activityContext.getResources()
                                            .getDrawable(
                                                    ResIds.drawable.codeBtnNormal)));
                }
            });
        }

    }

    private void bindClickListeners()
    {

        // 点击关闭按钮
        bindView.getCloseBtn().setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                // The listener is told only when one is registered, but finish runs either way.
                if (ChannelSdkProxy.getInstance().getRoleBindListener() != null)
                {
                    // onClick already runs on the UI thread, where runOnUiThread runs the runnable
                    // at once, so the listener is told before finish is called.
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // A role that arrived already bound reports roleHasBinded on close;
                            // otherwise closing counts as a cancelled bind.
                            if (isRoleBound)
                            {
                                ChannelSdkProxy.getInstance().getRoleBindListener()
		                                .roleHasBinded();
                            }
                            else
                            {
                                ChannelSdkProxy.getInstance().getRoleBindListener()
                                        .bindCancel();
                            }
                        }
                    });
                }
                
                finish();
            }
        });
        
        // 点击了发送验证码
        bindView.getBindRoleOfFirstBindLayout().getInputPhoneNoLayout().getBtn()
                .setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View arg0)
                    {
                        final String telephoneNo = bindView
                                .getBindRoleOfFirstBindLayout()
                                .getInputPhoneNoLayout().getEt().getText()
                                .toString();

                        // Only the length and the first digit are checked; see isMobileNO.
                        if (isMobileNO(telephoneNo))
                        {
                            showLoading();
                            // The restyle happens before the request is made, so it stays even if
                            // sending then fails.
                            setCountdownStyle();
		                    // The number is stored only after it passes the check, so an invalid
		                    // entry leaves the previous number in place.
		                    BindRoleActivity.this.phoneNo = telephoneNo;
                            ChannelSdkProxy.getInstance().sendVerifyCode(activityContext,
		                            telephoneNo, BindType.bind, new SendCodeCallback()
                                        {

                                            @Override
                                            public void onFail(String msg)
                                            {
                                                hideLoading();
                                                // On failure the tip gets an empty string for the
                                                // number; on success below it gets phoneNo. Both use
                                                // the same tip type.
                                                TipsHelper.showTips(activityContext, TipsHelper.TipsType.TipsSendCode, "", null);
                                            }

                                            @Override
                                            public void onCodeSent(String code)
                                            {
                                                // hideLoading posts its work through runOnUiThread,
                                                // so it can be called from this callback whatever
                                                // thread the callback runs on.
                                                verifyCode = code;
                                                hideLoading();
                                                TipsHelper.showTips(activityContext, TipsHelper.TipsType.TipsSendCode, phoneNo, null);
                                            }
                                        });
                            
                        }
                        else
                        {
                            Toast.makeText(activityContext, "手机号码不合法，请重新输入！",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });

        // 点击了确定按钮，数据合法，绑定手机
        bindView.getBindRoleOfFirstBindLayout().getInputCodeLayout().getBtn()
                .setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View arg0)
                    {
                        final String code = bindView.getBindRoleOfFirstBindLayout()
                                .getInputCodeLayout().getEt().getText()
                                .toString();

	                    // 填写了验证码，则调用后台接口校验验证码并绑定手机号
	                    if (!StringUtil.isEmpty(code))
                        {
                            
                            showLoading();
                            
                            // Arguments in order: BindAction.bind, the server id, the new number
                            // stored at send-code time, an empty old number, the login openid, the
                            // role name, the role level, the typed code and the custom info.
                            RoleInfo rolebindinfo = new RoleInfo(BindAction.bind, ChannelSdkProxy
                                    .getInstance().getRoleBindInfo().getServerid(), phoneNo, "",
                                    SdkCore.getInstance().getLogin(activityContext).getOpenid(),
                                    ChannelSdkProxy.getInstance().getRoleBindInfo().getRolename(),
                                    ChannelSdkProxy.getInstance().getRoleBindInfo().getRoleLevel(),
                                    code, ChannelSdkProxy.getInstance().getRoleBindInfo()
                                            .getCustominfo());
                            
                            ChannelSdkProxy.getInstance().bindRole(activityContext,
                                    rolebindinfo, new BindResultCallback()
                                    {
                                        
                                        @Override
                                        public void onSuccess()
                                        {
                                            hideLoading();
                                            // Clicking the tip's button, not the success itself,
                                            // fires bindSuccess and closes the screen; until then
                                            // the activity stays open.
                                            TipsHelper.showTips(activityContext, TipsHelper.TipsType.VeritySuccess, "", new View.OnClickListener()
                                            {

                                                @Override
                                                public void onClick(View arg0)
                                                {
                                                    runOnUiThread(new Runnable()
                                                    {
                                                        @Override
                                                        public void run()
                                                        {
                                                            if(ChannelSdkProxy.getInstance().getRoleBindListener()!=null){
                                                                ChannelSdkProxy.getInstance().getRoleBindListener()
			                                                            .bindSuccess();
                                                            }
                                                        }
                                                    });
                                                    
                                                    finish();
                                                }
                                            });
                                        }
                                        
                                        @Override
                                        public void onFail(String msg)
                                        {
                                            // On failure the activity stays open with the entered
                                            // data, so the user can try again or ask for a new
                                            // code.
                                            hideLoading();
                                            TipsHelper.showTips(activityContext, TipsHelper.TipsType.VerityFail, "", null);
                                        }
                                    });
                            
                        }
                        else
                        {
                            Toast.makeText(activityContext, "验证码不合法，请重新输入！",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });

        // 点击了发送验证码按钮
        bindView.getBindRoleOfModifyBindLayout().getInputPhoneNoLayout()
                .getBtn().setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View arg0)
                    {
                        String newNo = bindView.getBindRoleOfModifyBindLayout().getInputPhoneNoLayout().getEt().getText().toString();
                        String oldNo = bindView.getBindRoleOfModifyBindLayout().getInputOldPhoneNoLayout().getEt().getText().toString();
                        
                        // Unlike the first-bind flow, both numbers are stored before the check, so
                        // an invalid click still overwrites them.
                        phoneNo = newNo;
                        oldPhoneNo = oldNo;
                        
                        // Both numbers must pass, and the code goes only to the new number.
                        // Example: new "13800000000" with old "139" fails on the old number, so a
                        // toast shows and no request is made.
                        if (isMobileNO(phoneNo) && isMobileNO(oldPhoneNo))
                        {
                            showLoading();
                            
                            setCountdownStyle();
                            
                            // Uses BindType.bind, the same type the first-bind flow sends.
                            ChannelSdkProxy.getInstance().sendVerifyCode(activityContext,
                                    phoneNo, BindType.bind,
                                    new SendCodeCallback()
                                    {
                                        
                                        @Override
                                        public void onFail(String msg)
                                        {
                                            hideLoading();
                                            TipsHelper.showTips(activityContext, TipsHelper.TipsType.TipsSendCode, "", null);
                                        }
                                        
                                        @Override
                                        public void onCodeSent(String code)
                                        {
                                            verifyCode = code;
                                            hideLoading();
                                            TipsHelper.showTips(activityContext, TipsHelper.TipsType.TipsSendCode, phoneNo, null);
                                        }
                                    }
                            );
                            
                        }
                        else
                        {
                            Toast.makeText(activityContext, "请输入正确的手机号码！",
                                    Toast.LENGTH_LONG).show();
                            
                            // The new number is checked first, so when both are invalid only the
                            // new-number message is logged.
                            if (!isMobileNO(phoneNo))
                            {
                                LogUtil.i("", "新手机号码不合法");
                            }
                            else if (!isMobileNO(oldPhoneNo))
                            {
                                LogUtil.i("", "旧手机号码不合法");
                            }
                            else
                            {
                                LogUtil.i("", "手机号码不合法！");
                            }
                        }
                        
                        
                    }
                });
        
        // 点击了确定按钮
        bindView.getBindRoleOfModifyBindLayout().getInputCodeLayout().getBtn()
                .setOnClickListener(new View.OnClickListener()
                {
                    
                    @Override
                    public void onClick(View arg0)
                    {
                        final String code = bindView.getBindRoleOfModifyBindLayout()
                                .getInputCodeLayout().getEt().getText()
                                .toString();
                        
                        if (!StringUtil.isEmpty(code))
                        {
                            showLoading();
                            
                            // Same argument order as the first-bind RoleInfo, but with
                            // BindAction.changeBindPhone and the stored old number in the fourth
                            // position.
                            RoleInfo rolebindinfo = new RoleInfo(BindAction.changeBindPhone, ChannelSdkProxy
                                    .getInstance().getRoleBindInfo().getServerid(), phoneNo,
                                    oldPhoneNo,
                                    SdkCore.getInstance().getLogin(activityContext).getOpenid(),
                                    ChannelSdkProxy.getInstance().getRoleBindInfo().getRolename(),
                                    ChannelSdkProxy.getInstance().getRoleBindInfo().getRoleLevel(),
                                    code, ChannelSdkProxy.getInstance().getRoleBindInfo()
                                    .getCustominfo());
                            
                            ChannelSdkProxy.getInstance().bindRole(
                                    activityContext, rolebindinfo,
                                    new BindResultCallback()
                                    {
                                        
                                        @Override
                                        public void onSuccess()
                                        {
                                            hideLoading();
                                            TipsHelper.showTips(activityContext, TipsHelper.TipsType.VeritySuccess, "", new View.OnClickListener()
                                            {
                                                @Override
                                                public void onClick(View arg0)
                                                {
                                                    runOnUiThread(new Runnable()
                                                    {
                                                        @Override
                                                        public void run()
                                                        {
                                                            // A successful change reports roleHasBinded, while
                                                            // the first bind reports bindSuccess.
                                                            if(ChannelSdkProxy.getInstance().getRoleBindListener()!=null){
                                                                ChannelSdkProxy
                                                                        .getInstance()
                                                                        .getRoleBindListener()
			                                                            .roleHasBinded();
                                                            }
                                                        }
                                                    });
                                                    finish();
                                                }
                                            });
                                        }
                                        
                                        @Override
                                        public void onFail(String msg)
                                        {
                                            hideLoading();
                                            TipsHelper.showTips(activityContext, TipsHelper.TipsType.VerityFail, "", null);
                                        }
                                    });
                            
                        }
                        else
                        {
                            Toast.makeText(activityContext, "验证码不合法，请重新输入！",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    // 判断手机号是否合法
    public static boolean isMobileNO(String mobiles)
    {
        // A number is valid when it has exactly 11 characters and starts with "1"; the other
        // characters are not checked. Example: "13800000000" gives true, while "1380000000" (10
        // characters) and null give false.
        LogUtil.i("", "mobiles = " + mobiles);
        if (mobiles == null
                || !((mobiles.length() == 11) && mobiles.startsWith("1")))
        {
            return false;
        }
        return true;
    }
    
    
    /**
     * Dismisses any current dialog first so that only one is tracked, then builds the new dialog
     * on the UI thread. The hide runnable is posted before the show runnable, and both run in that
     * order, so the old dialog is cleared before the new one is stored.
     */
    protected void showLoading()
    {
        hideLoading();
        
        runOnUiThread(new Runnable()
        {
            
            @Override
            public void run()
            {
                loadingDialog = new ProgressDialog(activityContext,
                        ResIds.style.loadingDialog);
                loadingDialog.setMessage("正在加载...");
                loadingDialog.setIndeterminate(false);
                // The dialog cannot be cancelled, so it stays up until hideLoading runs; every
                // network callback here calls hideLoading on both success and failure.
                loadingDialog.setCancelable(false);
                loadingDialog.setIndeterminateDrawable(getResources()
                        .getDrawable(ResIds.drawable.loadingProgress));
                loadingDialog.show();
            }
        });
    }
    
    /**
     * With no dialog showing this does nothing, because the null check and the reset both happen
     * inside the posted runnable.
     */
    protected void hideLoading()
    {
        runOnUiThread(new Runnable()
        {
            
            @Override
            public void run()
            {
                if (loadingDialog != null)
                {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        });
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Every back press is consumed, so the role-bind listener learns of a user close only
        // through the close button.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
