package com.draroren.dalink;

/**
 * Scheduled by ProtocolHandler.scheduleResend() to fire 300 ms after the first send.
 */
class ExpireTask implements Runnable{
	private int sequence;	
	final ProtocolHandler owner;
	
	public ExpireTask(ProtocolHandler parent, int seq) {
		this.owner = parent;
		sequence = seq;
	}

	@Override
	public void run() {
		// Drops an unacknowledged frame and lets the next pending frame start.
		owner.removeFrame(sequence);
	}

}
