package com.draroren.music;

/**
 * Lets engine.tick() run wherever a Runnable is accepted.
 */
class ProgressTicker implements Runnable {
	final MediaPlaybackEngine engine;

	ProgressTicker(MediaPlaybackEngine engine) {
		this.engine = engine;
	}

	public void run() {
		engine.tick();
	}
}
