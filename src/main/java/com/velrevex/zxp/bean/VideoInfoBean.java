/*
 * Holds one video's metadata as public fields with getters and setters, and implements Parcelable
 * so an instance can be passed through an Android Parcel. Only five strings cross a Parcel: title,
 * intro, image URL, play URL and knowledge id. writeToParcel writes them in one fixed order, the
 * private Parcel constructor reads them back in that same order, and CREATOR is the hook Android's
 * Parcel code calls to rebuild an instance.
 */
package com.velrevex.zxp.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoInfoBean implements Parcelable {
    /**
     * Not written to the Parcel, so an instance rebuilt from a Parcel has this as null.
     */
    public String totalcount;

    public String getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(String totalcount) {
        this.totalcount = totalcount;
    }

    public String videoTitle;
    public String videoIntro;
    public String videoImgUrl;
    public String teacherId;
    public String videoPlayUrl;
    public String videoExplain;
    public String videoExample;
    public String videoKnowledgeId;
    public String videoTongId;

    /**
     * Not written to the Parcel either; a rebuilt instance has 0 here.
     */
    public long dateTime;
//    默认的构造函数

    public VideoInfoBean() {
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoIntro() {
        return videoIntro;
    }

    public void setVideoIntro(String videoIntro) {
        this.videoIntro = videoIntro;
    }

    public String getVideoImgUrl() {
        return videoImgUrl;
    }

    public void setVideoImgUrl(String videoImgUrl) {
        this.videoImgUrl = videoImgUrl;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getVideoPlayUrl() {
        return videoPlayUrl;
    }

    public void setVideoPlayUrl(String videoPlayUrl) {
        this.videoPlayUrl = videoPlayUrl;
    }

    public String getVideoExplain() {
        return videoExplain;
    }

    public void setVideoExplain(String videoExplain) {
        this.videoExplain = videoExplain;
    }

    public String getVideoExample() {
        return videoExample;
    }

    public void setVideoExample(String videoExample) {
        this.videoExample = videoExample;
    }

    public String getVideoKnowledgeId() {
        return videoKnowledgeId;
    }

    public void setVideoKnowledgeId(String videoKnowledgeId) {
        this.videoKnowledgeId = videoKnowledgeId;
    }

    public String getVideoTongId() {
        return videoTongId;
    }

    public void setVideoTongId(String videoTongId) {
        this.videoTongId = videoTongId;
    }

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    //    Parcelable

    @Override
    public int describeContents() {
        // 0 declares that the parceled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values are read back by position, not by name, so this order must match the reads
        // in the private constructor. Adding a field means adding it at the same place in both
        // methods.
        dest.writeString(this.videoTitle);
        dest.writeString(this.videoIntro);
        dest.writeString(this.videoImgUrl);
        dest.writeString(this.videoPlayUrl);
        dest.writeString(this.videoKnowledgeId);

    }

    /**
     * Reads the strings in exactly the order writeToParcel wrote them. Every field not read here
     * keeps its Java default (null or 0).
     */
    private VideoInfoBean(Parcel in){
        this.videoTitle=in.readString();
        this.videoIntro=in.readString();
        this.videoImgUrl=in.readString();
        this.videoPlayUrl=in.readString();
        this.videoKnowledgeId=in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR when unparceling. newArray returns an
     * array whose slots are all null.
     */
    public static final Creator<VideoInfoBean> CREATOR = new Creator<VideoInfoBean>() {
        @Override
        public VideoInfoBean[] newArray(int size) {
            return new VideoInfoBean[size];
        }

        @Override
        public VideoInfoBean createFromParcel(Parcel source) {
            return new VideoInfoBean(source);
        }
    };

}
