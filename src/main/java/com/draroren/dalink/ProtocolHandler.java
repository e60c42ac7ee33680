package com.draroren.dalink;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.draroren.util.ByteUtils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds and parses frames of the form 'D' 'L' command ack seqHi seqLo length payload checksum
 * 0x0D 0x0A. Outgoing bytes go to the ProfileStateMonitor, and incoming frames go to the
 * ProtocolCallback.
 */
public class ProtocolHandler {
	
	private static final String TAG = ProtocolHandler.class.getSimpleName();
	/**
	 * The counter is static, so the sequence keeps counting across all ProtocolHandler instances.
	 */
	private static long frameCounter = 0;
	public ProtocolHandler(ProfileStateMonitor profileListener, ProtocolCallback cb) {
		mCallback = cb;
		rawDataListener = profileListener;
		// Parsing, callbacks, raw writes and resend timers all run in order on this one thread.
		// The thread stops when shutdown() is called.
		HandlerThread ht = new HandlerThread("ProtocolHandlerThread", android.os.Process.THREAD_PRIORITY_BACKGROUND);
		ht.start();
		mLooper = ht.getLooper();
		handler = new ProtocolMessageHandler(this, mLooper);

	}
	synchronized private void sendFrame(byte messageID, byte confirmFrame, byte[] payLoad) {
		// A frame is the payload plus 10 bytes, so a 2-byte payload gives a 12-byte frame.
		byte[] frame = new byte[6 + payLoad.length + 4];
		frame[0] = 'D';
		frame[1] = 'L';
		frame[2] = messageID;
		frame[3] = confirmFrame;
		frameCounter = frameCounter + 1;
		// The sequence wraps at 65536, and the first frame sent gets sequence 1. For example,
		// 0x1234 is written as 0x12, 0x34.
		int frameSequence = (int) (frameCounter % (1 << 16)); // 0-65535
		frame[4] = (byte) (frameSequence >> 8);
		frame[5] = (byte) frameSequence;
		// The length field is a single byte, so a payload must fit in 0-255 bytes.
		frame[6] = (byte) payLoad.length;
		// 0x08 is 'D' ^ 'L' (0x44 ^ 0x4C). The checksum therefore covers everything from 'D' to
		// the last payload byte, which is what parseFrames() checks.
		byte checkSum = (byte) (messageID ^ 0x08 ^ confirmFrame ^ frame[4] ^ frame[5] ^ frame[6]);
		for (int i = 0; i < payLoad.length; i++) {
			checkSum = (byte) (checkSum ^ payLoad[i]);
			frame[7 + i] = payLoad[i];
		}
		frame[payLoad.length + 7] = checkSum;
		frame[payLoad.length + 8] = 0x0D;
		frame[payLoad.length + 9] = 0x0A;
		// Frames flagged 0x01 are held and resent until they are acknowledged or expire. All other
		// frames are written once.
		if (confirmFrame == 0x01) {
			enqueueFrame(frameSequence, frame);
		} else
			handler.obtainMessage(2, frame).sendToTarget();
	}

	/**
	 * Uses the caller's sequence and leaves the counter alone, because a reply must echo the
	 * peer's sequence number.
	 */
	private void sendFrameWithSequence(int seqID, byte messageID, byte confirmFrame, byte[] payLoad) {
		byte[] frame = new byte[6 + payLoad.length + 4];
		frame[0] = 'D';
		frame[1] = 'L';
		frame[2] = messageID;
		frame[3] = confirmFrame;
		frame[4] = (byte) (seqID >> 8);
		frame[5] = (byte) seqID;
		frame[6] = (byte) payLoad.length;
		byte checkSum = (byte) (messageID ^ 0x08 ^ confirmFrame ^ frame[4] ^ frame[5] ^ frame[6]);
		for (int i = 0; i < payLoad.length; i++) {
			checkSum = (byte) (checkSum ^ payLoad[i]);
			frame[7 + i] = payLoad[i];
		}
		frame[payLoad.length + 7] = checkSum;
		frame[payLoad.length + 8] = 0x0D;
		frame[payLoad.length + 9] = 0x0A;
		if (confirmFrame == 0x01) {
			enqueueFrame(seqID, frame);
		} else
			handler.obtainMessage(2, frame).sendToTarget();
	}

