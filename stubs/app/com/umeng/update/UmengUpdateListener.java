/*
 * Stand-in for the Umeng update SDK (outside code that no registry serves): the called members
 * only. See UmengUpdateAgent.
 */
package com.umeng.update;

public interface UmengUpdateListener {

	/**
	 * status: 0 a newer version (response set), 1 none, 2 update allowed on Wi-Fi only and the
	 * network is not Wi-Fi, 3 no answer in time.
	 */
	void onUpdateReturned(int status, UpdateResponse response);
}
