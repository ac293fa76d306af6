/*
 * Plays a slice of a file, given by descriptor, offset and length, through one reusable
 * MediaPlayer. playStart resets the player for reuse, or creates a new one after playStop has
 * released it.
 */
package com.velrevex.zxp.tools;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.IOException;

public class PlayFDSound {
    private String HLLOG = "===FileSound===";
    public MediaPlayer myMp=new MediaPlayer();

    public PlayFDSound(Context context)
    {

    }
    //播放声音:传入声音文件描述符、起始偏移和数据长度
    public int playStart(FileDescriptor FD, int startOffset, int len)
    {
        Log.v(HLLOG, "sound data len = " + len);
        try {
            if (myMp == null) {
                myMp = new MediaPlayer();
            } else {
                // reset returns a used player to its idle state, so setDataSource is allowed
                // again.
                myMp.reset();
            }
            myMp.setDataSource(FD,startOffset,len);
            // prepare blocks until the data is ready. Errors are only printed, and the method
            // still returns 0.
            myMp.prepare();
            myMp.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }
    //停止播放
    public int playStop()
    {
        // Only a player that is playing is stopped and released; a paused or finished one is kept.
        if(myMp!=null && myMp.isPlaying())
        {
            myMp.stop();
            myMp.release();
            myMp=null;
        }
        return 0;
    }
}