	/**
	 * Only the frame at the head of the pending list is being sent. The others wait until
	 * removeFrame() moves them to the head.
	 */
	private synchronized void enqueueFrame(int seqID, byte[] frame) {
		frameCache.put(seqID, frame);
		mSeqPending.add(seqID);
		if(mSeqPending.indexOf(seqID) == 0){
			scheduleResend(seqID);
		}
	}
	
	void forwardRawBytes(byte[] rawBytes) {
		if(rawDataListener != null){
			rawDataListener.sendRawData(rawBytes);
		}
	}
	
	/**
	 * Each buffer is parsed on its own. A frame split across two buffers is not kept.
	 */
	private List parseFrames(byte[] frameArray) {
		List resultCollection = new ArrayList();
		if (frameArray != null && frameArray.length > 0) {
			for (int i = 0; i < frameArray.length - 1; i++) {
				if (frameArray[i] == 'D') {
					int start = i + 1;
					if (frameArray[start] == 'L') {
						Frame frm = new Frame(this);
						int pos = start + 1;
						if (pos < frameArray.length)
							frm.command = frameArray[pos];
						pos++;
						if (pos < frameArray.length)
							frm.ackFlag = frameArray[pos];
						pos++;
						if (pos + 1 < frameArray.length)
							frm.sequence = ((frameArray[pos] & 0xFF) << 8) + (frameArray[pos + 1] & 0xFF);
						pos += 2;
						int length = 0;
						if (pos < frameArray.length)
							length = (frameArray[pos] & 0xFF);
						pos++;
						// copyOfRange pads with zeros past the buffer end. Such a frame then fails
						// the trailer check below and is not added.
						if (pos < frameArray.length)
							frm.payload = Arrays.copyOfRange(frameArray, pos, pos + length);
						i = pos + length;
						if (i < frameArray.length)
							frm.checksum = frameArray[i];
						i++;
						// Both 0x0D and 0x0A must lie inside the buffer. If they do not, i is
						// already at or past the end and the scan stops.
						if (i < frameArray.length - 1) {
							if (frameArray[i] == 0x0D) {
								i++;
								byte checkSum = 0;
								// i now points at 0x0A, so i - 2 is the checksum byte. The XOR
								// runs from 'D' through the last payload byte.
								for (int k = start - 1; k < i - 2; k++)
									checkSum = (byte) (checkSum ^ frameArray[k]);
								if (frameArray[i] == 0x0A && checkSum == frm.checksum) {
									resultCollection.add(frm);
									// The loop's i++ moves past the 0x0A.
									continue;
								}
							}
							// not a complete frame, resume the scan after the header
							i = start;
						}
					} else {
						i = start;
					}
				}
			}
		}
		return resultCollection;
	}
	private void handleTouchEvent(byte[] payLoadTouch) {
		Log.d(TAG, "parseTouchEvent = " + payLoadTouch);
		if(payLoadTouch.length == 6	){
			int xPosition = ((payLoadTouch[0] & 0xFF) << 8) + (payLoadTouch[1] & 0xFF);
			int yPosition = ((payLoadTouch[2] & 0xFF) << 8) + (payLoadTouch[3] & 0xFF);
			int finger1 = payLoadTouch[4];
			int finger2 = payLoadTouch[5];
			// For example, x = 291, y = 64 and fingers 1, 0 give "0291006410". Values above 9999
			// take five digits.
			String oim = String.format("%04d", xPosition) + String.format("%04d", yPosition) + finger1 + finger2;
			if (null != mCallback)
				mCallback.onTouchEvent(oim);
		} else {
			Log.e(TAG, "parseTouchEvent payLoad length error!");
		}
	}

