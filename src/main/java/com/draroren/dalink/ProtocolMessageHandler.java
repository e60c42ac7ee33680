package com.draroren.dalink;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ProtocolMessageHandler extends Handler{
	public ProtocolMessageHandler(ProtocolHandler parent, Looper looper){
		super(looper);
		this.owner = parent;
	}
	final ProtocolHandler owner;
	@Override
	public void handleMessage(Message msg) {
		byte[] rest = (byte[])msg.obj;
		// 1 parses received bytes and 2 writes an outgoing frame. Both run one at a time on the
		// looper thread.
		switch(msg.what){
		case 1:
			owner.dispatchFrames(rest);
			break;
		case 2:
			owner.forwardRawBytes(rest);
			break;
		}
	}
}
