/*
 * Records microphone audio to one file path and plays that file back. It keeps one MediaRecorder
 * and one MediaPlayer, each created lazily and reused. startRecord deletes any old file,
 * configures the recorder for 3GPP output and starts it, and stopRecord stops it. playRecordMedia
 * reads the same path through the player. XState is set when recording or playback starts, and is
 * set back to prepared only when recording setup fails.
 */
package com.velrevex.zxp.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class UsrFileRecorder {
	String HLLOG = "===UsrFileRecorder===";
	String HLLOGE = "!!!UsrFileRecorder!!!";
	
	Context XConText;
	/**
	 * These state values are stored in XState; they are instance fields, not constants, so each
	 * object holds its own copy.
	 */
	public int STATE_PREPARED = 0;
	public int STATE_RECORDING = 1;
	public int STATE_PLAYRECORDING = 2;
	public int XState = STATE_PREPARED;
	
	public MediaPlayer XMediaplayer;
	public MediaRecorder XMediaRecorder;

	String XRecFilePathName;
	
	public UsrFileRecorder(Context cont,String filePath) {
		XConText = cont;
		XRecFilePathName = filePath;
	}

	
	public void initRecorderMedia(){	
		if(XMediaRecorder == null)
			XMediaRecorder = new MediaRecorder();
	}
	
	public void stopRecord(){
		Log.v(HLLOG,"stopRecord()");
		// A failed start releases the recorder and sets it to null, so after one this call does
		// nothing.
		if(XMediaRecorder != null)
			XMediaRecorder.stop();
		
	}
	public void startRecord(){				
		XState = STATE_RECORDING;
		File mFile = new File(XRecFilePathName);
		// The old recording is removed so that the new one starts from an empty file.
		if( mFile.exists()){
			mFile.delete();
		}		
		this.initRecorderMedia();
		
		// reset returns a reused recorder to its idle state, which the setters below require. The
		// setters must run in this order: source, output format, encoder, then output file.
		XMediaRecorder.reset();
        //设置音频录入源
		XMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        //设置音频输出格式
		XMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        //设置音频编码方式
		XMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
        //设置录制好的音频文件保存路径
		XMediaRecorder.setOutputFile(XRecFilePathName);
		try {
			XMediaRecorder.prepare();
			XMediaRecorder.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			// On failure the recorder is released and dropped, so the next startRecord builds a
			// new one.
			XMediaRecorder.release();
			XMediaRecorder = null;
			XState = STATE_PREPARED;
		} catch (IOException e) {
			e.printStackTrace();
			XMediaRecorder.release();
			XMediaRecorder = null;
			XState = STATE_PREPARED;
		}
      
		
	}
	
	public void initPlayer(){
		Log.v(HLLOG,"initPlayer()");
		if(XMediaplayer == null){
			XMediaplayer = new MediaPlayer();
			XMediaplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {			
				@Override
				public void onCompletion(MediaPlayer mp) {
					
				}
			});
		}
	
	}
	public void playRecordMedia(){
		Log.v(HLLOG,"playRecordMedia()");
		XState=STATE_PLAYRECORDING;
		this.initPlayer();
		try {		
			// reset lets the same player load the file again on every call.
			XMediaplayer.reset();
			XMediaplayer.setDataSource(XRecFilePathName);
			XMediaplayer.setVolume(20.0f, 20.0f);		
			XMediaplayer.prepare();			
			XMediaplayer.start();			
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}



}