	private void handleKeyEvent(byte[] payLoadKey) {
		Log.d(TAG, "parseKeyEvent = " + payLoadKey);
		if (payLoadKey.length == 2) {
			if (null != mCallback)
				mCallback.onKeyEvent(payLoadKey[0], payLoadKey[1]);
		} else {
			Log.e(TAG, "parseKeyEvent payLoad length error!");
		}
	}

	private void handleGpsData(byte[] payLoadGps) {
		Log.d(TAG, "parseGPSData = " + payLoadGps);
		// Decoded with the platform default charset.
		String gpsInfo = new String(payLoadGps);
		if (null != mCallback)
			mCallback.onGpsData(gpsInfo);
	}

	/**
	 * Quitting the looper drops any pending resend and expire tasks. Clearing the callback stops
	 * all further events.
	 */
	public void shutdown(){
		if(mLooper != null){
			mLooper.quit();
		}
		frameCache.clear();
		mSeqPending.clear();
		mCallback = null;
	}
	/**
	 * Called both on an acknowledgement and on expiry, whichever comes first. A second call for
	 * the same sequence changes nothing.
	 */
	synchronized void removeFrame(int seqIndex) {
		if (frameCache.containsKey(seqIndex)) {
			frameCache.remove(seqIndex);
		}
		// Integer.valueOf makes indexOf match by value. remove must take the int index so that it
		// removes by position.
		int index = mSeqPending.indexOf(Integer.valueOf(seqIndex));
		if(index > -1 ){
			mSeqPending.remove(index);
			if(mSeqPending.size() > 0){
				scheduleResend(((Integer) mSeqPending.get(0)).intValue());
			}
		}
	}

	private void handleSmartPhoneParamRequest(byte[] payLoadRequest) {
		Log.d(TAG, "parseSmartPhoneParamRequest = " + payLoadRequest);
		if (payLoadRequest.length == 1) {
			if (null != mCallback)
				mCallback.onParamRequest(payLoadRequest[0]);
		} else {
			Log.e(TAG, "parseSmartPhoneParamRequest payLoad length error!");
		}
	}

	/**
	 * Sends at 0, 100 and 200 ms, then gives up at MESSAGE_EXPIRE_TIME.
	 */
	private synchronized void scheduleResend(int seqIndex){
		Runnable task = new ResendTask(this, seqIndex);
		Runnable expireTask = new ExpireTask(this, seqIndex);
		handler.post(task);
		handler.postDelayed(task, 100);
		handler.postDelayed(task, 200);
		handler.postDelayed(expireTask, MESSAGE_EXPIRE_TIME);
	}

	private void handleSmartPhoneStatusRequest(byte[] payLoadStatus) {
		Log.d(TAG, "parseSmartPhoneStatusRequest = " + payLoadStatus);
		if (payLoadStatus.length == 1) {
			if (null != mCallback)
				mCallback.onStatusRequest(payLoadStatus[0]);
		} else {
			Log.e(TAG, "parseSmartPhoneStatusRequest payLoad length error!");
		}
	}

	private void handleParkState(byte[] payLoadParkState) {
		Log.d(TAG, "parseParkState = " + payLoadParkState);
		if (payLoadParkState.length == 1) {
			if (null != mCallback)
				mCallback.onParkState(payLoadParkState[0]);
		} else {
			Log.e(TAG, "parseParkState payLoad length error!");
		}
	}

	private void handleMusicOperationRequest(byte[] payLoadRequest) {
		Log.d(TAG, "parseMusicOperationRequest = " + payLoadRequest);
		if (payLoadRequest.length == 1) {
			if (null != mCallback)
				mCallback.onMusicOperation(payLoadRequest[0]);
		} else {
			Log.e(TAG, "parseMusicOperationRequest payLoad length error!");
		}
	}

	private void handleApplicationRequest(byte[] payLoadRequest) {
		Log.d(TAG, "parseApplicationRequest = " + payLoadRequest);
		if (payLoadRequest.length == 1) {
			if (null != mCallback)
				mCallback.onApplicationRequest(payLoadRequest[0]);
		} else {
			Log.e(TAG, "parseApplicationRequest payLoad length error!");
		}
	}

