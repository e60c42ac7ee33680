package com.draroren.dalink;

/**
 * 音频事件回调
 */
public interface AudioListener {

    //正在切换音频设备
    void onConnected();

    /**
     * 状态变化
     *
     * @param status 状态
     */
    void onStateChanged(int status);

    /**
     * 音频源对象更新
     *
     * @param audioSessionId Audio Track Session Id
     * @param streamType     Audio Stream Type
     */
    void onSourceChanged(int audioSessionId, int streamType);

    //音量大小改变
    void onVolumeChanged(int volume);

    //模式改变
    void onModeChanged(int mode);

    //焦点改变
    void onFocusChanged(int state);

    //错误信息改变
    void onErrorChanged(int firmState);

}
