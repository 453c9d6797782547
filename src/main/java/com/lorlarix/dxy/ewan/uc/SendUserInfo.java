package com.lorlarix.dxy.ewan.uc;

import android.util.Log;

import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.SuperCollectRoleData;
import cn.mibetia.supersdk.open.SuperPlatform;

import org.json.JSONException;
import org.json.JSONObject;

class SendUserInfo implements IHandler 
{
	
	public String handle(final AppInterface app, String fun, final String arg, String key) throws Exception
	{
		Log.e("ay2","SendUserInfo");
		app._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                	// 调试信息
					JSONObject json_obj = new JSONObject(arg);
					Log.e("json_obj_SendUserInfo==",json_obj.toString());
					// 取参数
					int action = Integer.parseInt(json_obj.getString("action"));
					String serverId = json_obj.getString("serverId");
					String serverName = json_obj.getString("serverName");
					String role_id = json_obj.getString("role_id");
					String role_name = json_obj.getString("role_name");					
					int level = Integer.parseInt(json_obj.getString("role_level"));
					int type = 0;
					if(action == 1){
						//角色登录
						type = SuperCollectRoleData.getCollectRoleDataType(SuperCollectRoleData.loginRole);
					}else if(action == 2){
						//角色创建
						type = SuperCollectRoleData.getCollectRoleDataType(SuperCollectRoleData.createRole);
					}
					 //游戏数据上报
			        CollectInfo collectInfo = new CollectInfo(type, serverId, serverName, role_id, role_name, level, "login role");
			        SuperPlatform.getInstance().collectData(AppInterface.getActivity(), collectInfo);
					
				}catch (JSONException e) {
					e.printStackTrace();
				}
            }
        });
		return "";
	}
}
