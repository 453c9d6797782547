package cn.mibetia.supersdk.open;

/**
 * 角色绑定手机的回调
 */
public interface SuperRoleBindListener {
	void bindSuccess();

	void bindCancel();

	/** 角色已绑定过手机 */
	void roleHasBinded();
}
