/*
 * Holds one point shown on a map: a user id, name, type, coupon and red-packet counters, an avatar
 * URL, a position stored as a raw double array, an optional in-memory Bitmap, and nested moment
 * and celebrity data. Callers fill it through setters and read the position back through
 * getLatLng, which turns the array into an AMap LatLng. The static nested classes are plain
 * holders that form a tree: momentInfo refers to originalUser and recommendedUser, and its id is
 * filled by Gson from the JSON key _id. No method here checks one field against another, so
 * whoever fills the object must keep them consistent.
 */
package com.lorriza.docchat.c.bean;

import android.graphics.Bitmap;

import com.amap.api.maps2d.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Every field is private and reached only through accessors; getLatLng and the toString methods
 * are the only members that compute anything.
 */
public class CoordinateBean implements Serializable {

    private String userId;
    private String name;
    private String type;
    /**
     * 0-现金券的面值 1-购物券折扣
     */
    private String couponValue;

    /**
     * getLatLng reads index 0 as latitude and index 1 as longitude, in the argument order of
     * LatLng(latitude, longitude).
     */
    private double[] coordinate;//经纬度
    private String currentMoment;
    /**
     * 现金券的面值
     */
    private float couponValueNum;
    /**
     * 优惠券剩余数
     */
    private int remainMemberSize;
    /**
     * 一键红包剩余数
     */
    private int redPaperNumber;


    private String avatar;//头像URL
    /**
     * Kept apart from momentInfo's id; no code here copies one into the other, so the two can
     * differ.
     */
    private String moment_id;//动态id
    private momentInfo momentInfo;//动态信息
    /**
     * Independent of redPaperNumber; each counter has its own accessors, and toString prints both.
     */
    private int hongbaoNumber;

    /**
     * Held only in memory; toString leaves it out, and it also leaves out celebrity.
     */
    private Bitmap bitmap;

    private celebrity celebrity;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public CoordinateBean.celebrity getCelebrity() {
        return celebrity;
    }

    public void setCelebrity(CoordinateBean.celebrity celebrity) {
        this.celebrity = celebrity;
    }

    public String getMoment_id() {
        return moment_id;
    }

    public void setMoment_id(String moment_id) {
        this.moment_id = moment_id;
    }

    public int getHongbaoNumber() {
        return hongbaoNumber;
    }

