package com.draroren.dalink;

/**
 * The callback listener collection of protocol handler.
 * 	when a correct protocol is parsed in ProtocolHandler, the callback method will be called.
 */

public interface ProtocolCallback {
	/**
	 * Every method is called on the ProtocolHandler background thread. The position is x, then y,
	 * each as at least four digits, then the two finger bytes.
	 */
	void onTouchEvent(String position);
	void onKeyEvent(int keySource, int keyID	);
	void onGpsData(String gpsJsonData);
	void onApplicationRequest(int appInForeground);
	void onParkState(int parkState);
	void onStatusRequest(int entity);
	void onParamRequest(int parameter);
	void onMusicOperation(int operation);
	void onVolumeChanged(int mainVolume, int subVolume);
	void onUsbState(int usbState);
	void onUsbPlayMode(int playMode);
	void onUsbPlayState(int playState);
	void onTextData(int dataType, String dataText);
	void onRadioState(int bandState, int bandWidth, int stationIndex, int channelDistance, int signalQuality);
	/**
	 * Both values are in seconds.
	 */
	void onTrackProgress(int trackProgress, int totalProgress);
	void onTrackIndex(int trackIndex, int playList);
}
