/*
 * Starts a SuperPlatform payment on the UI thread from a JSON argument with string fields price,
 * serverid, name and oid. The pay listener only logs completion, cancel or failure. Script
 * therefore gets no result from this handler beyond the empty string returned at once.
 */
package com.lorlarix.dxy.ewan.uc;

import android.util.Log;

import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SuperPayListener;
import cn.mibetia.supersdk.open.SuperPlatform;

import org.json.JSONException;
import org.json.JSONObject;

class HandleAgentPay implements IHandler { 
  
	@Override
	public String handle(final AppInterface app, final String fun, final String arg, final String key) throws Exception {
		app._activity.runOnUiThread(new Runnable() { 
			@Override
			public void run() {
				Log.e("ay2", "HandleAgentPay");
				
				try {  
					JSONObject json_obj = new JSONObject(arg);
					
					Log.e("json_obj==", json_obj.toString());
					
					// price is parsed from a string. A non-numeric value throws
					// NumberFormatException, which is not a JSONException and so is not caught
					// below.
					int price = Integer.parseInt(json_obj.getString("price"));
					String serverid = json_obj.getString("serverid");
					String name = json_obj.getString("name");
					String oid = json_obj.getString("oid");
					
					//构建支付信息，调用SuperPlatform.pay接口发起支付
					//PayInfo:支付信息
					PayInfo payinfo = new PayInfo();
					payinfo.setPrice(price);//设置道具价格
					payinfo.setServerId(serverid);//设置serverId
					// The product count is price times ten: a price of 6 gives 60.
					payinfo.setProductNumber(price * 10);//设置道具数量
					payinfo.setProductName(name);//道具名称
					payinfo.setCutsomInfo(oid);//自定义信息(订单号)
					//SuperPlatform.pay:支付方法
					SuperPlatform.getInstance().pay(AppInterface.getActivity(), payinfo, new SuperPayListener(){
						@Override
						public void onComplete() {
							Log.e("ay2", "onPaySuccess");
						}
						
						@Override
						public void onCancel() { 
							Log.e("ay2", "onPayCancel");
						}
						
						@Override
						public void onFail(String msg) {
							Log.e("ay2", "onPayFaild");
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				} 
			}
		});
		
		return "";
	}
}
