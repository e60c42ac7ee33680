package com.draroren.music;

/**
 * Told when the playback service is bound to a screen and when it goes away.
 */
public interface MusicServiceCallback {

	/**
	 * Called on every connect, including reconnects, each time with a fresh MusicPlayer.
	 */
	void attachService(MusicPlayer player);

	void detachService();
}
