package com.draroren.dalink;

class ResendTask implements Runnable{

	private int sequence;	
	final ProtocolHandler owner;
	
	public ResendTask(ProtocolHandler parent, int seq) {
		this.owner = parent;
		sequence = seq;
	}

	@Override
	public void run() {
		// Once a frame has been acknowledged or has expired, it is no longer cached, so the
		// remaining delayed resends do nothing.
		if(owner.frameCache.containsKey(Integer.valueOf(sequence))){
			byte[] rest = (byte[]) owner.frameCache.get(Integer.valueOf(sequence));
			if(rest != null && rest.length > 0)
			owner.handler.obtainMessage(2, rest).sendToTarget();
		}
		
	}

}
