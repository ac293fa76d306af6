/*
 * Holds process-wide static state and constants for lyric and sound playback: mount and database
 * paths, a shared SqliteOperator and chapter array, study and listen states, and message codes
 * with their timings. The fields are plain mutable statics, so every reader sees whatever value
 * was assigned last.
 */
package com.velrevex.zxp.utils;

import com.velrevex.zxp.bean.DBLrcInfo;

public class Global {

    /** 挂载目录 */
    public static String SoundPathName;
    /** 数据库目录+名字 */
    public static String DbPathName;
    public static SqliteOperator lrcdbhandle;

    public final static String PUTEXTRA_STRING_CHAPTERCURID = "PutExtra_CurChapterID";
    public static DBLrcInfo[] dbchapterarray;

    ///// lrcmsghandle.info & control State
    public static int gStudyState;
    public static int gListenState;

    /**
     * The message codes share one numbering space, so each code must stay distinct.
     */
    public final static int MSG_WHAT_GET_LRCTEXT    = 0x101;
    public final static int MSG_WHAT_GET_LRCTEXT_OK = 0x102;

    /** 切换到下一句 */
    public final static int MSG_WHAT_PLAY_NEXT_LINE = 0x103;
    /** 切换到下一句 的时间间隔 200ms */
    public final static int LIST_LINES_SOUND_GAP = 200;

    /** 加载开始 */
    public final static int MSG_WHAT_LOADING_START = 0x104;
    /** 加载结束 */
    public final static int MSG_WHAT_LOADING_END = 0x105;

    /** 隐藏侧滑选项卡、导航条 */
    public final static int MSG_WHAT_DRAWER_CLOSE = 0x121;
    /**2秒后消失 */
    public final static int DRAWER_SHOW_TIME=2000;
}
