/*
 * Stand-in for the Umeng update SDK (outside code that no registry serves): the newer version the
 * update address announced. See UmengUpdateAgent.
 */
package com.umeng.update;

public class UpdateResponse {
	public final int versionCode;

	public final String version;

	public final String updateLog;

	public final String path;

	UpdateResponse(int versionCode, String version, String updateLog, String path) {
		this.versionCode = versionCode;
		this.version = version;
		this.updateLog = updateLog;
		this.path = path;
	}
}
