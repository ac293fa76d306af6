/*
 * Plays a slice of a file descriptor through one static MediaPlayer shared by every PlayFDSound
 * instance, so starting or stopping through any instance affects all of them. Each playStart
 * releases the previous player and builds a new one, and playStop leaves the field null.
 */
package com.velrevex.zxp.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.IOException;

public class PlayFDSound {



    public static MediaPlayer myMp;

    //构造播放函数
    public PlayFDSound(Context context){
        this.playStop();
        myMp = new MediaPlayer();//初始化放对象
    }
    //播放函数
    public int playStart(FileDescriptor mediafileDescriptor, int offset, int length){
        // This stays -1 if setting the source, prepare or start throws; 0 means playback started.
        int result=-1;
        try{
            this.playStop();
            myMp = new MediaPlayer();//初始化放对象
            myMp.setDataSource(mediafileDescriptor,offset,length);
            // prepare blocks the calling thread until the data is ready.
            myMp.prepare();//准备播放
            myMp.start();//开始播放
            result=0;
        }catch(IllegalArgumentException e){
            e.printStackTrace();
        }catch(IllegalStateException e){
            e.printStackTrace();
        }catch(IOException e){
            e.printStackTrace();
        }
        return result;
    }

    /*无论现在是否已经播放音频，首先将其停止
    */
    public int playStop()
    {
        if(myMp!=null){
            if(myMp.isPlaying())myMp.stop();//若正在播放就停止
            myMp.release();//释放音频对象
            myMp = null;//将音频对象置空
        }

        return 0;
    }

    //获取音频文件的持续时间
    public int getDuration(){

        if(myMp == null)
        {
            Log.d("PlayFDSound", "getDuration: ");
            myMp = new MediaPlayer();//初始化放对象
        }
        return myMp.getDuration();
    }

    //获取音频文件的当前播放时间
    public int getCurrentPosition(){
        // Needs myMp to be non-null. After playStop it stays null until playStart, the constructor
        // or getDuration creates a player.
        return myMp.getCurrentPosition();
    }

}
