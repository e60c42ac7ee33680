/*
 * Runs the service's size request and download start on a separate thread, off the service's main
 * thread.
 */
package com.cytatia.d531.dalink;

// 下载文件
class DownloadStarter implements Runnable {
	final DownloadService service;

	DownloadStarter(DownloadService service) {
		this.service = service;
	}

	@Override
	public void run() {
		this.service.startDownload();// 联网创建文件，并分段下载文件的各部分
	}
}
