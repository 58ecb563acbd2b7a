package com.galmera.offline.gameplus.callback;

/**
 * @描述:删除快速登录账号的回调 0:点击notice 或系统的back键 1:点击肯定按钮，删除快速登录帐号
 * 2:点击取消按钮。
 */
public interface DeleteQuickLoginCallback {

	/**
	 * operate takes the codes listed above; only 1 deletes the quick login account.
	 */
	public void onClick(int operate);

}
