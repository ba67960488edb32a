/*
 * Holds one moment entry as Gson reads it from JSON: Gson fills the private fields directly by
 * field name, and only id is remapped, from the "_id" key. The getters and setters only read and
 * write those fields, with no checks and no copying. The nested originalUserDynamic is a second
 * Serializable bean stored in originalUser, and toString dumps every field for logging. Keys
 * missing from the JSON leave fields at Java defaults: 0, false or null. No serialVersionUID is
 * declared, so Java serialization derives one from the class shape, and adding, removing or
 * retyping a field changes it.
 */
package com.lorriza.docchat.c.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class ListenDynamicMoment implements Serializable {
    /**
     * Under Gson's default naming this field would bind to the key "id". The annotation makes it
     * bind to "_id" instead.
     */
    @SerializedName("_id")
    private String id;
    /**
     * The counts are long and stay 0 when their key is absent, so a real zero and a missing value
     * look the same here.
     */
    private long lookCount;
    private long commentCount;
    private long zanCount;
    /**
     * The array is kept exactly as parsed, and no length is enforced. It is null when the key is
     * absent.
     */
    private double[] location;
    /**
     * Gson binds by field name, so this reads the JSON key "isZan" even though the accessors are
     * isZan()/setZan(). The same holds for isOriginal and isFavorite, and renaming any of these
     * fields changes the key it reads.
     */
    private boolean isZan;
    private long sharedCount;
    private boolean isOriginal;
    /**
     * The type is a static nested class, so an instance needs no enclosing ListenDynamicMoment and
     * is serialized on its own.
     */
    private originalUserDynamic originalUser;
    private ArrayList<String> pics;
    private long hongbaoTotalCount;
    private String displayContent;
    private RecommendedUser recommendedUser;
    /**
     * The single-picture width and height stay 0 when the JSON omits them.
     */
    private int singlePicWidth;
    private int singlePicHeight;
    /**
     * Java serialization of this bean also writes every DocMomentBean in the list, so those
     * elements must be serializable as well. The same applies to commodity, recommendedUser and
     * recommendedArticle whenever they are non-null.
     */
    private ArrayList<DocMomentBean> displayURL;
    private boolean isFavorite;
    private ArrayList<String> videos;
    private long createdAt;
    private String transferContent;
    private ArrayList<DocMomentBean> transferURL;
    private CommodityBean commodity;
    /**
     * The code stores any int here and checks no set of allowed values. It stays 0 when absent.
     */
    private int momentType;
    private RecommendedArticle recommendedArticle;//转发文章动态

    public RecommendedArticle getRecommendedArticle() {
        return recommendedArticle;
    }

    public void setRecommendedArticle(RecommendedArticle recommendedArticle) {
        this.recommendedArticle = recommendedArticle;
    }

    public ArrayList<DocMomentBean> getTransferURL() {
        return transferURL;
    }

    public void setTransferURL(ArrayList<DocMomentBean> transferURL) {
        this.transferURL = transferURL;
    }

    public String getTransferContent() {
        return transferContent;
    }

    public void setTransferContent(String transferContent) {
        this.transferContent = transferContent;
    }

    public CommodityBean getCommodity() {
        return commodity;
    }

    public void setCommodity(CommodityBean commodity) {
        this.commodity = commodity;
    }

    public int getMomentType() {
        return momentType;
    }

    public void setMomentType(int momentType) {
        this.momentType = momentType;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public ArrayList<String> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<String> videos) {
        this.videos = videos;
    }

    public long getLookCount() {
        return lookCount;
    }

    public void setLookCount(long lookCount) {
        this.lookCount = lookCount;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into it changes this bean. The list
     * getters behave the same way.
     */
    public double[] getLocation() {
        return location;
    }

    public void setLocation(double[] location) {
        this.location = location;
    }

    public ArrayList<DocMomentBean> getDisplayURL() {
        return displayURL;
    }

    public void setDisplayURL(ArrayList<DocMomentBean> displayURL) {
        this.displayURL = displayURL;
    }

    public int getSinglePicWidth() {
        return singlePicWidth;
    }

    public void setSinglePicWidth(int singlePicWidth) {
        this.singlePicWidth = singlePicWidth;
    }

    public int getSinglePicHeight() {
        return singlePicHeight;
    }

    /**
     * Follows the JavaBean boolean pattern: the getter is isZan() and the setter is setZan(). The
     * setter needs no "this." because its parameter is named zan.
     */
    public boolean isZan() {
        return isZan;
    }

    public void setZan(boolean zan) {
        isZan = zan;
    }

    public void setSinglePicHeight(int singlePicHeight) {
        this.singlePicHeight = singlePicHeight;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getZanCount() {
        return zanCount;
    }

    public void setZanCount(long zanCount) {
        this.zanCount = zanCount;
    }

    public boolean isOriginal() {
        return isOriginal;
    }

    public void setOriginal(boolean original) {
        isOriginal = original;
    }

    public originalUserDynamic getOriginalUser() {
        return originalUser;
    }

    public void setOriginalUser(originalUserDynamic originalUser) {
        this.originalUser = originalUser;
    }

    public ArrayList<String> getPics() {
        return pics;
    }

    public void setPics(ArrayList<String> pics) {
        this.pics = pics;
    }

    public long getHongbaoTotalCount() {
        return hongbaoTotalCount;
    }

    public void setHongbaoTotalCount(long hongbaoTotalCount) {
        this.hongbaoTotalCount = hongbaoTotalCount;
    }

    public String getDisplayContent() {
        return displayContent;
    }

    public void setDisplayContent(String displayContent) {
        this.displayContent = displayContent;
    }

    public RecommendedUser getRecommendedUser() {
        return recommendedUser;
    }

    public void setRecommendedUser(RecommendedUser recommendedUser) {
        this.recommendedUser = recommendedUser;
    }

    public long getSharedCount() {
        return sharedCount;
    }

    public void setSharedCount(long sharedCount) {
        this.sharedCount = sharedCount;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    /**
     * The lower-case class name is used as it stands. The class implements Serializable on its
     * own, so it can be written even without the outer bean.
     */
    public static class originalUserDynamic implements Serializable {
        private String userId;
        private String userName;
        private String docChatNum;
        /**
         * Stays false when the key is absent, so "not deleted" is the default reading.
         */
        private boolean isOriginalMomentDeleted;
        private String moment;
        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getMoment() {
            return moment;
        }

        public void setMoment(String moment) {
            this.moment = moment;
        }

        public boolean isOriginalMomentDeleted() {
            return isOriginalMomentDeleted;
        }

        public void setOriginalMomentDeleted(boolean originalMomentDeleted) {
            isOriginalMomentDeleted = originalMomentDeleted;
        }

        public String getDocChatNum() {
            return docChatNum;
        }

        public void setDocChatNum(String docChatNum) {
            this.docChatNum = docChatNum;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * String fields are wrapped in quotes, so a null userName prints as userName='null', which
         * looks the same as the literal text null.
         */
        @Override
        public String toString() {
            return "originalUserDynamic{" +
                    "userId='" + userId + '\'' +
                    ", userName='" + userName + '\'' +
                    ", docChatNum='" + docChatNum + '\'' +
                    ", isOriginalMomentDeleted=" + isOriginalMomentDeleted +
                    ", moment='" + moment + '\'' +
                    ", avatar='" + avatar + '\'' +
                    '}';
        }
    }

    /**
     * Nested beans print through their own toString, and the lists print through ArrayList's
     * element-by-element form. location uses Arrays.toString because printing an array directly
     * would give only its type and hash. For example, {1.5, 2.0} prints as [1.5, 2.0].
     */
    @Override
    public String toString() {
        return "ListenDynamicMoment{" +
                "id='" + id + '\'' +
                ", lookCount=" + lookCount +
                ", commentCount=" + commentCount +
                ", location=" + Arrays.toString(location) +
                ", zanCount=" + zanCount +
                ", isZan=" + isZan +
                ", sharedCount=" + sharedCount +
                ", isOriginal=" + isOriginal +
                ", originalUser=" + originalUser +
                ", pics=" + pics +
                ", hongbaoTotalCount=" + hongbaoTotalCount +
                ", displayContent='" + displayContent + '\'' +
                ", recommendedUser=" + recommendedUser +
                ", singlePicWidth=" + singlePicWidth +
                ", singlePicHeight=" + singlePicHeight +
                ", displayURL=" + displayURL +
                ", isFavorite=" + isFavorite +
                ", videos=" + videos +
                ", createdAt=" + createdAt +
                ", transferContent='" + transferContent + '\'' +
                ", transferURL=" + transferURL +
                ", commodity=" + commodity +
                ", momentType=" + momentType +
                ", recommendedArticle=" + recommendedArticle +
                '}';
    }
}
