package com.draroren.dalink;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

/**
 * Holds one audio service shared by every instance. Without a service, each call below does
 * nothing or returns a default value.
 */
public class DisplayAudioManager {

    private static final String TAG = DisplayAudioManager.class.getSimpleName();
    private static DisplayAudioManager instance = null;
    private static DisplayAudioService audioService = null;
    private static int timeoutMs = 4 * 1000;

    private Context context = null;
    private boolean initialized = false;

    /**
     * Only the first call's context is used. Later calls return the existing instance and ignore
     * their argument.
     */
    public static synchronized DisplayAudioManager getInstance(Context context) {
        Log.d(TAG, "getInstance");
        if (instance == null) {
            instance = new DisplayAudioManager(context);
        }
        return instance;
    }

    DisplayAudioManager(Context context) {
        Log.d(TAG, "Create new instance");
        this.context = context;
        synchronized (this) {
            if (audioService == null) {
                audioService = new DisplayAudioService(context);
            }
        }
    }

    /**
     * Returns -1 when there is no service, for example after release().
     */
    public int getConnectionState(int profile, BluetoothDevice device) {
        int connectionState = -1;
        if (audioService != null) {
            connectionState = audioService.getProfileConnectionState(profile, device);
        }
        return connectionState;
    }


    /**
     * 退出时释放服务
     */
    public void release() {
        // The service is static, so this ends it for all callers. A later registerListener() or
        // initService() creates a new one.
        if (audioService != null) {
            audioService.onDestroy();
        }
        audioService = null;
    }

    /**
     * 注册事件回调
     *
     * @param c AudioListener
     */
    public synchronized void registerListener(AudioListener c) {

        // A null listener is ignored and does not create the service.
        if (c != null) {
            if (audioService == null) {
                audioService = new DisplayAudioService(context);
            }
            audioService.addListener(c);
        }
    }

    /**
     * 去除事件回调
     *
     * @param c AudioListener
     */
    public synchronized void unregisterListener(AudioListener c) {
        if (c != null) {
            if (audioService != null) {
                audioService.removeListener(c);
            }
        }
    }

    /**
     * 连接目标设备
     */
    public void connectTargetDevice() {
        if (audioService != null)
            audioService.connectTargetDevice();
    }

    /**
     * 设置电源状态
     */
    public void setPowerSaving(boolean is) {
        if (audioService != null)
            audioService.setPowerSaving(is);
    }

    public void setAdvancedFeature(boolean is) {
        if (audioService != null)
            audioService.setAdvancedFeature(is);
    }

    public void setDisplayPowerOn(boolean is) {
        if (audioService != null)
            audioService.setDisplayPowerOn(is);
    }


    public BluetoothDevice getConnectedDevice() {
        if (audioService != null)
            return audioService.getTargetDevice();
        return null;
    }

    /**
     * 初始化接口
     *
     * @param timeout 延时
     * @param store   设备查询接口
     * @return 是否初始化成功
     */
    public boolean initService(BluetoothDeviceSelector store, int timeout) {
        // The else branch can only be reached with a null store, because the service was just
        // created.
        if (audioService == null)
            audioService = new DisplayAudioService(context);

        if (audioService != null && store != null) {
            audioService.setProfileStore(store);
            audioService.setProfileDelay(timeout);
            initialized = true;
        } else {
            Log.e(TAG, "DisplayAudioManager init failed: mSevice or strategy is null!");
        }
        return initialized;
    }

    /**
     * 启动会话
     *
     * @return 是否启动成功。
     */
    public boolean startSession(int streamType) {
        boolean result = false;

        // Requires a successful initService() call first, and a service that has not been released
        // since.
        if (initialized && audioService != null) {
            audioService.onCreate(streamType);
            Log.i(TAG, "start successfully");
            result = true;
        } else {
            Log.e(TAG, "DisplayAudioManager not initialized");
        }

        return result;
    }

}
