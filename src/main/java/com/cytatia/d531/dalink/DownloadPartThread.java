/*
 * Downloads one byte range of the shared file over HTTP and resumes where it stopped. A text file
 * named after the part index holds how many bytes of this range are on disk; that count is added
 * to the service's byte counter and to the start offset, the rest is requested with a Range
 * header, each chunk is written at its position and the count is rewritten after every chunk. In
 * every case the outcome goes to the service's onPartFinished.
 */
package com.cytatia.d531.dalink;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class DownloadPartThread extends Thread {
    final DownloadService service;
    // 分段下载文件的该部分需要的属性
    private int partIndex;
    /**
     * start and end are inclusive offsets in the whole file; start moves forward by the saved
     * count on resume.
     */
    private int start;
    private int end;

    public DownloadPartThread(DownloadService service, int partIndex, int start, int end) {
	this.service = service;
	this.partIndex = partIndex;
	this.start = start;
	this.end = end;
    }

    @Override
    public void run() {
	// Cleared when the range was already complete or the 206 body was read until the loop stopped;
	// another status code or an exception leaves it set.
	boolean failed = true;
	try {
	    int preOffset = 0;
	    String preOffsetFilePath = this.service.getDownloadDir().getAbsolutePath() + File.separator + partIndex + ".txt";
	    File preOffsetFile = new File(preOffsetFilePath);
	    if (preOffsetFile.exists() && preOffsetFile.length() > 0) {
		FileInputStream is = new FileInputStream(preOffsetFilePath);
		byte[] b = new byte[1024];
		int length = is.read(b);
		preOffset = Integer.parseInt(new String(b, 0, length));
		synchronized ("") {
		    this.service.downloadedBytes += preOffset;
		}
		// 读取断点文件，更新该部分开始下载位置
		this.start += preOffset;
		is.close();
	    }
	    if (this.start > this.end) {// 该部分已下载完
		failed = false;
		return;
	    }
	    // 设置好头部信息
	    HttpClient client = new DefaultHttpClient();
	    HttpGet get = new HttpGet(this.service.getString(R.string.navigation_download_url));
	    // For part 2 of a 1000-byte file with 200 bytes saved, start is 333 + 200 = 533, so this
	    // asks for bytes=533-665.
	    get.setHeader("Range", "bytes=" + start + "-" + end);
	    HttpResponse response = client.execute(get);
	    if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_PARTIAL) {
		InputStream is = response.getEntity().getContent();// 获取服务器回传过来的数据
		RandomAccessFile raf = new RandomAccessFile(this.service.filePath, "rwd");
		raf.seek(start);
		int len = 0;
		byte data[] = new byte[1024];// 定义一次取多少数据
		int total = preOffset;
		while (this.service.isNetworkAvailable() && !this.service.isDownloadOver()) {
		    len = is.read(data);// 读取数据
		    if (len == -1) {
			break;
		    }
		    RandomAccessFile breakpointFile = new RandomAccessFile(preOffsetFilePath, "rwd");
		    raf.write(data, 0, len);
		    total += len;
		    breakpointFile.write(String.valueOf(total).getBytes());// 实时把已下载内容的长度保存到本地文件
		    breakpointFile.close();
		    synchronized ("") {
			this.service.downloadedBytes += len;
		    }
		}
		is.close();// 关闭各种连接开销
		raf.close();
		client.getConnectionManager().shutdown();
		failed = false;
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	} finally {
	    this.service.onPartFinished(failed);
	}
    }
}