	private void handleSyncControlFeedback(byte[] payLoadFeedback) {
		Log.d(TAG, "parseSyncControlFeedback = " + payLoadFeedback);
		// payload[0] selects the sub-type, and the remaining bytes depend on it.
		if (payLoadFeedback.length > 0) {
			if (payLoadFeedback[0] == 0x00) {
				if (payLoadFeedback.length == 3) {
					int volume = payLoadFeedback[1] & 0xFF;
					int sign = payLoadFeedback[2] & 0xFF;
					if (null != mCallback)
						mCallback.onVolumeChanged(volume, sign);
				} else {
					Log.e(TAG, "parseSyncControlFeedback MESSAGE_SYNC_CTRL_VOLUME error, payLoad length = "
							+ payLoadFeedback.length);
				}
			} else if (payLoadFeedback[0] == 0x01) {
				if (payLoadFeedback.length == 7) {
					int state = payLoadFeedback[1];
					int source = payLoadFeedback[2];
					// The frequency is big-endian: bytes 0x01, 0x2C give 300.
					int frequency = ((payLoadFeedback[3] & 0xFF) << 8) + (payLoadFeedback[4] & 0xFF);
					int position = payLoadFeedback[5] & 0xFF;
					int intensity = payLoadFeedback[6] & 0xFF;
					if (null != mCallback)
						mCallback.onRadioState(state, source, frequency, position, intensity);
				} else {
					Log.e(TAG, "parseSyncControlFeedback MESSAGE_SYNC_CTRL_RADIO error, payLoad length = "
							+ payLoadFeedback.length);
				}
			} else if (payLoadFeedback[0] == 0x03) {
				if (payLoadFeedback.length == 2) {
					int usbState = payLoadFeedback[1];
					if (null != mCallback)
						mCallback.onUsbState(usbState);
				} else {
					Log.e(TAG, "parseSyncControlFeedback MESSAGE_SYNC_CTRL_USB_STATE error, payLoad length = "
							+ payLoadFeedback.length);
				}
			} else if (payLoadFeedback[0] == 0x04) {
				if (payLoadFeedback.length == 2) {
					int playstate = payLoadFeedback[1];
					if (null != mCallback)
						mCallback.onUsbPlayState(playstate);
				} else {
					Log.e(TAG, "parseSyncControlFeedback MESSAGE_SYNC_CTRL_USB_PLAYSTATE error, payLoad length = "
							+ payLoadFeedback.length);
				}
			} else if (payLoadFeedback[0] == 0x05) {
				if (payLoadFeedback.length == 2) {
					int playmode = payLoadFeedback[1];
					if (null != mCallback)
						mCallback.onUsbPlayMode(playmode);
				} else {
					Log.e(TAG, "parseSyncControlFeedback MESSAGE_SYNC_CTRL_USB_PLAYMODE error, payLoad length = "
							+ payLoadFeedback.length);
				}
			} else if (payLoadFeedback[0] == 0x06) {
				if (payLoadFeedback.length == 7) {
					// Bytes are seconds, minutes and hours for the position, then the same for the
					// total. Each seconds and minutes byte must be at most 60.
					if (payLoadFeedback[1] <= 60 && payLoadFeedback[2] <= 60 && payLoadFeedback[4] <= 60 && payLoadFeedback[5] <= 60) {
						// For example, 30, 2, 1 gives 30 + 120 + 3600 = 3750.
						int trackProgress = payLoadFeedback[1] + payLoadFeedback[2] * 60 + (payLoadFeedback[3] & 0xFF) * 3600;
						int totalProgress = payLoadFeedback[4] + payLoadFeedback[5] * 60 + (payLoadFeedback[6] & 0xFF) * 3600;
						if (null != mCallback)
							mCallback.onTrackProgress(trackProgress, totalProgress);
					} else {
						Log.e(TAG, "parseSyncControlFeedback MESSAGE_SYNC_CTRL_USB_TRACK_PROGRESS wrong time!");
					}
				} else {
					Log.e(TAG, "parseSyncControlFeedback MESSAGE_SYNC_CTRL_USB_TRACK_PROGRESS error, payLoad length = "
							+ payLoadFeedback.length);
				}
			} else if (payLoadFeedback[0] == 0x07) {
				if (payLoadFeedback.length == 5) {
					int trackIndex = ((payLoadFeedback[1] & 0xFF) << 8) + (payLoadFeedback[2] & 0xFF);
					int playList = ((payLoadFeedback[3] & 0xFF) << 8) + (payLoadFeedback[4] & 0xFF);
					if (null != mCallback)
						mCallback.onTrackIndex(trackIndex, playList);
				} else {
					Log.e(TAG, "parseSyncControlFeedback MESSAGE_SYNC_CTRL_USB_TRACK_INDEX error, payLoad length = "
							+ payLoadFeedback.length);
				}
			} else if (payLoadFeedback[0] == 0x08 || payLoadFeedback[0] == 0x09 || payLoadFeedback[0] == 0x0A) {
				int messageId = payLoadFeedback[0];
				if (payLoadFeedback.length < 2) {
					Log.e(TAG, "parseSyncControlFeedback text data error, payLoad length = " + payLoadFeedback.length);
					return;
				}
				// payload[1] selects the text encoding, and the text starts at byte 2. An unknown
				// code keeps the default charset.
				Charset charSet = Charset.defaultCharset();
				if (payLoadFeedback[1] == 0x00) {
					charSet = Charset.forName("UTF-8");
				} else if (payLoadFeedback[1] == 0x01) {
					charSet = Charset.forName("ISO-8859-1");
				} else if (payLoadFeedback[1] == 0x02) {
					charSet = Charset.forName("unicode");
				} else if (payLoadFeedback[1] == 0x03) {
					charSet = Charset.forName("GB2312");
				}
				if (null != mCallback) {
					String content = new String(payLoadFeedback, 2, payLoadFeedback.length - 2, charSet);
					mCallback.onTextData(messageId, content);
				}
			}

		}
	}
	public void notifyControlChannel(byte value) {
		byte[] payLoad = { (byte) 0x01, value };
		sendFrame((byte) 57, (byte) 0x01, payLoad);
		Log.d(TAG, "notifyControlChannel = " + ByteUtils.toHexString(payLoad));
	}

