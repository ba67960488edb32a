/*
 * Replaces the names shown in various beans with the note a user has saved for that person, looked
 * up by user id in the static map MainTabActivity.nickNameMap. filter passes each list element to
 * filterObj. filterObj picks a branch by runtime type, gets the note through filterNickName, and
 * writes it over the name field only when the note is non-empty. Objects are changed in place and
 * returned, and types with no branch pass through untouched. Pinyin rewriting of User names
 * happens only after setNeedCoverPinYin(true), because that call is also where the converter is
 * built.
 */
package com.lorriza.docchat.c.utils;

import android.text.TextUtils;

import com.lorriza.docchat.c.bean.CommentBean;
import com.lorriza.docchat.c.bean.CoordinateBean;
import com.lorriza.docchat.c.bean.EMChatUserBean;
import com.lorriza.docchat.c.bean.HxMsg;
import com.lorriza.docchat.c.bean.ListenDynamicDetail;
import com.lorriza.docchat.c.bean.ListenDynamicMoment;
import com.lorriza.docchat.c.bean.MomentBean;
import com.lorriza.docchat.c.bean.MomentZan;
import com.lorriza.docchat.c.bean.MsgRecordItem;
import com.lorriza.docchat.c.bean.NickNameBean;
import com.lorriza.docchat.c.bean.UserItemsBean;
import com.lorriza.docchat.c.bean.UserRecommend;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.ui.MainTabActivity;

import java.util.List;

/**
 * Rewrites display names in place with the nickname notes held in MainTabActivity.nickNameMap,
 * keyed by user id.
 */
public class NickNameFilter<T> {
    /**
     * When true, each renamed User also gets its pinyin field rebuilt from the new name.
     */
    private boolean needCoverPinYin = false;
    /**
     * Stays null until setNeedCoverPinYin runs. It is read only while needCoverPinYin is true, and
     * that flag can only be set by the same call.
     */
    ChineseToEnglish c2E;

    /**
     * Returns the same list it received, with its elements mutated. A null or empty list comes
     * back unchanged.
     */
    public List<T> filter(List<T> list) {
        if (list == null || list.size() == 0) {
            return list;
        }
        for (int i = 0; i < list.size(); i++) {
            // 备注名 替换真实姓名
            filterObj(list.get(i));
        }
        return list;
    }

    public void setNeedCoverPinYin(boolean needCoverPinYin) {
        this.needCoverPinYin = needCoverPinYin;
        c2E = new ChineseToEnglish();
    }

    /**
     * Each branch checks the note with TextUtils.isEmpty, so a missing note or a blank one keeps
     * the original name. Returns obj itself so the call can be chained.
     */
    public T filterObj(T obj) {
        if (obj instanceof User) {
            String userName = filterNickName(((User) obj).getId());
            if (!TextUtils.isEmpty(userName)) {
                ((User) obj).setName(userName);
                // Pinyin is computed from getName() after setName, so it follows the note rather
                // than the old name.
                if (needCoverPinYin) {
                    ((User) obj).setPinyinName(c2E.convertAll(((User) obj).getName()));// 设置拼音码为英文字符串
                }
            }
        } else if (obj instanceof MomentBean) {
            // For MomentBean, the lookup key and the field written back are both momentId. A match
            // therefore replaces that id value with the note text.
            String userName = filterNickName(((MomentBean) obj).getMomentId());
            if (!TextUtils.isEmpty(userName)) {
                ((MomentBean) obj).setMomentId(userName);
            }
        } else if (obj instanceof ListenDynamicDetail) {
            // Two people can be renamed here: the moment's own user, and the original user
            // attached to the moment when the moment and that user are both non-null.
            String userName = filterNickName(((ListenDynamicDetail) obj).getMomentUser()
                    .getUserId());
            if (!TextUtils.isEmpty(userName)) {
                ((ListenDynamicDetail) obj).getMomentUser().setName(userName);
            }
            if (null != ((ListenDynamicDetail) obj).getMoment()){
                ListenDynamicMoment.originalUserDynamic originalUser = ((ListenDynamicDetail) obj).getMoment().getOriginalUser();
                if (originalUser != null){
                    userName = filterNickName(originalUser.getUserId());
                    if (!TextUtils.isEmpty(userName)){
                        originalUser.setUserName(userName);
                    }
                }
            }
        } else if (obj instanceof CommentBean.CommentListBean) {
            String userName = filterNickName(((CommentBean.CommentListBean) obj).getUser_id());
            if (!TextUtils.isEmpty(userName)) {
                ((CommentBean.CommentListBean) obj).setName(userName);
            }
            // The second lookup runs only when to_user_id is non-empty. Comments with no target
            // user keep to_user_name as it is.
            if (!TextUtils.isEmpty(((CommentBean.CommentListBean) obj).getTo_user_id())) {
                String toUserName = filterNickName(((CommentBean.CommentListBean) obj)
                        .getTo_user_id());
                if (!TextUtils.isEmpty(toUserName)) {
                    ((CommentBean.CommentListBean) obj).setTo_user_name(toUserName);
                }
            }
        } else if (obj instanceof MomentZan.MomentZanItem) {
            String userName = filterNickName(((MomentZan.MomentZanItem) obj).getId());
            if (!TextUtils.isEmpty(userName)) {
                ((MomentZan.MomentZanItem) obj).setName(userName);
            }
        } else if (obj instanceof UserRecommend.disUser) {
            String userName = filterNickName(((UserRecommend.disUser) obj).getUser_id());
            if (!TextUtils.isEmpty(userName)) {
                ((UserRecommend.disUser) obj).setName(userName);
            }
        } else if (obj instanceof MsgRecordItem) {
            String userName = filterNickName(((MsgRecordItem) obj).getUserId());
            if (!TextUtils.isEmpty(userName)) {
                ((MsgRecordItem) obj).setName(userName);
            }
        } else if (obj instanceof CoordinateBean) {
            String userName = filterNickName(((CoordinateBean) obj).getUserId());
            if (!TextUtils.isEmpty(userName)) {
                ((CoordinateBean) obj).setName(userName);
            }
        } else if (obj instanceof HxMsg) {
            String userName = filterNickName(((HxMsg) obj).get_id());
            if (!TextUtils.isEmpty(userName)) {
                ((HxMsg) obj).setName(userName);
            }
        } else if (obj instanceof EMChatUserBean) {
            String userName = filterNickName(((EMChatUserBean) obj).getId());
            if (!TextUtils.isEmpty(userName)) {
                ((EMChatUserBean) obj).setName(userName);
            }
        } else if (obj instanceof UserItemsBean) {
            String userName = filterNickName(((UserItemsBean) obj).getUser_id());
            if (!TextUtils.isEmpty(userName)) {
                ((UserItemsBean) obj).setName(userName);
            }
        }
        return obj;
    }

    /**
     * Returns "" when the map has no entry for userId; otherwise it returns the stored note, which
     * may itself be empty. Callers treat both the same way.
     */
    public String filterNickName(String userId) {

        NickNameBean nickNameBean = MainTabActivity.nickNameMap.get(userId);

        if (nickNameBean == null) {
            return "";
        }
        return nickNameBean.getNote();
    }
}
