package cn.mibetia.supersdk.open;

/**
 * 查询角色是否绑定手机的回调
 */
public interface SuperQueryRoleBindDataListener {
	void roleBinded();

	void roleUnbind();

	void queryFailed(String msg);
}