	public void notifyScreenOrientation(int orientation) {
		byte[] payLoad = { (byte) 0x00, (byte) orientation };
		sendFrame((byte) 57, (byte) 0x01, payLoad);
		Log.d(TAG, "notifyScreenOrientation = " + ByteUtils.toHexString(payLoad));
	}

	/**
	 * Replies with message 46 carrying the acknowledged command. Flag 0 means the reply is neither
	 * queued nor acknowledged itself.
	 */
	public void sendAppData(int seqIndex, byte rspOrRcv) {
		byte rspFlag = 0x00;
		byte[] dataToSend = { rspOrRcv };
		sendFrameWithSequence(seqIndex, (byte) 46, rspFlag, dataToSend);
	}
	private ProtocolCallback mCallback = null;
	
    private ProfileStateMonitor rawDataListener = null;
	
	public void notifyEventPair(int pairType, int signal) {
		byte[] data = { (byte) pairType, (byte) signal };
		sendFrame((byte) 51, (byte) 0x01, data);
	}

	/**
	 * Every field is one byte except maneuverProgress, which is sent as its low 24 bits,
	 * big-endian.
	 */
	public void notifyBifurcationPoint(int navType, int overheadView,
			int coordinate, int maneuverProgress, int distanceToNextManeuver) {
		byte[] dataToSend = {
				(byte) 0x02,
				(byte) navType,
				(byte) overheadView,
				(byte) coordinate,
				(byte) distanceToNextManeuver,
				(byte) (maneuverProgress >> 16),
				(byte) (maneuverProgress >> 8),
				(byte) maneuverProgress };
		sendFrame((byte) 63, (byte) 0x00, dataToSend);
		Log.d(TAG, "notifyBifurcationPoint = " + ByteUtils.toHexString(dataToSend));
	}

