package com.draroren.dalink;

/**
 * One incoming frame. Any field past the end of the buffer keeps its default value.
 */
class Frame {

	final ProtocolHandler owner;
	Frame(ProtocolHandler parent) {
		this.owner = parent;
	}
	byte command;
	byte ackFlag;
	int sequence;
	byte[] payload;
	byte checksum;
}