    public void setHongbaoNumber(int hongbaoNumber) {
        this.hongbaoNumber = hongbaoNumber;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public CoordinateBean.momentInfo getMomentInfo() {
        return momentInfo;
    }

    public void setMomentInfo(CoordinateBean.momentInfo momentInfo) {
        this.momentInfo = momentInfo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRemainMemberSize() {
        return remainMemberSize;
    }

    public void setRemainMemberSize(int remainMemberSize) {
        this.remainMemberSize = remainMemberSize;
    }

    public float getCouponValueNum() {
        return couponValueNum;
    }

    public void setCouponValueNum(float couponValueNum) {
        this.couponValueNum = couponValueNum;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCouponValue() {
        return couponValue;
    }

    public void setCouponValue(String couponValue) {
        this.couponValue = couponValue;
    }

    public double[] getCoordinate() {
        return coordinate;
    }

    /**
     * Stores the caller's array itself rather than a copy, so later writes to that array change
     * what getLatLng returns.
     */
    public void setCoordinate(double[] coordinate) {
        this.coordinate = coordinate;
    }

    public String getCurrentMoment() {
        return currentMoment;
    }

    public void setCurrentMoment(String currentMoment) {
        this.currentMoment = currentMoment;
    }

    /**
     * Returns null for an empty array; otherwise it builds a new LatLng on each call from elements
     * 0 and 1. For example, {39.9, 116.4} gives latitude 39.9 and longitude 116.4. The array must
     * be set, and when it is not empty it must hold at least two values.
     */
    public LatLng getLatLng() {
        return coordinate.length == 0 ? null : new LatLng(coordinate[0], coordinate[1]);
    }

    /**
     * Holds a status code, a content string and a long applyAt. Beyond its accessors and toString
     * it has no logic.
     */
    public static class celebrity implements Serializable {
        private int status;
        private String content;
        /**
         * Stored as a raw long and printed as a plain number by toString; no date conversion
         * happens here.
         */
        private long applyAt;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getApplyAt() {
            return applyAt;
        }

        public void setApplyAt(long applyAt) {
            this.applyAt = applyAt;
        }

        @Override
        public String toString() {
            return "celebrity{" +
                    "status=" + status +
                    ", content='" + content + '\'' +
                    ", applyAt=" + applyAt +
                    '}';
        }
    }

    /**
     * Holds one moment's media and counters. momentFirstPic and momentPicCount are stored beside
     * the pics list rather than derived from it, so the count need not equal pics.size().
     */
    public static class momentInfo {
        /**
         * Gson fills this from the JSON key _id, so a JSON key named id is not mapped here.
         */
        @SerializedName("_id")
        private String id;//动态id
        private long updatedAt;
        private String momentFirstPic;//动态图片
        private int momentPicCount;//动态图片总数
        private ArrayList<String> pics;//动态图片组
        private ArrayList<String> videos;//动态视频
        private int commentCount;//动态评论数目
        private int zanCount;//点赞数目
        private int sharedCount;

        /**
         * originalUser and recommendedUser declare the same two fields but are distinct types, so
         * a value of one cannot be assigned to the other.
         */
        private CoordinateBean.originalUser originalUser;//原始用户信息
        private CoordinateBean.recommendedUser recommendedUser;//推荐人信息

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public long getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(long updatedAt) {
            this.updatedAt = updatedAt;
        }

        public String getMomentFirstPic() {
            return momentFirstPic;
        }

        public void setMomentFirstPic(String momentFirstPic) {
            this.momentFirstPic = momentFirstPic;
        }

        public int getMomentPicCount() {
            return momentPicCount;
        }

        public void setMomentPicCount(int momentPicCount) {
            this.momentPicCount = momentPicCount;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public int getZanCount() {
            return zanCount;
        }

        public void setZanCount(int zanCount) {
            this.zanCount = zanCount;
        }

        public int getSharedCount() {
            return sharedCount;
        }

        public void setSharedCount(int sharedCount) {
            this.sharedCount = sharedCount;
        }

        public originalUser getOriginalUser() {
            return originalUser;
        }

        public void setOriginalUser(originalUser originalUser) {
            this.originalUser = originalUser;
        }

        public CoordinateBean.recommendedUser getRecommendedUser() {
            return recommendedUser;
        }

        public void setRecommendedUser(CoordinateBean.recommendedUser recommendedUser) {
            this.recommendedUser = recommendedUser;
        }

        /**
         * Returns the stored list itself, as getVideos does; edits made through either change this
         * object.
         */
        public ArrayList<String> getPics() {
            return pics;
        }

        public void setPics(ArrayList<String> pics) {
            this.pics = pics;
        }

        public ArrayList<String> getVideos() {
            return videos;
        }

        public void setVideos(ArrayList<String> videos) {
            this.videos = videos;
        }

        /**
         * Nested users are printed through their own toString, and a null list or user prints as
         * null.
         */
        @Override
        public String toString() {
            return "momentInfo{" +
                    "id='" + id + '\'' +
                    ", updatedAt=" + updatedAt +
                    ", momentFirstPic='" + momentFirstPic + '\'' +
                    ", momentPicCount=" + momentPicCount +
                    ", pics=" + pics +
                    ", videos=" + videos +
                    ", commentCount=" + commentCount +
                    ", zanCount=" + zanCount +
                    ", sharedCount=" + sharedCount +
                    ", originalUser=" + originalUser +
                    ", recommendedUser=" + recommendedUser +
                    '}';
        }
    }

    /**
     * Plain name and chat-number pair with no logic beyond its accessors and toString.
     */
    public static class originalUser {

        private String userName;
        private String docChatNum;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getDocChatNum() {
            return docChatNum;
        }

        public void setDocChatNum(String docChatNum) {
            this.docChatNum = docChatNum;
        }

        @Override
        public String toString() {
            return "originalUser{" +
                    "userName='" + userName + '\'' +
                    ", docChatNum='" + docChatNum + '\'' +
                    '}';
        }
    }

    public static class recommendedUser {

        private String userName;
        private String docChatNum;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getDocChatNum() {
            return docChatNum;
        }

        public void setDocChatNum(String docChatNum) {
            this.docChatNum = docChatNum;
        }

        @Override
        public String toString() {
            return "recommendedUser{" +
                    "userName='" + userName + '\'' +
                    ", docChatNum='" + docChatNum + '\'' +
                    '}';
        }
    }

    /**
     * Static accessor that returns the same 20000 as reading SCOPE directly.
     */
    public static int getSCOPE() {
        return SCOPE;
    }

    public int getRedPaperNumber() {
        return redPaperNumber;
    }

    public void setRedPaperNumber(int redPaperNumber) {
        this.redPaperNumber = redPaperNumber;
    }

    /**
     * Uses Arrays.toString so coordinate prints its values, e.g. [39.9, 116.4], rather than an
     * array identity; a null array prints as null.
     */
    @Override
    public String toString() {
        return "CoordinateBean{" +
                "userId='" + userId + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", couponValue='" + couponValue + '\'' +
                ", coordinate=" + Arrays.toString(coordinate) +
                ", currentMoment='" + currentMoment + '\'' +
                ", couponValueNum=" + couponValueNum +
                ", remainMemberSize=" + remainMemberSize +
                ", redPaperNumber=" + redPaperNumber +
                ", avatar='" + avatar + '\'' +
                ", moment_id='" + moment_id + '\'' +
                ", momentInfo=" + momentInfo +
                ", hongbaoNumber=" + hongbaoNumber +
                '}';
    }

    /**
     * Shared by all instances and also returned by getSCOPE; no method in this class uses it in a
     * calculation.
     */
    public static final int SCOPE = 20000;//扫描距离
}