	/**
	 * Sends the low 32 bits of minute, big-endian.
	 */
	public void notifyFixTime(long minute) {
		byte[] payLoadData = new byte[5];
		payLoadData[0] = (byte) 0x08;
		payLoadData[1] = (byte) (minute >> 24);
		payLoadData[2] = (byte) (minute >> 16);
		payLoadData[3] = (byte) (minute >> 8);
		payLoadData[4] = (byte) (minute);
		sendFrame((byte) 57, (byte) 0x01, payLoadData);
		Log.d(TAG, "notifyFixTime = " + ByteUtils.toHexString(payLoadData));
	}

	public void notifyTrackProgress(long progress, long duration) {
		Log.d(TAG, "notifyTrackProgress position = " + progress);
		// Converts milliseconds to seconds, minutes and hours. For example, 3,750,000 ms gives 30,
		// 2, 1, which handleSyncControlFeedback decodes back to 3750.
		byte[] payLoadData = {(byte) 0x02,
				(byte) ((progress / 1000) % 60),
				(byte) ((progress / 60000) % 60),
				(byte) (progress / 3600000),
				(byte) ((duration / 1000) % 60),
				(byte) ((duration / 60000) % 60),
				(byte) (duration / 3600000)};
		sendFrame((byte) 61, (byte) 0x00, payLoadData);
		Log.d(TAG, "notifyTrackProgress = " + ByteUtils.toHexString(payLoadData));
	}

	public void notifyRoadName(String roadName) {
		// Encoded with the platform default charset, after the sub-type byte 0x04.
		byte[] payLoadData = roadName.getBytes();
		byte[] data = new byte[payLoadData.length+1];
		data[0] = (byte) 0x04;
		System.arraycopy(payLoadData, 0, data, 1, payLoadData.length);
		sendFrame((byte) 63, (byte) 0x00, data);
		Log.d(TAG, "notifyRoadName = " + ByteUtils.toHexString(data));
	}

	public void receiveRawBytes(byte[] rawBytes) {
		Log.d(TAG, "Get Raw Bytes:" + ByteUtils.toHexString(rawBytes));
		// The bytes are parsed later, on the background thread.
		handler.obtainMessage(1, rawBytes).sendToTarget();
	}

	public void notifyStatusRequest() {
		int status = 0x00;
		byte[] payLoad = { (byte) status };
		sendFrame((byte) 47, (byte) 0x00, payLoad);
	}

	public void notifyHDMIConnection(int state) {
		byte[] payLoad = { (byte) 0x04, (byte) state };
		sendFrame((byte) 57, (byte) 0x01, payLoad);
		Log.d(TAG, "notifyHDMIConnection = " + ByteUtils.toHexString(payLoad));
	}

	/**
	 * Each value is 16-bit big-endian. For example, 1080 is sent as 0x04, 0x38.
	 */
	public void notifySmartPhoneResolution(int xResolution, int yResolution) {
		byte[] payLoad = { (byte) 0x00,
				(byte) (xResolution >> 8),
				(byte) xResolution,
				(byte) (yResolution >> 8),
				(byte) yResolution };
		sendFrame((byte) 55, (byte) 0x01, payLoad);
		Log.d(TAG, "notifySmartPhoneResolution = " + ByteUtils.toHexString(payLoad));
	}

	public void dispatchFrames(byte[] commandBuffer){
		List resultCollection = parseFrames(commandBuffer);
		if (resultCollection != null && resultCollection.size() > 0) {
			for (int m = 0; m < resultCollection.size(); m++) {
				Frame frame = (Frame)resultCollection.get(m);
				byte rspFlag = frame.ackFlag;
				byte messageID = frame.command;
				int seqIndex = frame.sequence;
				// The acknowledgement goes out before the frame is handled, echoing the sender's
				// sequence.
				if(0x01 == rspFlag)
					sendAppData(seqIndex, messageID);
				switch (messageID) {
				case 46:// comfirm frame
					// The frame to remove is matched only by its sequence number.
					removeFrame(seqIndex);
					break;
				case 56:
					handleSmartPhoneStatusRequest(frame.payload);
					break;
				case 54:
					handleSmartPhoneParamRequest(frame.payload);
					break;
				case 50:
					handleSyncControlFeedback(frame.payload);
					break;
				case 58:
					handleParkState(frame.payload);
					break;
				case 48:
					handleTouchEvent(frame.payload);
					break;
				case 60:
					handleMusicOperationRequest(frame.payload);
					break;
				case 66:
					handleKeyEvent(frame.payload);
					break;
				case 52:
					handleGpsData(frame.payload);
					break;
				case 64:
					handleApplicationRequest(frame.payload);
					break;
				}
			}
		}
	}
	public void notifySmartPhoneType() {
		int smartPhoneType = 0x00;
		byte[] payLoad = { (byte) 0x01, (byte) smartPhoneType };
		sendFrame((byte) 55, (byte) 0x01, payLoad);
		Log.d(TAG, "notifySmartPhoneType = " + ByteUtils.toHexString(payLoad));
	}

	public void notifyAppDependable(int dependability) {
		byte[] payLoad = { (byte) 0x05, (byte) dependability };
		sendFrame((byte) 57, (byte) 0x01, payLoad);
		Log.d(TAG, "notifyAppDependable = " + ByteUtils.toHexString(payLoad));
	}

	public void notifyDestination(int coordinates, int navState) {
		// coordinates is sent as its low 24 bits, big-endian.
		byte[] dataToSend = { 
				(byte) 0x00, 
				(byte) navState,
				(byte) (coordinates >> 16),
				(byte) (coordinates >> 8),
				(byte) coordinates 
		};
		sendFrame((byte) 63, (byte) 0x00, dataToSend);
		Log.d(TAG, "notifyDestination = " + ByteUtils.toHexString(dataToSend));
	}

	public void notifyParkStateRequest() {
		byte[] dataToSend = { (byte) 0x00 };
		sendFrame((byte) 59, (byte) 0x01, dataToSend);
		Log.d(TAG, "notifyParkStateRequest = " + ByteUtils.toHexString(dataToSend));
	}

	public void notifyCarModeForeground(int action) {
		byte[] payLoad = { (byte) 0x06, (byte) action };
		sendFrame((byte) 57, (byte) 0x01, payLoad);
		Log.d(TAG, "notifyCarModeForeground = " + ByteUtils.toHexString(payLoad));
	}

	public void notifyNavigateState(int navType, int routeStatus) {
		byte[] dataToSend = { 
				(byte) 0x01, 
				(byte) navType, 
				(byte) routeStatus };
		sendFrame((byte) 63, (byte) 0x00, dataToSend);
		Log.d(TAG, "notifyNavigateState = " + ByteUtils.toHexString(dataToSend));
	}

	public void notifyScreenOnOff(int screenOnOff) {
		byte[] payLoad = { (byte) 0x07, (byte) screenOnOff };
		sendFrame((byte) 57, (byte) 0x01, payLoad);
		Log.d(TAG, "notifyScreenOnOff = " + ByteUtils.toHexString(payLoad));
	}

	public void notifyPlaybackStateChanged(int playbackCommand) {
		byte[] payLoad = { (byte) 0x01, (byte) playbackCommand };
		sendFrame((byte) 61, (byte) 0x01, payLoad);
		Log.d(TAG, "notifyPlaybackStateChanged = " + ByteUtils.toHexString(payLoad));
	}

	public void notifyCompass(int heading) {
		byte[] dataToSend = { (byte) 0x03, (byte) heading };
		sendFrame((byte) 63, (byte) 0x00, dataToSend);
		Log.d(TAG, "notifyCompass = " + ByteUtils.toHexString(dataToSend));
	}

	/**
	 * frameCache maps a sequence to its frame bytes. mSeqPending keeps the sequences in sending
	 * order.
	 */
	Map frameCache = new HashMap();
	private List mSeqPending = new ArrayList();
	Handler handler = null;
	private Looper mLooper = null;
	private static final int MESSAGE_EXPIRE_TIME = 300;
}
