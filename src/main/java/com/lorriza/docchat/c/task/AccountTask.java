/*
 * Wraps each server endpoint the app calls in one method. Each method packs its arguments either
 * into a RequestParams query for get and delete, or into a Gson JsonObject turned into a string
 * body for post and put. It then passes that to HttpHelper with an APIConstant URL and a new
 * AsyncHttpListener that pairs the caller's AsyncTaskListener with the type the reply is parsed
 * into: a bean Class, or a TypeToken Type for generic lists. The methods return void, so the
 * listener is the only path back to the caller. The class has no fields, so calls share no state
 * and need no fixed order; the one outside read is UpdateBaseInfo taking the current user id from
 * the UserManager singleton.
 */
package com.lorriza.docchat.c.task;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.lorriza.docchat.c.bean.AllMomentsType;
import com.lorriza.docchat.c.bean.ArticleComment;
import com.lorriza.docchat.c.bean.BindUserBean;
import com.lorriza.docchat.c.bean.CallHistory;
import com.lorriza.docchat.c.bean.CallPrice;
import com.lorriza.docchat.c.bean.CategoriesBean;
import com.lorriza.docchat.c.bean.CertificationBean;
import com.lorriza.docchat.c.bean.ClassificationsBean;
import com.lorriza.docchat.c.bean.CommentBean;
import com.lorriza.docchat.c.bean.CommentOrder;
import com.lorriza.docchat.c.bean.ConfigActivityBean;
import com.lorriza.docchat.c.bean.Coupon;
import com.lorriza.docchat.c.bean.CpsMsg;
import com.lorriza.docchat.c.bean.CurCallPrice;
import com.lorriza.docchat.c.bean.DocVoip;
import com.lorriza.docchat.c.bean.EMChatUserBean;
import com.lorriza.docchat.c.bean.ExclusiveDoctorOrder;
import com.lorriza.docchat.c.bean.FansBean;
import com.lorriza.docchat.c.bean.HealthNews;
import com.lorriza.docchat.c.bean.HttpHealthLimit;
import com.lorriza.docchat.c.bean.HttpVipHealth;
import com.lorriza.docchat.c.bean.HxChatList;
import com.lorriza.docchat.c.bean.HxMsgList;
import com.lorriza.docchat.c.bean.ListenDynamic;
import com.lorriza.docchat.c.bean.ListenDynamicDetail;
import com.lorriza.docchat.c.bean.LoadRedPaper;
import com.lorriza.docchat.c.bean.MapIconBean;
import com.lorriza.docchat.c.bean.MemberInfo;
import com.lorriza.docchat.c.bean.MemberShip;
import com.lorriza.docchat.c.bean.MemberShipItems;
import com.lorriza.docchat.c.bean.MemberShipTrades;
import com.lorriza.docchat.c.bean.MessageBean;
import com.lorriza.docchat.c.bean.MessageRecordBean;
import com.lorriza.docchat.c.bean.MomentZan;
import com.lorriza.docchat.c.bean.MyLeaveMsg;
import com.lorriza.docchat.c.bean.NickNameBeanList;
import com.lorriza.docchat.c.bean.OpenAd;
import com.lorriza.docchat.c.bean.PictureAuthcode;
import com.lorriza.docchat.c.bean.PublishMessageSuc;
import com.lorriza.docchat.c.bean.QiNiuInfo;
import com.lorriza.docchat.c.bean.QrcodeCoupon;
import com.lorriza.docchat.c.bean.RecomendsBean;
import com.lorriza.docchat.c.bean.RecommendUsers;
import com.lorriza.docchat.c.bean.RegionsBean;
import com.lorriza.docchat.c.bean.RelevantDocMsg;
import com.lorriza.docchat.c.bean.SearchBean;
import com.lorriza.docchat.c.bean.SearchDetail;
import com.lorriza.docchat.c.bean.SearchListBean;
import com.lorriza.docchat.c.bean.SearchMapListBean;
import com.lorriza.docchat.c.bean.SharePics;
import com.lorriza.docchat.c.bean.ShopInfo;
import com.lorriza.docchat.c.bean.ShopType;
import com.lorriza.docchat.c.bean.ShopTypeByVersion;
import com.lorriza.docchat.c.bean.SingleMomentBean;
import com.lorriza.docchat.c.bean.SuperDoc;
import com.lorriza.docchat.c.bean.ThirdUserBean;
import com.lorriza.docchat.c.bean.TopPageBean;
import com.lorriza.docchat.c.bean.Topic;
import com.lorriza.docchat.c.bean.TopicDiscover;
import com.lorriza.docchat.c.bean.TopicMomentNum;
import com.lorriza.docchat.c.bean.TopicSearch;
import com.lorriza.docchat.c.bean.TownsBean;
import com.lorriza.docchat.c.bean.UserPartInfo;
import com.lorriza.docchat.c.bean.UserRecommend;
import com.lorriza.docchat.c.bean.VendersBean;
import com.lorriza.docchat.c.bean.VendersCoordinateBean;
import com.lorriza.docchat.c.bean.Wallet;
import com.lorriza.docchat.c.bean.Withdraw;
import com.lorriza.docchat.c.bean.YouZanLogin;
import com.lorriza.docchat.c.bean.setting;
import com.lorriza.docchat.c.bean.zlyhealth.HttpHealth;
import com.lorriza.docchat.c.bean.zlyhealth.ZlyProductGroupBean;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.http.AsyncHttpListener;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.http.HttpHelper;
import com.lorriza.docchat.c.utils.GsonUtils;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.voip.utils.MD5;

import java.util.ArrayList;
import java.util.List;

public class AccountTask {
    /**
     * Sends phoneNum and the is_pic_authed flag as query parameters to GET_AUTHCODE and parses the
     * reply into PictureAuthcode. resetPwdAuthCode uses the same URL and only adds one key, so a
     * change to this query shape should be made in both.
     */
    public void getAuthCode(Context context,String mPhoneNum,boolean is_pic_authed, AsyncTaskListener<PictureAuthcode> listener) {
        RequestParams params = new RequestParams();
        params.put("phoneNum", mPhoneNum);
        params.put("is_pic_authed",is_pic_authed);
        HttpHelper.get(context, APIConstant.GET_AUTHCODE, params,
                new AsyncHttpListener<>(context,PictureAuthcode.class, listener));
    }

    /**
     * Same request as getAuthCode plus one extra query key: the name held in
     * APIConstant.RESET_PWD_FROM, with the fixed value "setPayPwd". That key is the only
     * difference between the two requests reaching GET_AUTHCODE.
     */
    public void resetPwdAuthCode(Context context,String mPhoneNum,boolean is_pic_authed, AsyncTaskListener<PictureAuthcode> listener) {
        RequestParams params = new RequestParams();
        params.put("phoneNum", mPhoneNum);
        params.put("is_pic_authed",is_pic_authed);
        params.put(APIConstant.RESET_PWD_FROM, "setPayPwd");
        HttpHelper.get(context, APIConstant.GET_AUTHCODE, params,
                new AsyncHttpListener<>(context,PictureAuthcode.class, listener));
    }

    /**
     * Plain GET with null params, so no query string is built. The reply is parsed into SuperDoc.
     */
    public void getSeniorMembers(Context context,AsyncTaskListener<SuperDoc> listener) {
        HttpHelper.get(context, APIConstant.GET_ZLY_SENIORMEMBERS, null,
                new AsyncHttpListener<>(context,SuperDoc.class, listener));
    }

    /**
     * Posts phoneNum, authCode and loginType as a JSON body to LOGIN and parses the reply as a
     * User. loginPassword posts to the same URL with password in place of authCode. In both
     * methods the caller supplies the loginType value, and it is sent unchanged.
     */
    public void login(Context context, String phoneNum, String authCode, String loginType, AsyncTaskListener<User> listener) {
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("phoneNum", phoneNum);
        jsonParams.addProperty("authCode", authCode);
        jsonParams.addProperty("loginType", loginType);
        HttpHelper.post(context, APIConstant.LOGIN, jsonParams.toString(),
                new AsyncHttpListener<>(context, User.class, listener));
    }

    /**
     * Body keys are phoneNum, password and loginType, with loginType taken from isPasswordType as
     * given. It shares the LOGIN URL and the User result type with login.
     */
    public void loginPassword(Context context, String mPhoneNum, String password, String isPasswordType, AsyncTaskListener<User> listener) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("phoneNum", mPhoneNum);
        jsonObject.addProperty("password", password);
        jsonObject.addProperty("loginType", isPasswordType);
        HttpHelper.post(context, APIConstant.LOGIN, jsonObject.toString(),
                new AsyncHttpListener<>(context,User.class, listener));
    }

    /**
     * PUT to SET_PASSWORD_CODE carrying phoneNum, authCode (from code) and password. The reply
     * stays a raw JsonElement, so the caller reads any fields from it.
     */
    public void getNewPwdByCode(Context context, String mPhoneNum, String code, String mPassword, AsyncTaskListener<JsonElement> listener) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("phoneNum", mPhoneNum);
        jsonObject.addProperty("authCode", code);
        jsonObject.addProperty("password", mPassword);
        HttpHelper.put(context, APIConstant.SET_PASSWORD_CODE, jsonObject.toString(),
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    /**
     * PUTs only the userId to LOGOUT. No local state is touched here; the listener is the only
     * sign that the call finished.
     */
    public void logout(Context context, String userId, AsyncTaskListener<JsonElement> listener) {
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("userId", userId);
        HttpHelper.put(context, APIConstant.LOGOUT, jsonParams.toString(),
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    /**
     * Picks one of two body shapes. When start and end are both non-empty, start goes under
     * "type", end under "time", and mStatus is ignored. If either is null or empty, only
     * isAutoOffline is sent. Example: start "1", end "" and mStatus true give
     * {"isAutoOffline":true}.
     */
    public void AutoOffLine(Context context, boolean mStatus, String start, String end, AsyncTaskListener<JsonElement> listener) {
        JsonObject jsonParams = new JsonObject();
        if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
            jsonParams.addProperty("type", start);
            jsonParams.addProperty("time", end);
        } else {
            jsonParams.addProperty("isAutoOffline", mStatus);
        }
        HttpHelper.put(context, APIConstant.AUTO_OFFLINE, jsonParams.toString(),
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    /**
     * Single query key userId, parsed into the User bean. getUserInfoTest calls the same
     * GET_USER_INFO URL but hands back the raw JsonElement instead.
     */
    public void getUserInfo(Context context, String userId, AsyncTaskListener<User> listener) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        HttpHelper.get(context, APIConstant.GET_USER_INFO, params,
                new AsyncHttpListener<>(context,User.class, listener));
    }

    /**
     * The URL is whatever string the caller passes, not an APIConstant, and no query is attached.
     */
    public void getQiNiuInfo(Context context, String url, AsyncTaskListener<QiNiuInfo> listener) {
        HttpHelper.get(context, url, null,
                new AsyncHttpListener<>(context,QiNiuInfo.class, listener));
    }

    /**
     * Passes an empty RequestParams where some other parameterless calls here pass null; both
     * forms are used throughout the class.
     */
    public void getRecommendUsers(Context context,AsyncTaskListener<RecommendUsers> listener) {
        RequestParams params = new RequestParams();
        HttpHelper.get(context, APIConstant.SEARCH_RECOMMEND_USER, params,
                new AsyncHttpListener<>(context, RecommendUsers.class, listener));
    }

    /**
     * keyWord and bookMark are put under keyword and bookmark with no emptiness check, unlike the
     * bookmark handling in getListenDynamic.
     */
    public void getSearchUsers(Context context, String keyWord, String bookMark,AsyncTaskListener<RecommendUsers> listener) {
        RequestParams params = new RequestParams();
        params.put("keyword", keyWord);
        params.put("bookmark", bookMark);
        HttpHelper.get(context, APIConstant.SEARCH_USERS, params,
                new AsyncHttpListener<>(context, RecommendUsers.class, listener));
    }

    /**
     * Sends the int shopTypeVersion to GET_CUSTOM_SHOP_TYPE and parses the reply into
     * ShopTypeByVersion.
     */
    public void getShopTypeInfoByVersion(Context context, int shopTypeVersion, AsyncTaskListener<ShopTypeByVersion> listener) {
        RequestParams params = new RequestParams();
        params.put("shopTypeVersion", shopTypeVersion);
        HttpHelper.get(context, APIConstant.GET_CUSTOM_SHOP_TYPE, params,
                new AsyncHttpListener<>(context, ShopTypeByVersion.class, listener));
    }

    /**
     * Same request as getUserInfo, but the listener receives an untyped JsonElement instead of a
     * User.
     */
    public void getUserInfoTest(Context context, String userId,AsyncTaskListener<JsonElement> listener) {
        RequestParams params = new RequestParams();
        params.put("userId",userId);
        HttpHelper.get(context, APIConstant.GET_USER_INFO, params,
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    /**
     * 编写个人资料
     *
     * @param context
     * @param name
     * @param gender
     * @param password
     * @param listener
     */
    public void initUserInfo(Context context, String name, String gender, String password, String channelCode, AsyncTaskListener<User> listener) {
        // PUTs name, sex (from gender) and password to INIT_INFO. channelCode is added only when
        // TextUtils.isEmpty is false, so both null and "" leave the key out. No userId is sent,
        // unlike updateUserInfo, which targets UPDATE_INFO.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("name", name);
        jsonParams.addProperty("sex", gender);
        jsonParams.addProperty("password", password);
        if (!TextUtils.isEmpty(channelCode)) {
            jsonParams.addProperty("channelCode", channelCode);
        }
        HttpHelper.put(context, APIConstant.INIT_INFO, jsonParams.toString(),
                new AsyncHttpListener<>(context, User.class, listener));
    }

    /**
     * Same body as initUserInfo plus an explicit userId, sent to UPDATE_INFO. The id here comes
     * from the caller, not from UserManager as it does in UpdateBaseInfo.
     */
    public void updateUserInfo(Context context, String userId, String name, String gender, String password, String channelCode, AsyncTaskListener<User> listener) {
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("userId", userId);
        jsonParams.addProperty("name", name);
        jsonParams.addProperty("sex", gender);
        jsonParams.addProperty("password", password);
        if (!TextUtils.isEmpty(channelCode)) {
            jsonParams.addProperty("channelCode", channelCode);
        }
        HttpHelper.put(context, APIConstant.UPDATE_INFO, jsonParams.toString(),
                new AsyncHttpListener<>(context, User.class, listener));
    }

    /**
     * 获取常联系医生
     *
     * @param context
     * @param bookmark
     * @param listener
     */
    public void getFavoriteDocs(Context context, String bookmark, AsyncTaskListener<List<User>> listener) {
        // The bookmark argument is sent under the key "type", and only when TextUtils.isEmpty is
        // false. A null or empty bookmark sends no query keys at all.
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(bookmark))
            params.put("type", bookmark);
        // A List<User> cannot be written as a Class literal because of type erasure, so the
        // anonymous TypeToken subclass keeps the full generic type for the parser.
        HttpHelper.get(context, APIConstant.GET_FAVORITE_DOCS, params,
                new AsyncHttpListener<>(context, new TypeToken<List<User>>() {
                }.getType(), listener));
    }

    /**
     * 设置loginUser与doc之间的联系关系
     *
     * @param context
     * @param docChatNum
     * @param listener
     */
    public void favoriteDoc(Context context, String docChatNum, AsyncTaskListener<JsonElement> listener) {
        // PUT with docChatNum in the body. cancelFavoriteDoc sends a DELETE to the same
        // FAVORITE_DOC URL, so only the HTTP method separates setting the link from removing it.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("docChatNum", docChatNum);
        HttpHelper.put(context, APIConstant.FAVORITE_DOC, jsonParams.toString(),
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    /**
     * 取消联系
     *
     * @param context
     * @param docChatNum
     * @param listener
     */
    public void cancelFavoriteDoc(Context context, String docChatNum, AsyncTaskListener<JsonElement> listener) {
        // The DELETE carries docChatNum as a query parameter, because HttpHelper.delete takes
        // RequestParams here rather than a JSON body.
        RequestParams params = new RequestParams();
        params.put("docChatNum", docChatNum);
        HttpHelper.delete(context, APIConstant.FAVORITE_DOC, params,
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    /**
     * 获取订单列表
     *
     * @param context
     * @param bookmark
     * @param listener
     */
    public void getOrders(Context context, String userId, long bookmark, AsyncTaskListener<CallHistory> listener) {
        // bookmark is a long and is always sent, unlike the String bookmarks elsewhere that are
        // skipped when empty. Example: 0 goes out as bookmark=0.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("bookmark", bookmark);
        HttpHelper.get(context, APIConstant.GET_CALLS, params,
                new AsyncHttpListener<>(context, new TypeToken<CallHistory>() {
                }.getType(), listener));
    }

    /**
     * 获取余额
     *
     * @param context
     * @param userId
     * @param listener
     */
    public void getWallet(Context context, String userId, AsyncTaskListener<Wallet> listener) {
        // Single query key userId; the reply is parsed into Wallet.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        HttpHelper.get(context, APIConstant.GET_WALLET, params,
                new AsyncHttpListener<>(context, Wallet.class, listener));
    }

    /**
     * 获取通话价格
     *
     * @param context
     * @param listener
     */
    public void getCallPrice(Context context, AsyncTaskListener<CurCallPrice> listener) {
        // GET with null params; the reply is parsed into CurCallPrice.
        HttpHelper.get(context, APIConstant.GET_CALL_PRICE, null,
                new AsyncHttpListener<>(context, CurCallPrice.class, listener));
    }

    /**
     * 获取优惠券
     *
     * @param context
     */
    public void getCoupons(Context context, String docId, AsyncTaskListener<List<Coupon>> listener) {
        // The docId argument is sent under the key userId. The reply is a JSON list, read through
        // a TypeToken into List<Coupon>.
        RequestParams params = new RequestParams();
        params.put("userId", docId);
        HttpHelper.get(context, APIConstant.GET_COUPONS, params,
                new AsyncHttpListener<>(context, new TypeToken<List<Coupon>>() {
                }.getType(), listener));
    }

    /**
     * 创建红包
     *
     * @param context
     * @param listener
     */
    public void createRedPacket(Context context, String userId, String type, String payPassWord, float totalMoney, int totalPeople, AsyncTaskListener<JsonElement> listener) {
        // Body keys are userId, payType (from type), price (the float totalMoney) and totalCount
        // (the int totalPeople). POST_CREATE_RED_PACKET is also the URL that cancelRedPacket
        // deletes against.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("userId", userId);
        jsonParams.addProperty("payType", type);
        // payPwd is added only when StringUtil.isNullOrEmpty is false. It then holds the result of
        // MD5.getStringMD5, not the raw input.
        if (!StringUtil.isNullOrEmpty(payPassWord)) {
            String password = MD5.getStringMD5(payPassWord);
            jsonParams.addProperty("payPwd", password);
        }
        // addProperty stores the float as a JSON number, so 12.5f is written as 12.5. No rounding
        // happens here.
        jsonParams.addProperty("price", totalMoney);
        jsonParams.addProperty("totalCount", totalPeople);
        HttpHelper.post(context, APIConstant.POST_CREATE_RED_PACKET, jsonParams.toString(),
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    /**
     * 获取hongbaoId
     *
     * @param context
     * @param prepayId
     * @param type
     * @param listener
     */
    public void getHongBaoId(Context context, String prepayId, String type, AsyncTaskListener<JsonElement> listener) {
        // prepayId is sent under the key prepareId, together with type, as a GET to
        // GET_HONGBAO_STATUS. The reply stays a raw JsonElement.
        RequestParams params = new RequestParams();
        params.put("prepareId", prepayId);
        params.put("type", type);
        HttpHelper.get(context, APIConstant.GET_HONGBAO_STATUS, params,
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    /**
     * 取消红包
     *
     * @param context
     * @param hongbaoId
     * @param listener
     */
    public void cancelRedPacket(Context context, String hongbaoId, AsyncTaskListener<JsonElement> listener) {
        // DELETE to the same URL that createRedPacket posts to. The only query key is hongbaoId.
        RequestParams params = new RequestParams();
        params.put("hongbaoId", hongbaoId);
        HttpHelper.delete(context, APIConstant.POST_CREATE_RED_PACKET, params,
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    /**
     * 设置/修改密码
     *
     * @param context
     * @param oldPwd
     * @param newPwd
     * @param listener
     */
    public void setOrChange(Context context, String oldPwd, String newPwd, AsyncTaskListener<JsonElement> listener) {
        // PUT with oldPassword and password taken as passed. If oldPwd is null, Gson stores a
        // JsonNull and the body carries "oldPassword":null.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("oldPassword", oldPwd);
        jsonObject.addProperty("password", newPwd);
        HttpHelper.put(context, APIConstant.SET_CHANGE_PASSWORD, jsonObject.toString(),
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    /**
     * 拨打电话
     *
     * @param context
     * @param calleeId
     * @param type
     * @param deviceId
     * @param listener
     */
    public void callDoctor(Context context, String calleeId, String type, String deviceId, AsyncTaskListener<DocVoip> listener) {
        // POSTs calleeId, callWay (from type) and deviceId to CALL_DOCTOR and parses the reply as
        // DocVoip.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("calleeId", calleeId);
        jsonParams.addProperty("callWay", type);
        jsonParams.addProperty("deviceId", deviceId);
        HttpHelper.post(context, APIConstant.CALL_DOCTOR, jsonParams.toString(),
                new AsyncHttpListener<>(context, DocVoip.class, listener));
    }


    /**
     * Returns the same DocVoip bean as callDoctor, but the argument order differs: deviceId comes
     * before type. Callers switching between the two must reorder their arguments. The callee is
     * named by docChatNum, and the caller's userId is sent as well.
     */
    public void callDoctorByVoip(Context context, String userId, String docChatNum, String deviceId, String type, AsyncTaskListener<DocVoip> listener) {
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("userId", userId);
        jsonParams.addProperty("docChatNum", docChatNum);
        jsonParams.addProperty("deviceId", deviceId);
        jsonParams.addProperty("callWay", type);
        HttpHelper.post(context, APIConstant.CALL_DOCTORBYVOIP, jsonParams.toString(),
                new AsyncHttpListener<>(context, DocVoip.class, listener));
    }

    /**
     * 分享医生
     *
     * @param context
     * @param docChatNum
     * @param listener
     */
    public void shareDoctorTrace(Context context, String userId, String docChatNum, boolean isTimeline, AsyncTaskListener<JsonElement> listener) {
        // docChatNum is sent under the key docId, and isTimeline is written as a JSON boolean.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("userId", userId);
        jsonParams.addProperty("docId", docChatNum);
        jsonParams.addProperty("isTimeline", isTimeline);
        HttpHelper.put(context, APIConstant.SHARE_DOCTOR_TRACE, jsonParams.toString(),
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    /**
     * 微信充值
     *
     * @param context
     * @param amount   用户id
     * @param dollar   充值金额
     * @param listener
     */
    public void wxRecharge(Context context, String amount, float dollar, AsyncTaskListener<JsonElement> listener) {
        // The String parameter named amount fills userId and the float dollar fills money.
        // Example: 30.0f is written as 30.0.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("userId", amount);
        jsonParams.addProperty("money", dollar);
        HttpHelper.post(context, APIConstant.WX_RECHARGE, jsonParams.toString(),
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    /**
     * 首充有礼接口
     * @param context
     * @param listener
     */
    public void getActivityCoupon(Context context,AsyncTaskListener<JsonElement> listener) {
        // GET with null params; the caller reads whatever fields it needs from the JsonElement.
        HttpHelper.get(context, APIConstant.GET_ACTIVITY_COUPON, null,
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    /**
     * 获取医生详情
     *
     * @param context
     * @param docChatNum
     * @param listener
     */
    public void getDoctorInfoById(Context context, String docChatNum, AsyncTaskListener<User> listener) {
        // Delegates with needBottom 0, which then passes oldPrice 0. So needRecommendInfo is sent
        // as 0 and couponValue is left out.
        getDoctorInfoById(context, docChatNum, 0, listener);
    }

    /**
     * 获取医生详情,needBottom为1：请求推荐列表
     *
     * @param context
     * @param docChatNum
     * @param listener asyn
     */
    public void getDoctorInfoById(Context context, String docChatNum, int needBottom, AsyncTaskListener<User> listener) {
        // Fills oldPrice with 0, which fails the oldPrice > 0 test in the full overload, so
        // couponValue is not sent.
        getDoctorInfoById(context, docChatNum, needBottom, 0, listener);
    }

    /**
     * 获取医生详情,needBottom为1：请求推荐列表
     *
     * @param context
     * @param docChatNum
     * @param needBottom
     * @param listener
     * @param oldPrice   大于0时作为优惠券价格传递
     */
    public void getDoctorInfoById(Context context, String docChatNum, int needBottom, float oldPrice, AsyncTaskListener<User> listener) {
        // docChatNum is sent under the key userId, and needBottom under needRecommendInfo.
        RequestParams params = new RequestParams();
        params.put("userId", docChatNum);
        params.put("needRecommendInfo", needBottom);
        // Only a strictly positive price adds couponValue. Example: 9.9f adds it, while 0 or -1
        // leaves it out.
        if (oldPrice > 0) {
            params.put("couponValue", oldPrice);
        }
        HttpHelper.get(context, APIConstant.GET_DOCTORINFO_BYID, params,
                new AsyncHttpListener<>(context, User.class, listener));
    }

    /**
     * 独享顾问预约
     *
     * @param docChatNum
     * @param type       支付类型
     * @param listener
     */
    public void buyExclusiveDoctor(Context context, String docChatNum, int type, AsyncTaskListener<ExclusiveDoctorOrder> listener) {
        // docId and the int payType are written as JSON values; the reply is parsed into
        // ExclusiveDoctorOrder.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("docId", docChatNum);
        jsonParams.addProperty("payType", type);
        HttpHelper.post(context, APIConstant.EXCLUSIVE_DOCTOR, jsonParams.toString(),
                new AsyncHttpListener<>(context, ExclusiveDoctorOrder.class, listener));
    }

    /**
     * 语音通话失败回调接口
     *
     * @param context
     * @param jsonParams
     * @param listener
     */
    public void postVoipFailCallBack(Context context, String jsonParams, AsyncTaskListener<JsonElement> listener) {
        // The body string is built by the caller and posted unchanged, so its shape depends
        // entirely on the caller.
        HttpHelper.post(context, APIConstant.VOIP_FAIL_CALLBACK, jsonParams,
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    /**
     * 语音通话的结束结果
     *
     * @param context
     * @param listener
     */
    public void postVoipFinish(Context context, String jsonParams, AsyncTaskListener<JsonElement> listener) {
        // Like postVoipFailCallBack, this forwards a JSON string built by the caller, here to
        // VOIP_FINFISH.
        HttpHelper.post(context, APIConstant.VOIP_FINFISH, jsonParams,
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    /**
     * 表示对独享顾问感兴趣
     *
     * @param context
     * @param docId
     * @param listener
     */
    public void interestedExclusiveDoctor(Context context, String docId, AsyncTaskListener<JsonElement> listener) {
        // POST whose body holds only docId; the reply is untyped.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("docId", docId);
        HttpHelper.post(context, APIConstant.INTERESTED_EXCLUSIVE_DOCTOR, jsonObject.toString(),
                new AsyncHttpListener<>(context, JsonElement.class, listener));

    }




    /**
     * Single-field profile update. avatar goes through UpdateBaseInfo, which adds the current
     * user's id. The three-argument overload further down takes the userId explicitly instead.
     */
    public void updateAvator(Context context, String imgUrl, AsyncTaskListener<User> listener) {
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("avatar", imgUrl);
        UpdateBaseInfo(context, jsonParams, listener);
    }

    /**
     * Same pattern as updateAvator, with the key background.
     */
    public void updateInfoBg(Context context, String imgUrl, AsyncTaskListener<User> listener) {
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("background", imgUrl);
        UpdateBaseInfo(context, jsonParams, listener);
    }

    /**
     * Sends sex through UpdateBaseInfo, with the string as given.
     */
    public void updateGender(Context context, String sex, AsyncTaskListener<User> listener) {
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("sex", sex);
        UpdateBaseInfo(context, jsonParams, listener);
    }

    /**
     * canSearched is written as a JSON boolean and sent through UpdateBaseInfo.
     */
    public void updateCanSearched(Context context, boolean isCanSearch, AsyncTaskListener<User> listener) {
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("canSearched", isCanSearch);
        UpdateBaseInfo(context, jsonParams, listener);
    }

    /**
     * PUT to PUT_CHANGE_LEVEL with the explicit userId and the chargeLevel string.
     */
    public void putDocLevel(Context context, String userId, String level, AsyncTaskListener<JsonElement> listener) {
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("userId", userId);
        jsonParams.addProperty("chargeLevel", level);
        HttpHelper.put(context, APIConstant.PUT_CHANGE_LEVEL, jsonParams.toString(),
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    /**
     * Paged query; the reply is a JSON list read through a TypeToken into List<Coupon>, the same
     * as getCoupons.
     */
    public void getHistoryCoupon(Context context, int pageNum, int pageSize,AsyncTaskListener<List<Coupon>> listener) {
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        HttpHelper.get(context, APIConstant.GET_HISTORYCOUPON, params,
                new AsyncHttpListener<>(context, new TypeToken<List<Coupon>>() {
                }.getType(), listener));
    }

    //首页get动态
    public  void getZlyMoments (Context context, int pageNum,int versioncode,AsyncTaskListener<HealthNews> listener){
        // versioncode is sent under the pageSize key, next to pageNum. The reply is parsed into
        // HealthNews.
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize",versioncode);
        HttpHelper.get(context, APIConstant.GET_LORRIZA_MOMENTS, params ,
                new AsyncHttpListener<>(context,HealthNews.class,listener));
    }

    /**
     * zanStatus is written as a JSON boolean, so the same PUT URL carries both true and false.
     */
    public void putMomentZan(Context context, String momentId, boolean zanStatus,AsyncTaskListener<JsonElement> listener) {
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("momentId", momentId);
        jsonParams.addProperty("zanStatus", zanStatus);
        HttpHelper.put(context, APIConstant.PUT_DOCTORINFO_ZAN, jsonParams.toString(),
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    /**
     * orderid is sent under the key orderId in the PUT body.
     */
    public void putRemoveRecent(Context context, String orderid, AsyncTaskListener<JsonElement> listener) {
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("orderId", orderid);
        HttpHelper.put(context, APIConstant.PUT_REMOVE_CALL_RECENT, jsonParams.toString(),
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    /**
     * Delegates with transferContent "" and momentTypeIds null. The topic key is therefore never
     * added, and "" is checked by StringUtil.isNullOrEmpty in the full overload.
     */
    public void putMomentTransfer(Context context, String momentId, String sharedType, String location,AsyncTaskListener<JsonElement> listener){
        putMomentTransfer(context,momentId,sharedType,location,"",null,listener);
    }

    public void putMomentTransfer(Context context, String momentId, String sharedType, String location, String transferContent, ArrayList<String> momentTypeIds, AsyncTaskListener<JsonElement> listener) {
        // momentId and sharedType are always sent. topic is added for any non-null list, and an
        // empty list adds it as an empty JSON array. location and transferContent are added only
        // when StringUtil.isNullOrEmpty is false.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("momentId", momentId);
        jsonParams.addProperty("sharedType", sharedType);
        if(momentTypeIds!=null){
            // The explicit List<String> TypeToken makes the ids serialize as a JSON array of
            // strings.
            jsonParams.add("topic", GsonUtils.getInstance().toJsonTree(momentTypeIds, new TypeToken<List<String>>(){}.getType()));
        }
        if(!StringUtil.isNullOrEmpty(location)){
            jsonParams.addProperty("location", location);
        }
        if(!StringUtil.isNullOrEmpty(transferContent)){
            jsonParams.addProperty("transferContent", transferContent);
        }
        HttpHelper.put(context, APIConstant.PUT_MOMENT_TRANSFER, jsonParams.toString(),
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    /**
     * 编辑用户推广码
     *
     * @param context
     * @param ChannelCode
     * @param listener
     */
    public void updateChannelCode(Context context, String ChannelCode, AsyncTaskListener<User> listener) {
        // channelCode goes through UpdateBaseInfo with no emptiness check, unlike initUserInfo, so
        // an empty code is sent as is.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("channelCode", ChannelCode);
        UpdateBaseInfo(context, jsonParams, listener);

    }
 //当前互动点数
    public void getMarketingInfo(Context context, AsyncTaskListener<CpsMsg> listener){
        // GET with null params; the reply is parsed into CpsMsg.
        HttpHelper.get(context,APIConstant.GET_MARKETINGINFO,null,
                new AsyncHttpListener<>(context,CpsMsg.class,listener));
    }
//jpush
    public void getJpushNewMsg(Context context, AsyncTaskListener<JsonElement> listener){
        // GET with null params; the reply is left as an untyped JsonElement.
        HttpHelper.get(context,APIConstant.GET_JPUSH_NEW_MSG,null,
                new AsyncHttpListener<>(context,JsonElement.class,listener));
    }

    /**
     * 更新个人简介
     *
     * @param context
     * @param profile
     * @param listener
     */
    public void updateProfile(Context context, String profile, AsyncTaskListener<User> listener) {
        // The profile text is sent as a single field through UpdateBaseInfo.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("profile", profile);
        UpdateBaseInfo(context, jsonParams, listener);

    }

    /**
     * name is sent as a single field through UpdateBaseInfo.
     */
    public void updateName(Context context, String name, AsyncTaskListener<User> listener) {
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("name", name);
        UpdateBaseInfo(context, jsonParams, listener);
    }

    /**
     * 更改所在的区域
     *
     * @param context
     * @param markerName
     * @param listener
     */
    public void updateSelecterRegion(Context context, String markerName, AsyncTaskListener<User> listener) {
        // markerName is sent under the selectRegion key.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("selectRegion", markerName);
        UpdateBaseInfo(context, jsonParams, listener);

    }

    /**
     * Shared tail of the single-field updates. It adds userId from the UserManager singleton to
     * the caller's JsonObject, then PUTs the whole object to UPDATE_INFO. addProperty replaces an
     * existing key, so any userId the caller set is overwritten, and the caller's object is
     * modified in place. The id sent is the one UserManager holds at call time.
     */
    private void UpdateBaseInfo(Context context, JsonObject jsonParams, AsyncTaskListener<User> listener) {
        jsonParams.addProperty("userId", UserManager.getInstance().getUserId());
        HttpHelper.put(context, APIConstant.UPDATE_INFO, jsonParams.toString(),
                new AsyncHttpListener<>(context, User.class, listener));
    }
    /**
     * Same URL and avatar key as the two-argument updateAvator, but the userId comes from the
     * caller instead of UserManager.
     */
    public void updateAvator(Context context, String userId, String imgUrl, AsyncTaskListener<User> listener) {
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("userId", userId);
        jsonParams.addProperty("avatar", imgUrl);
        HttpHelper.put(context, APIConstant.UPDATE_INFO, jsonParams.toString(),
                new AsyncHttpListener<>(context, User.class, listener));
    }

    /**
     * POST with a single content key to POST_FEED.
     */
    public void feedBack(Context context, String content, AsyncTaskListener<JsonElement> listener) {
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("content", content);
        HttpHelper.post(context, APIConstant.POST_FEED, jsonParams.toString(),
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    /**
     * 获得充值套餐
     *
     * @param context
     * @param listener
     */
    public void getRecharge(Context context, AsyncTaskListener<JsonElement> listener) {
        // GET with null params; the caller reads the package list from the raw JsonElement.
        HttpHelper.get(context, APIConstant.GET_RECHARGE_LIST, null,
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    /**
     * 通过orderid获得评论
     */
    public void getCommentOrder(Context context, String userId, String orderId, AsyncTaskListener<CommentOrder> listener) {
        // userId and orderId are both sent as query keys; the reply is parsed into CommentOrder.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("orderId", orderId);
        HttpHelper.get(context, APIConstant.GET_COMMENT_ORDER_BYID, params,
                new AsyncHttpListener<>(context,CommentOrder.class, listener));
    }

    /**
     * 获取医生的评论信息
     *
     * @param context
     * @param userId
     * @param pageNum
     * @param pageSize
     * @param listener
     */
    public void getCommentsInfo(Context context, String userId, int pageNum, int pageSize, AsyncTaskListener<JsonElement> listener) {
        // The userId argument is sent under doctorId, next to pageNum and pageSize.
        RequestParams params = new RequestParams();
        params.put("doctorId", userId);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        HttpHelper.get(context, APIConstant.GET_COMMENTSINFO, params,
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }


    public void postCommentOrder(Context context, JsonObject jsonObject, AsyncTaskListener<JsonElement> listener) {
        // The caller's JsonObject is turned into a string by toString at call time, so later
        // changes to that object do not affect this request.
        HttpHelper.post(context, APIConstant.POST_COMMENT_ORDER, jsonObject.toString(),
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    /**
     * 提交CPS提成金额
     *
     * @param cps
     * @param listener
     */
    public void postCostPerSale(Context context, float cps, AsyncTaskListener<JsonElement> listener) {
        // cps is written as a JSON number, for example 1.5f as 1.5.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("cps", cps);
        HttpHelper.post(context, APIConstant.COSTPERSALE, jsonParams.toString(),
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }


    public void postYouZanLogin(Context context, AsyncTaskListener<YouZanLogin> listener) {
        // Issues a GET with null params to POSTYOUZANLOGIN and parses the reply into its bean.
        HttpHelper.get(context, APIConstant.POSTYOUZANLOGIN, null,
                new AsyncHttpListener<>(context, YouZanLogin.class, listener));
    }

    /**
     * 获取关注该客户的所有医生信息
     * @param context
     * @param userId
     * @param listener
     */
    public void getRelevantDocMsg(Context context, String userId, AsyncTaskListener<List<RelevantDocMsg>> listener) {
        // Single userId query key. The reply is a JSON list read through a TypeToken into
        // List<RelevantDocMsg>.
        RequestParams params = new RequestParams();
        params.put("userId",userId);
        HttpHelper.get(context, APIConstant.RELEVANT_DOC_INFO, params,
                new AsyncHttpListener<>(context,new TypeToken<List<RelevantDocMsg>>(){}.getType(), listener));
    }

    public void getBackUpDocs(Context context,String bookmark,int pageNum,int pageSize,AsyncTaskListener<List<User>> listener){
        // The bookmark argument is used as the request URL itself, not as a query key. Only
        // pageNum and pageSize are attached.
        RequestParams params = new RequestParams();
        params.put("pageNum",pageNum);
        params.put("pageSize",pageSize);
        HttpHelper.get(context,bookmark,params,
                new AsyncHttpListener<>(context,new TypeToken<List<User>>(){}.getType(),listener));

    }

    public void postPayment(Context context, String doctorId, float price, String payType, AsyncTaskListener<JsonElement> listener) {
        // doctorId, price and payType are sent with no optional keys; postProductPayment extends
        // this same body.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("doctorId", doctorId);
        jsonParams.addProperty("price", price);
        jsonParams.addProperty("payType", payType);
        HttpHelper.post(context, APIConstant.POST_PAYMENT, jsonParams.toString(),
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    public void postOrderService(Context context, String type, float price, String payType, String payPwd, AsyncTaskListener<JsonElement> listener) {
        // Passes null for serviceValue and memberInviteCode. The next overload then adds "" for
        // cardType, so all three optional keys are decided by StringUtil.isNullOrEmpty in the full
        // version.
        postOrderService(context, type, price, payType, payPwd, null, null, listener);
    }

    public void postOrderService(Context context, String type, float price, String payType, String payPwd, String serviceValue, String memberInviteCode, AsyncTaskListener<JsonElement> listener) {
        // Supplies "" for cardType and forwards everything else unchanged.
        postOrderService(context, type, price, payType, payPwd, serviceValue, memberInviteCode, "", listener);
    }

    public void postOrderService(Context context, String type, float price, String payType, String payPwd, String serviceValue, String memberInviteCode, String cardType, AsyncTaskListener<JsonElement> listener) {
        // type, price and payType are always in the body.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("type", type);
        jsonParams.addProperty("price", price);
        jsonParams.addProperty("payType", payType);
        // payPwd uses TextUtils.isEmpty here, while the three keys below use
        // StringUtil.isNullOrEmpty. When present, it holds MD5.getStringMD5 of the input.
        if (!TextUtils.isEmpty(payPwd)) {
            jsonParams.addProperty("payPwd", MD5.getStringMD5(payPwd));
        }
        if (!StringUtil.isNullOrEmpty(serviceValue)) {
            jsonParams.addProperty("serviceValue", serviceValue);
        }
        if (!StringUtil.isNullOrEmpty(memberInviteCode)) {
            jsonParams.addProperty("memberInviteCode", memberInviteCode);
        }
        if (!StringUtil.isNullOrEmpty(cardType)) {
            jsonParams.addProperty("cardType", cardType);
        }
        HttpHelper.post(context, APIConstant.POST_ORDERSERVICE, jsonParams.toString(),
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    public void postProductPayment(Context context, String doctorId, float price, String payType, String productCode, String memo, String payPwd, String couponId, String type, String productId, AsyncTaskListener<JsonElement> listener) {
        // doctorId, price and payType always go out. productCode, memo, payPwd, couponId, type and
        // productId are each added only when StringUtil.isNullOrEmpty is false, and payPwd then
        // carries MD5.getStringMD5 of the input. With eleven positional arguments, most of them
        // Strings, a swapped pair still compiles, so keep call sites in this order.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("doctorId", doctorId);
        jsonParams.addProperty("price", price);
        jsonParams.addProperty("payType", payType);
        if (!StringUtil.isNullOrEmpty(productCode)) {
            jsonParams.addProperty("productCode", productCode);
        }
        if (!StringUtil.isNullOrEmpty(memo)) {
            jsonParams.addProperty("memo", memo);
        }
        if (!StringUtil.isNullOrEmpty(payPwd)) {
            jsonParams.addProperty("payPwd", MD5.getStringMD5(payPwd));
        }
        if (!StringUtil.isNullOrEmpty(couponId)) {
            jsonParams.addProperty("couponId", couponId);
        }
        if (!StringUtil.isNullOrEmpty(type)) {
            jsonParams.addProperty("type", type);
        }
        if (!StringUtil.isNullOrEmpty(productId)) {
            jsonParams.addProperty("productId", productId);
        }
        HttpHelper.post(context, APIConstant.POST_PRODUCT_PAYMENT, jsonParams.toString(),
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    public void postProductPaymentForAd(Context context, String doctorId, float price, String payType, String payPwd, AsyncTaskListener<JsonElement> listener) {
        // Same first four keys as postProductPayment, but posted to POST_ORDER_ID with no product
        // fields.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("doctorId", doctorId);
        jsonParams.addProperty("price", price);
        jsonParams.addProperty("payType", payType);
        if (!StringUtil.isNullOrEmpty(payPwd)) {
            jsonParams.addProperty("payPwd", MD5.getStringMD5(payPwd));
        }
        HttpHelper.post(context, APIConstant.POST_ORDER_ID, jsonParams.toString(),
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    public void switchOnline(Context context, String userId, boolean isOnline, AsyncTaskListener<JsonElement> listener) {
        // PUT with the explicit userId and isOnline written as a JSON boolean.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("userId", userId);
        jsonParams.addProperty("isOnline", isOnline);
        HttpHelper.put(context, APIConstant.SWITCH_ONLINE, jsonParams.toString(),
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    public void updateRemarks(Context context, String userId, String remarks, String moreRemarks, List<String> pics, AsyncTaskListener<JsonElement> listener) {
        // remarks is sent under noteName.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", userId);
        jsonObject.addProperty("noteName", remarks);
        // desc is never null: a null or empty moreRemarks becomes "".
        jsonObject.addProperty("desc", TextUtils.isEmpty(moreRemarks) ? "" : moreRemarks);
        // pics is added only for a non-null, non-empty list, so an empty list leaves the key out
        // rather than sending [].
        if (pics != null && pics.size() > 0) {
            jsonObject.add("pics", GsonUtils.getInstance().toJsonTree(pics, new TypeToken<List<String>>(){}.getType()));
        }
        HttpHelper.post(context, APIConstant.UPLOAD_CUSTOM_NOTE, jsonObject.toString(),
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    public void updateMessage(Context context, String message, List<String> pics, String hongbaoId, String recommendId, int width, int height, String location, List<String> topicList, AsyncTaskListener<PublishMessageSuc> listener) {
        // Forwards with a new empty ArrayList for videos, so the full overload still sends videos,
        // as an empty JSON array.
        updateMessage(context, message, pics, hongbaoId, recommendId, width, height, location, topicList, new ArrayList<String>(), listener);
    }

    public void updateRedPaper(Context context, JsonObject jsonObject, AsyncTaskListener<PublishMessageSuc> listener) {
        // Posts a body built by the caller to the same URL as the updateMessage overloads, and
        // parses the same PublishMessageSuc reply.
        HttpHelper.post(context, APIConstant.UPDATE_DOCTOR_MESSAGE_RED_PAPER, jsonObject.toString(),
                new AsyncHttpListener<>(context, PublishMessageSuc.class, listener));
    }

    public void updateMessage(Context context, String message, List<String> pics, String hongbaoId, String recommendId, int width, int height, String location, List<String> topicList, List<String> videos, AsyncTaskListener<PublishMessageSuc> listener) {
        // message2Customer is added only when StringUtil.isNullOrEmpty is false, and pics only for
        // a non-null, non-empty list.
        JsonObject jsonObject = new JsonObject();
        if (!StringUtil.isNullOrEmpty(message)) {
            jsonObject.addProperty("message2Customer", message);
        }
        if (pics != null && pics.size() > 0) {
            jsonObject.add("pics", GsonUtils.getInstance().toJsonTree(pics, new TypeToken<List<String>>(){}.getType()));
        }
        // 单张图片时附带宽高
        if (width != 0 && height != 0) {
            // Both dimensions must be non-zero. Example: 800 by 0 sends neither key, while 800 by
            // 600 sends both.
            jsonObject.addProperty("singlePicWidth", width);
            jsonObject.addProperty("singlePicHeight", height);
        }
        // location uses TextUtils.isEmpty, so null and "" are both skipped.
        if (!TextUtils.isEmpty(location)) {
            jsonObject.addProperty("location", location);
        }
        // topic and videos are added unconditionally, unlike pics.
        jsonObject.add("topic", GsonUtils.getInstance().toJsonTree(topicList, new TypeToken<List<String>>(){}.getType()));
        jsonObject.add("videos", GsonUtils.getInstance().toJsonTree(videos, new TypeToken<List<String>>(){}.getType()));
        // hongbao and recommendedUser are added even when null. Gson then stores a JsonNull, and
        // the body carries an explicit null.
        jsonObject.addProperty("hongbao", hongbaoId);
        jsonObject.addProperty("recommendedUser", recommendId);
        HttpHelper.post(context, APIConstant.UPDATE_DOCTOR_MESSAGE_RED_PAPER, jsonObject.toString(),
                new AsyncHttpListener<>(context, PublishMessageSuc.class, listener));
    }

    /**
     * userId, pageNum and pageSize are all sent; the reply is parsed into FansBean.
     */
    public void getAllCustomer(Context context, String userId, int pageNum, int pageSize, AsyncTaskListener<FansBean> listener) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        HttpHelper.get(context, APIConstant.GET_ALL_CUSTOMER, params,
                new AsyncHttpListener<>(context, FansBean.class, listener));
    }

    public void getPrivateInfoById(Context context, AsyncTaskListener<User> listener) {
        // No id is sent; the reply is parsed into User.
        HttpHelper.get(context, APIConstant.PRIVATE_INFO, null,
                new AsyncHttpListener<>(context, User.class, listener));
    }

    public void getRedPaper(Context context, String momentId, AsyncTaskListener<LoadRedPaper> listener) {
        // momentId is sent under the snake_case key moment_id.
        RequestParams params = new RequestParams();
        params.put("moment_id", momentId);
        HttpHelper.get(context, APIConstant.GET_RED_PAPER, params,
                new AsyncHttpListener<>(context, LoadRedPaper.class, listener));
    }

    public void putPayPwd(Context context, String mPhoneNum, String mAuthCode, String mPayPwd, AsyncTaskListener<JsonElement> listener) {
        // MD5.getStringMD5 is applied to mPayPwd with no emptiness check. So, unlike the optional
        // payPwd in the payment calls, this key is always set from that result.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("authCode", mAuthCode);
        jsonParams.addProperty("phoneNum", mPhoneNum);
        jsonParams.addProperty("payPwd", MD5.getStringMD5(mPayPwd));
        HttpHelper.put(context, APIConstant.PUT_SET_PAYPWD, jsonParams.toString(),
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    public void sidAuth(Context context, String sid, String sidName, AsyncTaskListener<JsonElement> listener) {
        // POST with sid and sidName taken as given.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("sid", sid);
        jsonParams.addProperty("sidName", sidName);
        HttpHelper.post(context, APIConstant.POST_CUSTOMER_AUTH, jsonParams.toString(),
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    public void applyWithdraw(Context context, String userId, Withdraw withdraw, AsyncTaskListener<JsonElement> listener) {
        // The whole body is the GsonUtils serialization of the Withdraw object, so its fields, not
        // literals here, decide the JSON keys.
        String url = APIConstant.CALL_APPLY_WITHDRAW;
        HttpHelper.post(context, url, GsonUtils.getInstance().toJson(withdraw),
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    public void freePhone(Context context, String cusName, String cusNum, AsyncTaskListener<JsonElement> listener) {
        // cusName is sent as customerName and cusNum as customerPhone.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("customerName", cusName);
        jsonParams.addProperty("customerPhone", cusNum);
        HttpHelper.post(context, APIConstant.DOCTOR_FREE_PHONE, jsonParams.toString(),
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    public void setRemark(Context context, String userId, String notedUserId, String note, AsyncTaskListener<JsonElement> listener) {
        // PUT with userId, notedUserId and note, all added even when null.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("userId", userId);
        jsonParams.addProperty("notedUserId", notedUserId);
        jsonParams.addProperty("note", note);
        HttpHelper.put(context, APIConstant.UPDATE_USER_NOTE, jsonParams.toString(),
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    public void getUserData(Context context, String userId, String otherUserId, AsyncTaskListener<setting> listener) {
        // userId and otherUserId are query keys; the reply is parsed into the lower-case setting
        // bean.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("otherUserId", otherUserId);
        HttpHelper.get(context, APIConstant.CUSTOMER_USER_CONFIG, params,
                new AsyncHttpListener<>(context, setting.class, listener));
    }

    public void setBlack(Context context, String blackId, boolean isBlack, AsyncTaskListener<JsonElement> listener) {
        // blackId is sent under blackUserId, and isBlack as a JSON boolean, so the same URL both
        // adds and removes.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("blackUserId", blackId);
        jsonParams.addProperty("isBlack", isBlack);
        HttpHelper.put(context, APIConstant.CHANGE_BLACK_LISK, jsonParams.toString(),
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    public void isThisUserInvited(Context context, String userId, String invitedUserId, AsyncTaskListener<JsonElement> listener) {
        // GET with userId and invitedUserId; the reply is untyped.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("invitedUserId", invitedUserId);
        HttpHelper.get(context, APIConstant.IS_THIS_INVITED, params,
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    public void inviteToApply(Context context, String userId, String invitedUserId, AsyncTaskListener<JsonElement> listener) {
        // Same two keys as isThisUserInvited, but sent as a PUT body to INVITE_TO_APPLY.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("userId", userId);
        jsonParams.addProperty("invitedUserId", invitedUserId);
        HttpHelper.put(context, APIConstant.INVITE_TO_APPLY, jsonParams.toString(),
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    public void updateMainPageTitle(Context context, String userId, String mainPageTitle, AsyncTaskListener<User> listener) {
        // Explicit userId, like updateUserInfo, rather than the UserManager id that UpdateBaseInfo
        // adds.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("userId", userId);
        jsonParams.addProperty("mainPageTitle", mainPageTitle);
        HttpHelper.put(context, APIConstant.UPDATE_INFO, jsonParams.toString(),
                new AsyncHttpListener<>(context, User.class, listener));
    }

    public void getCalleePrice(Context context, String calleeId, AsyncTaskListener<CallPrice> listener) {
        // Single calleeId query key; the reply is parsed into CallPrice.
        RequestParams params = new RequestParams();
        params.put("calleeId", calleeId);
        HttpHelper.get(context, APIConstant.GET_CALLEE_PRICE, params,
                new AsyncHttpListener<>(context, CallPrice.class, listener));
    }

    public void getSharePics(Context context, String orderId, int pageNum, int pageSize, AsyncTaskListener<SharePics> listener) {
        // GET_SHAREPICS serves both this paged GET and the POST in postSharePics.
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        HttpHelper.get(context, APIConstant.GET_SHAREPICS, params,
                new AsyncHttpListener<>(context, SharePics.class, listener));
    }

    public void postSharePics(Context context, String orderId, List<String> images, AsyncTaskListener<JsonElement> listener) {
        // orderId is always sent. sharePics is added only for a non-null, non-empty list.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("orderId", orderId);
        if (images != null && images.size() > 0) {
            jsonObject.add("sharePics", GsonUtils.getInstance().toJsonTree(images, new TypeToken<List<String>>(){}.getType()));
        }
        HttpHelper.post(context, APIConstant.GET_SHAREPICS, jsonObject.toString(),
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    public void getSearchData(Context context, String keyword, AsyncTaskListener<SearchBean> listener) {
        // Single keyword query; the reply is parsed into SearchBean.
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        HttpHelper.get(context, APIConstant.GET_SEARCH_ALL, params,
                new AsyncHttpListener<>(context, SearchBean.class, listener));
    }

    // searchType: 1 常联系, 2 客户, 3 其他
    public void getSearchDetail(Context context, String keyword, int searchType, int pageNum, int pageSize, AsyncTaskListener<SearchDetail> listener) {
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        // url stays null for any searchType other than 1, 2 or 3, for example 0 or 4, and that
        // null is passed to HttpHelper.get unchanged.
        String url = null;
        if (searchType == 1) {
            url = APIConstant.GET_SEARCH_FAVORITE;
        } else if (searchType == 2) {
            url = APIConstant.GET_SEARCH_CUSTOMER;
        } else if (searchType == 3) {
            url = APIConstant.GET_SEARCH_OTHER;
        }
        HttpHelper.get(context, url, params,
                new AsyncHttpListener<>(context, SearchDetail.class, listener));
    }

    public void getMessages(Context context, String type, int pageNum, int pageSize, AsyncTaskListener<MessageBean> listener) {
        // type, pageNum and pageSize are always sent; the reply is parsed into MessageBean.
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        HttpHelper.get(context, APIConstant.GET_MESSAGES, params,
                new AsyncHttpListener<>(context, MessageBean.class, listener));
    }

    public void getMyMessages(Context context, int pageNum, int pageSize, AsyncTaskListener<MyLeaveMsg> listener) {
        // Paged GET with no filter keys; the reply is parsed into MyLeaveMsg.
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        HttpHelper.get(context, APIConstant.GET_MY_MESSAGES, params,
                new AsyncHttpListener<>(context, MyLeaveMsg.class, listener));
    }

    public void getListenDynamic(Context context, int pageNum, int pageSize, String bookmark, AsyncTaskListener<ListenDynamic> listener) {
        // Passes "" for userId, so the URL choice in the full overload always lands on
        // GET_MOMENT_MESSAGE.
        getListenDynamic(context, pageNum, pageSize, bookmark, "", listener);
    }

    // userId非空时请求个人动态
    public void getListenDynamic(Context context, int pageNum, int pageSize, String bookmark, String userId, AsyncTaskListener<ListenDynamic> listener) {
        // userId only selects the URL and is never added to the query: null or empty gives
        // GET_MOMENT_MESSAGE, anything else GET_PERSONAL_MSG.
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        // bookmark is added only when StringUtil.isNullOrEmpty is false.
        if (!StringUtil.isNullOrEmpty(bookmark)) {
            params.put("bookmark", bookmark);
        }
        HttpHelper.get(context, TextUtils.isEmpty(userId) ? APIConstant.GET_MOMENT_MESSAGE : APIConstant.GET_PERSONAL_MSG, params,
                new AsyncHttpListener<>(context, ListenDynamic.class, listener));
    }

    public void getDoctorMainPage(Context context, int pageNum, int pageSize, String bookmark, String userId, AsyncTaskListener<ListenDynamic> listener) {
        // The target user is sent under to_user_id, and bookmark is added, each only when
        // StringUtil.isNullOrEmpty is false.
        RequestParams params = new RequestParams();
        params.put("pageSize", pageSize);
        if (!StringUtil.isNullOrEmpty(bookmark)) {
            params.put("bookmark", bookmark);
        }
        if (!StringUtil.isNullOrEmpty(userId)) {
            params.put("to_user_id", userId);
        }
        HttpHelper.get(context, APIConstant.GET_DOCTOR_MSG, params,
                new AsyncHttpListener<>(context, ListenDynamic.class, listener));
    }

    public void deleteListenDynamic(Context context, String momentId, AsyncTaskListener<JsonElement> listener) {
        // This delete is a PUT with momentId in the body to DELETE_MOMENT_MESSAGE. deleteMyDynamic
        // uses a GET with moment_id in the query instead.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("momentId", momentId);
        HttpHelper.put(context, APIConstant.DELETE_MOMENT_MESSAGE, jsonObject.toString(),
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    public void deleteMyDynamic(Context context, String momentId, AsyncTaskListener<JsonElement> listener) {
        // The removal is sent as a GET, with momentId under moment_id.
        RequestParams params = new RequestParams();
        params.put("moment_id", momentId);
        HttpHelper.get(context, APIConstant.DELETE_COMMENT_MSG, params,
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    public void getPartUserInfo(Context context, String phoneNum, AsyncTaskListener<UserPartInfo> listener) {
        // Single phoneNum query key; the reply is parsed into UserPartInfo.
        RequestParams params = new RequestParams();
        params.put("phoneNum", phoneNum);
        HttpHelper.get(context, APIConstant.GET_PART_INFO, params,
                new AsyncHttpListener<>(context, UserPartInfo.class, listener));
    }

    public void messageMark(Context context, String messageId, AsyncTaskListener<JsonElement> listener) {
        // POST with messageId as the only body key.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("messageId", messageId);
        HttpHelper.post(context, APIConstant.POST_MESSAGE_MARK, jsonParams.toString(),
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    public void postTopMoment(Context context, String momentId, AsyncTaskListener<JsonElement> listener) {
        // momentId is sent under moment_id in a POST body.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("moment_id", momentId);
        HttpHelper.post(context, APIConstant.POST_MOMENT_TOP, jsonParams.toString(),
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    public void leaveMessage(Context context, String messageTo, String type, String content, String messageId, String subType, String orderId, List<String> pics, AsyncTaskListener<JsonElement> listener) {
        // type, messageTo and content are always sent.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type", type);
        jsonObject.addProperty("messageTo", messageTo);
        jsonObject.addProperty("content", content);
        // messageId is sent as toMessageId. It, subType and orderId are each added only when
        // StringUtil.isNullOrEmpty is false, and pics only for a non-null, non-empty list.
        if (!StringUtil.isNullOrEmpty(messageId)) {
            jsonObject.addProperty("toMessageId", messageId);
        }
        if (!StringUtil.isNullOrEmpty(subType)) {
            jsonObject.addProperty("subType", subType);
        }
        if (!StringUtil.isNullOrEmpty(orderId)) {
            jsonObject.addProperty("orderId", orderId);
        }
        if (pics != null && pics.size() > 0) {
            jsonObject.add("pics", GsonUtils.getInstance().toJsonTree(pics, new TypeToken<List<String>>(){}.getType()));
        }
        HttpHelper.post(context, APIConstant.LEAVE_MESSAGE, jsonObject.toString(),
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    public void msgReadStatus(Context context, AsyncTaskListener<JsonElement> listener) {
        // GET with null params; the read status comes back as a raw JsonElement.
        HttpHelper.get(context, APIConstant.GET_MSG_READ_STATUS, null,
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    public void delMsg(Context context, String msgId, AsyncTaskListener<JsonElement> listener) {
        // DELETE with msgId in the query string.
        RequestParams params = new RequestParams();
        params.put("msgId", msgId);
        HttpHelper.delete(context, APIConstant.DELETE_MESSAGE, params,
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    public void getVenders(Context context, int pageNum, int pageSize, String region, int shopType, AsyncTaskListener<VendersBean> listener) {
        // Passes "" for key, which TextUtils.isEmpty treats as empty, so the full overload sends
        // no keyword.
        getVenders(context, pageNum, pageSize, region, shopType, "", listener);
    }

    public void getVenders(Context context, int pageNum, int pageSize, String region, int shopType, String key, AsyncTaskListener<VendersBean> listener) {
        // pageNum, pageSize, region and shopType are always sent, to GET_VENDERS rather than the
        // GET_SEARCH_VENDERS used by getShopInfo.
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("region", region);
        params.put("shopType", shopType);
        if (!TextUtils.isEmpty(key)) {
            params.put("keyword", key);
        }
        HttpHelper.get(context, APIConstant.GET_VENDERS, params,
                new AsyncHttpListener<>(context, VendersBean.class, listener));
    }

    public void gotCoupon(Context context, String venderId, float couponValue, AsyncTaskListener<QrcodeCoupon> listener) {
        // couponValue is written as a JSON number; the reply is parsed into QrcodeCoupon.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("venderId", venderId);
        jsonParams.addProperty("couponValue", couponValue);
        HttpHelper.post(context, APIConstant.POST_MARKETING_COUPON, jsonParams.toString(),
                new AsyncHttpListener<>(context, QrcodeCoupon.class, listener));
    }

    public void updateAdvStatus(Context context, boolean isMarketingClosed, AsyncTaskListener<User> listener) {
        // isMarketingClosed is sent as a boolean through UpdateBaseInfo.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("isMarketingClosed", isMarketingClosed);
        UpdateBaseInfo(context, jsonParams, listener);
    }

    public void getShopByType(Context context, int pageNum, int pageSize, String region, String shopType, String shopSubType, String sortBy, String coordinate, String serviceType, AsyncTaskListener<VendersBean> listener) {
        // region, pageNum, pageSize and serviceType are always sent. shopType, shopSubType, sortBy
        // and coordinate are each added only when TextUtils.isEmpty is false. The params then go
        // to getShopInfo.
        RequestParams params = new RequestParams();
        params.put("region", region);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("serviceType", serviceType);
        if (!TextUtils.isEmpty(shopType)) {
            params.put("shopType", shopType);
        }
        if (!TextUtils.isEmpty(shopSubType)) {
            params.put("shopSubType", shopSubType);
        }
        if (!TextUtils.isEmpty(sortBy)) {
            params.put("sortBy", sortBy);
        }
        if (!TextUtils.isEmpty(coordinate)) {
            params.put("coordinate", coordinate);
        }
        getShopInfo(context, params, listener);
    }

    public void getShopByType(Context context, int pageNum, int pageSize, String region, String serviceType, AsyncTaskListener<VendersBean> listener) {
        // Minimal variant of getShopByType: no type, sort or coordinate keys at all.
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("serviceType", serviceType);
        params.put("region", region);
        getShopInfo(context, params, listener);
    }

    public void getShopByKeWord(Context context, int pageNum, int pageSize, String coordinate, String keyword, String serviceType, AsyncTaskListener<VendersBean> listener) {
        // Delegates with region "".
        getShopByKeWord(context, pageNum, pageSize, coordinate, keyword, serviceType, "", listener);
    }

    public void getShopByKeWord(Context context, int pageNum, int pageSize, String coordinate, String keyword, String serviceType, String region, AsyncTaskListener<VendersBean> listener) {
        // sortBy is fixed to "distance" here; getShopByKeWordNoSort sends the same keys without
        // it. region is always added, including the "" from the short overload.
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("coordinate", coordinate);
        params.put("keyword", keyword);
        params.put("sortBy", "distance");
        params.put("serviceType", serviceType);
        params.put("region", region);
        getShopInfo(context, params, listener);
    }

    public void getShopByKeWordNoSort(Context context, int pageNum, int pageSize, String coordinate, String keyword, String serviceType, AsyncTaskListener<VendersBean> listener) {
        // Delegates with region "".
        getShopByKeWordNoSort(context, pageNum, pageSize, coordinate, keyword, serviceType, "", listener);
    }

    public void getShopByKeWordNoSort(Context context, int pageNum, int pageSize, String coordinate, String keyword, String serviceType, String region, AsyncTaskListener<VendersBean> listener) {
        // Same keys as getShopByKeWord except sortBy, which is never added here.
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("coordinate", coordinate);
        params.put("keyword", keyword);
        params.put("serviceType", serviceType);
        params.put("region", region);
        getShopInfo(context, params, listener);
    }

    public void getShopInfo(Context context, RequestParams params, AsyncTaskListener<VendersBean> listener) {
        // Common end point for the getShopBy methods: a GET to GET_SEARCH_VENDERS with whatever
        // params the caller built, parsed into VendersBean.
        HttpHelper.get(context, APIConstant.GET_SEARCH_VENDERS, params,
                new AsyncHttpListener<>(context, VendersBean.class, listener));
    }

    public void getShopInfo(Context context, String userId, String token, AsyncTaskListener<ShopInfo> listener) {
        // Same name, different endpoint and result type: GET_SHOP_INFO with userId and token,
        // parsed into ShopInfo. The two String arguments select this overload over the
        // RequestParams one.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("token", token);
        HttpHelper.get(context, APIConstant.GET_SHOP_INFO, params,
                new AsyncHttpListener<>(context, ShopInfo.class, listener));
    }


    /**
     * 用户获取推荐用户
     * @param context
     * @param listener
     */
    public void getUserRecommend(Context context,AsyncTaskListener<RecomendsBean> listener){
        // Empty query; the reply is parsed into RecomendsBean.
        RequestParams params = new RequestParams();
        HttpHelper.get(context,APIConstant.GET_USER_RECOMEND,params,
                new AsyncHttpListener<>(context,RecomendsBean.class,listener));
    }


    public void followUsers(Context context,List<String> fav_users,AsyncTaskListener<JsonElement> listener){
        // fav_users is always added. The list is serialized as a JSON array of strings.
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("fav_users", GsonUtils.getInstance().toJsonTree(fav_users, new TypeToken<List<String>>(){}.getType()));
        HttpHelper.post(context,APIConstant.POST_FOLLOW_USERS,jsonObject.toString(),
                new AsyncHttpListener<>(context,JsonElement.class,listener));
    }

    public void getMapTowns(Context context,AsyncTaskListener<TownsBean> listener){
        // Empty query; the reply is parsed into TownsBean.
        RequestParams params = new RequestParams();
        HttpHelper.get(context, APIConstant.GET_MAP_TOWNS, params,
                new AsyncHttpListener<>(context, TownsBean.class, listener));
    }

    public void getUserNotes(Context context,AsyncTaskListener<NickNameBeanList> listener){
        // GET with null params; the reply is parsed into NickNameBeanList.
        HttpHelper.get(context, APIConstant.GET_USER_NOTES, null,
                new AsyncHttpListener<>(context, NickNameBeanList.class, listener));
    }


    public void settingLowestCost(Context context, float lowestCost,AsyncTaskListener<JsonElement> listener) {
        // lowestCost is written as a JSON number in a POST body.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("lowestCost", lowestCost);
        HttpHelper.post(context, APIConstant.POST_MARKETING_LOWESTCOST, jsonParams.toString(),
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    public void getRemindingSendStamps(Context context,String user_id,String shop_id,AsyncTaskListener<JsonElement> listener){
        // user_id and shop_id are snake_case query keys here; the reply is untyped.
        RequestParams params = new RequestParams();
        params.put("user_id",user_id);
        params.put("shop_id",shop_id);
        HttpHelper.get(context, APIConstant.GET_REMINDING_SEND_STAMPS, params,
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    /*订购信息*/
    public void getMemberShipInfo(Context context,AsyncTaskListener<JsonElement> listener){
        // GET with null params; the caller reads the raw JsonElement.
        HttpHelper.get(context,APIConstant.GETMEMSHIPINFO,null,
                new AsyncHttpListener<>(context,JsonElement.class,listener));
    }
//申请认证
    public void  postApplyAuth(Context context,String shopCity, String shopName,String shopAddress, double shopAddressMapX, double shopAddressMapY,
                               String shopType,String shopSubType,String shopPhoneNum,String shopAvatar,String shopLicense,AsyncTaskListener<JsonElement> listener){
        // Every field is sent as given, with no emptiness checks.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("shopCity",shopCity);
        jsonObject.addProperty("shopName",shopName);
        jsonObject.addProperty("shopAddress",shopAddress);
        // shopAddressMapX is written as shopAddressMapLon and shopAddressMapY as
        // shopAddressMapLat, so callers pass longitude first. The doubles are written as JSON
        // numbers.
        jsonObject.addProperty("shopAddressMapLon",shopAddressMapX);
        jsonObject.addProperty("shopAddressMapLat",shopAddressMapY);
        jsonObject.addProperty("shopType",shopType);
        jsonObject.addProperty("shopSubType",shopSubType);
        jsonObject.addProperty("shopPhoneNum",shopPhoneNum);
        jsonObject.addProperty("shopAvatar",shopAvatar);
        jsonObject.addProperty("shopLicense",shopLicense);
        HttpHelper.post(context, APIConstant.POST_APPLY_AUTH,jsonObject.toString(),
                new AsyncHttpListener<>(context,JsonElement.class,listener));
    }

    public void getShopTypeList(Context context, String type, String bookmark,AsyncTaskListener<List<ShopType>> listener) {
        // The type argument is sent as userId and bookmark as token. The reply is a list read
        // through a TypeToken into List<ShopType>.
        RequestParams params = new RequestParams();
        params.put("userId",type);
        params.put("token",bookmark);
        HttpHelper.get(context, APIConstant.GET_ALL_SHOP_TYPE, params,
                new AsyncHttpListener<>(context,new TypeToken<List<ShopType>>(){}.getType(), listener));
    }

    public void getShopRegions(Context context,AsyncTaskListener<RegionsBean> listener){
        // GET with null params; the reply is parsed into RegionsBean.
        HttpHelper.get(context,APIConstant.GET_COMMON_REGIONS,null,
                new AsyncHttpListener<>(context,RegionsBean.class,listener));
    }



    // Coordinates
    public void getMapVenders(Context context,String coordinate, int scope,int maxSize, AsyncTaskListener<VendersCoordinateBean> listener) {
        // coordinate, scope and maxSize are always sent. The coordinate string goes out in
        // whatever format the caller supplies.
        RequestParams params = new RequestParams();
        params.put("coordinate", coordinate);
        params.put("scope", scope);
        params.put("maxSize",maxSize);
        HttpHelper.get(context, APIConstant.GET_COORDINATE_VENDERS, params,
                new AsyncHttpListener<>(context, VendersCoordinateBean.class, listener));
    }



    /**
     * 会员中心获取订购记录
     */
    public void getMemShipTrades(Context context,int pageNum,int pageSize,AsyncTaskListener<MemberShipTrades> mListener){
        // Paged query with no filters; the reply is parsed into MemberShipTrades.
        RequestParams params = new RequestParams();
        params.put("pageNum",pageNum);
        params.put("pageSize",pageSize);
        HttpHelper.get(context, APIConstant.MEMBERSHIP_TRADES,params,
                new AsyncHttpListener<>(context,MemberShipTrades.class,mListener));
    }

    public void getEMUserInfo(Context context,String user_name,AsyncTaskListener<EMChatUserBean> listener){
        // user_name is sent under im_user_name; the reply is parsed into EMChatUserBean.
        RequestParams params = new RequestParams();
        params.put("im_user_name",user_name);
        HttpHelper.get(context, APIConstant.GET_IM_USER_INFO,params,
                new AsyncHttpListener<>(context,EMChatUserBean.class,listener));
    }

    public void getSuperHealthLimit(Context context,int pageNum,int pageSize,AsyncTaskListener<MemberShipTrades> mListener){
        // Same paging and MemberShipTrades parsing as getMemShipTrades, but against
        // GET_ZLY_SENIOR_TRADES.
        RequestParams params = new RequestParams();
        params.put("pageNum",pageNum);
        params.put("pageSize",pageSize);
        HttpHelper.get(context, APIConstant.GET_ZLY_SENIOR_TRADES,params,
                new AsyncHttpListener<>(context,MemberShipTrades.class,mListener));
    }

    public void getVipHealthLimit(Context context,int pageNum,int pageSize,AsyncTaskListener<MemberShipTrades> mListener){
        // Differs from getSuperHealthLimit only in using GET_ZLY_VIP_TRADES.
        RequestParams params = new RequestParams();
        params.put("pageNum",pageNum);
        params.put("pageSize",pageSize);
        HttpHelper.get(context, APIConstant.GET_ZLY_VIP_TRADES,params,
                new AsyncHttpListener<>(context,MemberShipTrades.class,mListener));
    }

    //设置是否屏蔽该用户的推送
    public void getDocPushState(Context context,String blockUserId,boolean isBlocked,AsyncTaskListener<JsonElement> asyncTaskListener) {
        // Although named get, this PUTs blockUserId and the isBlocked boolean.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("blockUserId", blockUserId);
        jsonParams.addProperty("isBlocked", isBlocked);
        HttpHelper.put(context, APIConstant.PUT_DOC_PUSH_STATE, jsonParams.toString(),
                new AsyncHttpListener<>(context, JsonElement.class, asyncTaskListener));
    }

    public void getMessageList(Context context,AsyncTaskListener<HxMsgList> mListener){
        // Empty query; the reply is parsed into HxMsgList.
        RequestParams params = new RequestParams();
        HttpHelper.get(context, APIConstant.GET_IM_MESSAGE_LIST,params,
                new AsyncHttpListener<>(context,HxMsgList.class,mListener));
    }

    public void getMessageDetail(Context context,String cur_user_id,int pageSize,String nextMsgId,AsyncTaskListener<HxChatList> mListener){
        // cur_user_id is sent as chatUserName and nextMsgId as timestamp, next to pageSize.
        RequestParams params = new RequestParams();
        params.put("chatUserName",cur_user_id);
        params.put("pageSize",pageSize);
        params.put("timestamp",nextMsgId);
        HttpHelper.get(context, APIConstant.GET_IM_MESSAGE_DETAIL,params,
                new AsyncHttpListener<>(context,HxChatList.class,mListener));
    }

    public void getDiscoverMomentList(Context context,int pageNum,int pageSize,long timeStamp,AsyncTaskListener<ListenDynamic> mListener){
        // The long timeStamp is always sent, even when 0, unlike getTownMomentList, which drops
        // non-positive values.
        RequestParams params = new RequestParams();
        params.put("pageNum",pageNum);
        params.put("pageSize",pageSize);
        params.put("timestamp",timeStamp);
        HttpHelper.get(context, APIConstant.GET_DISCOVER_MOMENTS,params,
                new AsyncHttpListener<>(context, ListenDynamic.class,mListener));
    }

    public void getDiscoverUserList(Context context,AsyncTaskListener<UserRecommend> mListener){
        // Empty query; the reply is parsed into UserRecommend.
        RequestParams params = new RequestParams();
        HttpHelper.get(context, APIConstant.GET_DISCOVER_USERS,params,
                new AsyncHttpListener<>(context, UserRecommend.class,mListener));
    }

    public void getDiscoverTopicList(Context context,AsyncTaskListener<TopicDiscover> mListener){
        // Empty query; the reply is parsed into TopicDiscover.
        RequestParams params = new RequestParams();
        HttpHelper.get(context, APIConstant.GET_DISCOVER_TOPICS,params,
                new AsyncHttpListener<>(context, TopicDiscover.class,mListener));
    }
//delete friend
    public void deleteFriend(Context context,String friend,AsyncTaskListener<JsonElement> listener){
        // POST whose body holds the friend value, sent to GET_IM_FRIEND_DELETE.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("friend",friend);
        HttpHelper.post(context, APIConstant.GET_IM_FRIEND_DELETE, jsonParams.toString(),
                new AsyncHttpListener<>(context, JsonElement.class, listener));

    }

    public void getMemberShip(Context context,AsyncTaskListener<MemberShip> listener){
        // Empty query; the reply is parsed into MemberShip.
        RequestParams params = new RequestParams();
        HttpHelper.get(context, APIConstant.GET_MEMBER_SHIP,params,
                new AsyncHttpListener<>(context, MemberShip.class,listener));
    }

    public void addFriend(Context context,String user_id,AsyncTaskListener<JsonElement> listener){
        // Sent as a GET with user_id under to_user_id, not as a POST body like deleteFriend.
        RequestParams params = new RequestParams();
        params.put("to_user_id",user_id);
        HttpHelper.get(context, APIConstant.GET_IM_ADD_FRIEND,params,
                new AsyncHttpListener<>(context, JsonElement.class,listener));
    }

    public void getVipServices(Context context,String type,AsyncTaskListener<HttpVipHealth> mListener){
        RequestParams params = new RequestParams();
        // The literal "lorriza" selects GET_SENIOR_SERVICES; every other value, including null,
        // selects GET_VIP_SERVICES. Nothing else from type is sent.
        HttpHelper.get(context, "lorriza".equals(type) ? APIConstant.GET_SENIOR_SERVICES : APIConstant.GET_VIP_SERVICES ,params,
                new AsyncHttpListener<>(context,HttpVipHealth.class,mListener));
    }




    public void getHealthMemberShipList(Context context,String cardType,int pageNum,int pageSize,AsyncTaskListener<HttpHealthLimit> mListener){
        // pageNum, pageSize and cardType are all sent; the reply is parsed into HttpHealthLimit.
        RequestParams params = new RequestParams();
        params.put("pageNum",pageNum);
        params.put("pageSize",pageSize);
        params.put("cardType",cardType);
        HttpHelper.get(context, APIConstant.GET_HEALTH_MEMBERSHIPLIST,params,
                new AsyncHttpListener<>(context,HttpHealthLimit.class,mListener));
    }

    public void  getHealthMemberShip(Context context,String cardType,AsyncTaskListener<MemberShipItems> mListener){
        // Single cardType query key; the reply is parsed into MemberShipItems.
        RequestParams params = new RequestParams();
        params.put("cardType",cardType);
        HttpHelper.get(context, APIConstant.GET_HEALTH_MEMBERSHIP,params,
                new AsyncHttpListener<>(context,MemberShipItems.class,mListener));
    }

    public void certification(Context context,String product_id,AsyncTaskListener<CertificationBean> mListener){
        // POST body with product_id; the reply is parsed into CertificationBean.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("product_id",product_id);
        HttpHelper.post(context, APIConstant.POST_BUY_CERTIFICATION,jsonObject.toString(),
                new AsyncHttpListener<>(context,CertificationBean.class,mListener));
    }

    public void getSingleMoment(Context context,String userid,String momentId,AsyncTaskListener<SingleMomentBean> mListener){
        // momentId and userId are both always sent, as a GET. getSingleMomentNew makes userId
        // optional and parses into ListenDynamicDetail instead.
        RequestParams params = new RequestParams();
        params.put("momentId", momentId);
        params.put("userId", userid);
        HttpHelper.get(context, APIConstant.POST_MESSAGE_GETMOMENT, params,
                new AsyncHttpListener<>(context, SingleMomentBean.class, mListener));
    }

    public void getSingleMomentNew(Context context,String userId,String momentId,AsyncTaskListener<ListenDynamicDetail> mListener){
        // momentId is always sent; userId only when StringUtil.isNullOrEmpty is false.
        RequestParams params = new RequestParams();
        params.put("momentId", momentId);
        if(!StringUtil.isNullOrEmpty(userId)) {
            params.put("userId", userId);
        }
        HttpHelper.get(context, APIConstant.GET_MSG_SINGLEMOMENT, params,
                new AsyncHttpListener<>(context, ListenDynamicDetail.class, mListener));
    }

    public void getTopic(Context context,AsyncTaskListener<Topic> mListener){
        // Empty query; the reply is parsed into Topic.
        RequestParams params = new RequestParams();
        HttpHelper.get(context, APIConstant.GET_TOPIC, params,
                new AsyncHttpListener<>(context, Topic.class, mListener));
    }

    public void getSearchTopic(Context context,String topic,int size,AsyncTaskListener<TopicSearch> mListener){
        // The size argument is sent under pageNum, next to topic.
        RequestParams params = new RequestParams();
        params.put("topic", topic);
        params.put("pageNum", size);
        HttpHelper.get(context, APIConstant.GET_TOPIC_SEARCH, params,
                new AsyncHttpListener<>(context, TopicSearch.class, mListener));
    }

    public void postMoment(Context context,String comment,String momentId,String commentId,String toUserId,AsyncTaskListener<JsonElement> mListener) {
        // comment and moment_id are always in the body. comment_id and to_user_id are each added
        // only when TextUtils.isEmpty is false.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("comment", comment);
        jsonParams.addProperty("moment_id", momentId);
        if (!TextUtils.isEmpty(commentId)) {
            jsonParams.addProperty("comment_id", commentId);
        }
        if (!TextUtils.isEmpty(toUserId)) {
            jsonParams.addProperty("to_user_id", toUserId);
        }
        HttpHelper.post(context, APIConstant.POST_MOMENT_MOMENT, jsonParams.toString(),
                new AsyncHttpListener<>(context, JsonElement.class, mListener));
    }

    public void getMemberInfo(Context context,String userid,AsyncTaskListener<MemberInfo> mListener){
        // The userid argument is sent under the key type.
        RequestParams params = new RequestParams();
        params.put("type", userid);
        HttpHelper.get(context, APIConstant.GET_MEMBER_INFO, params,
                new AsyncHttpListener<>(context, MemberInfo.class, mListener));
    }

    public void getSearchMomentList(Context context,String momentId,int index,int size,AsyncTaskListener<SearchMapListBean> mListener){
        // momentId is sent as keyword, index as pageNum and size as pageSize.
        RequestParams params = new RequestParams();
        params.put("keyword", momentId);
        params.put("pageNum", index);
        params.put("pageSize", size);
        HttpHelper.get(context, APIConstant.GET_SEARCH_MOMET_LIST, params,
                new AsyncHttpListener<>(context, SearchMapListBean.class, mListener));
    }
//动态
    public void getMomentZanList(Context context,String momentId, AsyncTaskListener<MomentZan> mListener) {
        // momentId is sent under moment_id; the reply is parsed into MomentZan.
        RequestParams params = new RequestParams();
        params.put("moment_id", momentId);
        HttpHelper.get(context, APIConstant.GET_MOMENT_ZAN_LIST, params,
                new AsyncHttpListener<>(context, MomentZan.class, mListener));
    }

    public void getSearchMapMoment(Context context,String keyword,String coordinate,int scope,int pageSize,  AsyncTaskListener<VendersCoordinateBean> listener) {
        // keyword is always sent and coordinate only when non-empty. scope goes out as maxSize and
        // pageSize as pageNum.
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        if (!TextUtils.isEmpty(coordinate)) {
            params.put("coordinate", coordinate);
        }
        params.put("maxSize",scope);
        params.put("pageNum",pageSize);
        HttpHelper.get(context, APIConstant.GET_SEARCH_MAP_MOMENTS, params,
                new AsyncHttpListener<>(context, VendersCoordinateBean.class, listener));
    }

    public void getMapMoments(Context context,String moments,String coordinate,int scope,String lastCommonMomentId, int tagPageNum,AsyncTaskListener<VendersCoordinateBean> listener){
        // type, coordinate and maxSize are always sent. This overload uses GET_AUDO_MAP_MOMENTS,
        // while the four-argument one uses GET_MAP_MOMENTS.
        RequestParams params = new RequestParams();
        params.put("type", moments);
        params.put("coordinate", coordinate);
        params.put("maxSize", scope);

        if(!TextUtils.isEmpty(lastCommonMomentId)) {
            params.put("lastCommonMomentId", lastCommonMomentId);
        }
        // The test is >= 0, so 0 is sent and -1 leaves tagPageNum off.
        if(tagPageNum>=0) {
            params.put("tagPageNum", tagPageNum);
        }
        HttpHelper.get(context, APIConstant.GET_AUDO_MAP_MOMENTS, params,
                new AsyncHttpListener<>(context, VendersCoordinateBean.class, listener));
    }

    public void getMapMoments(Context context,String type,String coordinate,int maxSize,AsyncTaskListener<VendersCoordinateBean> listener){
        // Fixed three-key query with no paging keys.
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("coordinate", coordinate);
        params.put("maxSize", maxSize);
        HttpHelper.get(context, APIConstant.GET_MAP_MOMENTS, params,
                new AsyncHttpListener<>(context, VendersCoordinateBean.class, listener));
    }

    public void getOpenAd(Context context,AsyncTaskListener<OpenAd> listener){
        // GET with null params; the reply is parsed into OpenAd.
        HttpHelper.get(context,APIConstant.GET_CONFIG_LOADING_PAGE,null,
                new AsyncHttpListener<>(context, OpenAd.class,listener));
    }

    public void getDelMoment(Context context,String moemntId, AsyncTaskListener<JsonElement> listener) {
        // The moemntId argument is sent under comment_id, as a GET.
        RequestParams params = new RequestParams();
        params.put("comment_id", moemntId);
        HttpHelper.get(context, APIConstant.GET_DEL_MOMENT, params,
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    public void getMomentsType(Context context,int reverionCode, AsyncTaskListener<AllMomentsType> listener) {
        // reverionCode is sent under the key version.
        RequestParams params = new RequestParams();
        params.put("version", reverionCode);
        HttpHelper.get(context, APIConstant.GET_MAP_MOMENTS_TYPES, params,
                new AsyncHttpListener<>(context, AllMomentsType.class, listener));
    }

    public void getUnReadNum(Context context, AsyncTaskListener<JsonElement> listener) {
        // GET with null params; the count comes back as a raw JsonElement.
        HttpHelper.get(context, APIConstant.GET_MOMENT_UNREAD_SIZE, null,
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    public void getMoments(Context context,String id,int pageNum,int pageSize,AsyncTaskListener<CommentBean> listener){
        // id is sent as moment_message_id, next to paging; the reply is parsed into CommentBean.
        RequestParams params = new RequestParams();
        params.put("moment_message_id", id);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        HttpHelper.get(context, APIConstant.GET__MOMENTS_COMMENTS, params,
                new AsyncHttpListener<>(context, CommentBean.class, listener));
    }

    /**
     * 查询消息列表
     *
     * @param context
     * @param pageSize
     * @param totalSize 已有消息数量
     * @param listener
     */
    public void getRecordMessageList(Context context,int pageSize,int totalSize,long timeStamp,AsyncTaskListener<MessageRecordBean> listener) {
        // totalSize is sent as currentSize, and the long timeStamp is always included.
        RequestParams params = new RequestParams();
        params.put("pageSize", pageSize);
        params.put("currentSize", totalSize);
        params.put("timeStamp",timeStamp);
        HttpHelper.get(context, APIConstant.GET_MESSAGE_LIST, params,
                new AsyncHttpListener<>(context, MessageRecordBean.class, listener));
    }

    /**
     * 获取所有区域
     *
     * @param context
     * @param listener
     */
    public void getAllRegions(Context context, int type,AsyncTaskListener<RegionsBean> listener) {
        // params stays null for every type except 2, the same null form that other parameterless
        // calls here pass.
        RequestParams params = null;

        // Only type 2 adds the "lorriza" marker and switches to the other regions URL; any other
        // value, including 0 or negative, falls through to GET_REGIONS.
        if(type == 2) {
            params = new RequestParams();
            params.put("type", "lorriza");
        }
        String url = type == 2 ? APIConstant.GET_LORRIZA_REGIONS : APIConstant.GET_REGIONS;
        HttpHelper.get(context,url, params,
                new AsyncHttpListener<>(context, RegionsBean.class, listener));
    }



    public void getZlyHealthServices(Context context,String type,AsyncTaskListener<HttpHealth> listener){
        // Uses the same URL choice as getVipServices with an empty query, but parses the reply
        // into HttpHealth instead of HttpVipHealth.
        RequestParams params = new RequestParams();
        HttpHelper.get(context, "lorriza".equals(type) ? APIConstant.GET_SENIOR_SERVICES : APIConstant.GET_VIP_SERVICES ,params,
                new AsyncHttpListener<>(context,HttpHealth.class,listener));
    }

    public void getZlyProductService(Context context,String vipType,String typeId,String region,String keyWord,int pageNum,int pageSize,AsyncTaskListener<ZlyProductGroupBean> listener){
        // vipType, region, pageNum and pageSize are always sent. typeId goes out as thirdTypeId
        // and keyWord as keyword, each only when StringUtil.isNullOrEmpty is false.
        RequestParams params = new RequestParams();
        params.put("vipType",vipType);

        if(!StringUtil.isNullOrEmpty(typeId)) {
            params.put("thirdTypeId", typeId);
        }

        params.put("region",region);

        if(!StringUtil.isNullOrEmpty(keyWord)) {
            params.put("keyword", keyWord);
        }

        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);

        HttpHelper.get(context, APIConstant.GET_LORRIZA_SERVICES, params,
                new AsyncHttpListener<>(context, ZlyProductGroupBean.class, listener));
    }

    public void getZlyHealthType(Context context,String type, AsyncTaskListener<HttpHealth> listener) {
        // Single type query key; the reply uses the same HttpHealth bean as getZlyHealthServices.
        RequestParams params = new RequestParams();
        params.put("type", type);
        HttpHelper.get(context, APIConstant.GET_LORRIZA_TYPE, params,
                new AsyncHttpListener<>(context, HttpHealth.class, listener));
    }

    //首页活动入口
    public void getConfigActivity(Context context, AsyncTaskListener<ConfigActivityBean> listener){
        // Empty query; the reply is parsed into ConfigActivityBean.
        RequestParams params = new RequestParams();
        HttpHelper.get(context, APIConstant.GET_CONFIG_ACTIVITY, params,
                new AsyncHttpListener<>(context, ConfigActivityBean.class, listener));
    }

    /**
     * 获取图形验证码
     *
     * @param context
     * @param listener
     */
    public void getPicAuthcode(Context context, AsyncTaskListener<PictureAuthcode> listener) {
        // Takes no phone number. The reply uses the same PictureAuthcode bean as getAuthCode.
        RequestParams params = new RequestParams();
        HttpHelper.get(context, APIConstant.GET_NEW_PIC_AUTHCODE, params,
                new AsyncHttpListener<>(context, PictureAuthcode.class, listener));
    }

    /**
     * 获取话题动态
     *
     * @param context
     * @param pageNum
     * @param pageSize
     * @param topic
     * @param listener
     */
    public void getTopicDynamic(Context context, int pageNum, int pageSize, String topic, AsyncTaskListener<ListenDynamic> listener) {
        // pageNum, pageSize and topic are always sent; the reply is parsed into ListenDynamic.
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("topic", topic);
        HttpHelper.get(context, APIConstant.GET_TOPIC_MOMENT, params,
                new AsyncHttpListener<>(context, ListenDynamic.class, listener));
    }

    public void getTopicMomentCount(Context context,String keyword, AsyncTaskListener<TopicMomentNum> listener) {
        // The keyword argument is sent under the key topic.
        RequestParams params = new RequestParams();
        params.put("topic", keyword);
        HttpHelper.get(context, APIConstant.GET_TOPIC_MOMENT_COUNT, params,
                new AsyncHttpListener<>(context, TopicMomentNum.class, listener));
    }

    public void getFocusMeCount(Context context, AsyncTaskListener<JsonElement> listener) {
        // GET with null params; the count is read from the raw JsonElement.
        HttpHelper.get(context, APIConstant.GET_FOCUS_ME_COUNT, null,
                new AsyncHttpListener<>(context, JsonElement.class, listener));

    }

    /**
     * 第三方登录-绑定手机号
     *
     * @param context
     * @param phoneNum
     * @param userCode
     * @param listener
     */
    public void postBindPhone(Context context,String phoneNum,String userCode,String type,String userNameId,String name,String sex,String icon,AsyncTaskListener<BindUserBean> listener){
        // userCode goes out as authCode, userNameId as openid, name as nickname and sex as gender.
        // All seven keys are added even when null, in which case Gson writes JsonNull.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("phoneNum",phoneNum);
        jsonParams.addProperty("authCode",userCode);
        jsonParams.addProperty("type",type);
        jsonParams.addProperty("openid",userNameId);
        jsonParams.addProperty("nickname",name);
        jsonParams.addProperty("gender",sex);
        jsonParams.addProperty("icon", icon);
        HttpHelper.post(context, APIConstant.POST_BIND_PHONE, jsonParams.toString(),
                new AsyncHttpListener<>(context, BindUserBean.class, listener));
    }
    /**
     * Sends type and openid only; the reply is a full User, the same as the phone logins.
     */
    public void postThirdLogin(Context context, String type, String openId, AsyncTaskListener<User> listener) {
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("type", type);
        jsonParams.addProperty("openid", openId);
        HttpHelper.post(context, APIConstant.POST_THIRD_LOGINE, jsonParams.toString(),
                new AsyncHttpListener<>(context, User.class, listener));

    }

    /**
     * 绑定第三方登录账号
     *
     * @param context
     * @param type
     * @param openid
     * @param listener
     */
    public void postThirdBundling(Context context,String type,String openid,String nickName,String sex,String icon,AsyncTaskListener<JsonElement> listener){
        // Uses the key third_type where postThirdLogin and postBindPhone use type;
        // getThirdUnbundling also uses third_type.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("third_type", type);
        jsonParams.addProperty("openid", openid);
        jsonParams.addProperty("nickname", nickName);
        jsonParams.addProperty("gender", sex);
        jsonParams.addProperty("icon",icon);
        HttpHelper.post(context, APIConstant.POST_THIRD_BUNDLING, jsonParams.toString(),
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    public void getThirdUser(Context context, AsyncTaskListener<ThirdUserBean> mListener) {
        // Empty query; the reply is parsed into ThirdUserBean.
        RequestParams params = new RequestParams();
        HttpHelper.get(context, APIConstant.GET_THIRD_USER, params,
                new AsyncHttpListener<>(context, ThirdUserBean.class, mListener));
    }

    /**
     * 解除绑定第三方账号
     *
     * @param context
     * @param type
     * @param openid
     * @param listener
     */
    public void getThirdUnbundling(Context context,String type,String openid,AsyncTaskListener<JsonElement> listener){
        // The unbinding is sent as a GET with third_type and openid in the query.
        RequestParams params = new RequestParams();
        params.put("third_type",type);
        params.put("openid",openid);
        HttpHelper.get(context, APIConstant.GET_THIRD_UNBUNDLING, params,
                new AsyncHttpListener<>(context, JsonElement.class, listener));
    }

    //搜索地图
    public void getSearchMapTowns(Context context,String keyWord,String coordinate,int maxSize,AsyncTaskListener<TownsBean> mListener){
        // coordinate is added only when non-empty; keyword and maxSize are always sent.
        RequestParams params = new RequestParams();
        params.put("keyword", keyWord);
        if(!TextUtils.isEmpty(coordinate)){
            params.put("coordinate", coordinate);
        }
        params.put("maxSize",maxSize);
        HttpHelper.get(context, APIConstant.GET_SEARCH_TOWNS, params,
                new AsyncHttpListener<>(context, TownsBean.class, mListener));
    }
    public void getHotTown(Context context,String townId,String text,int pageSize,int pageNum,AsyncTaskListener<UserRecommend> mListener){
        // The text argument is sent under the key type, and townId as town_id.
        RequestParams params = new RequestParams();
        params.put("town_id", townId);
        params.put("type", text);
        params.put("pageNum",pageNum);
        params.put("pageSize",pageSize);
        HttpHelper.get(context, APIConstant.GET_HOT_TOWNS, params,
                new AsyncHttpListener<>(context, UserRecommend.class, mListener));
    }
    public void getTownTopicList(Context context, String townId,AsyncTaskListener<TopicDiscover> mListener){
        // Single town_id query key; the reply is parsed into TopicDiscover.
        RequestParams params = new RequestParams();
        params.put("town_id", townId);
        HttpHelper.get(context, APIConstant.GET_TOPIC_TOWNS, params,
                new AsyncHttpListener<>(context, TopicDiscover.class, mListener));
    }
    public void getTownMomentList(Context context,String townId,int pageNum,int pageSize,long timestamp,AsyncTaskListener<ListenDynamic> mListener){
        // town_id, pageNum and pageSize are always sent.
        RequestParams params = new RequestParams();
        params.put("town_id", townId);
        params.put("pageNum",pageNum);
        params.put("pageSize",pageSize);
        // Only a strictly positive timestamp is sent. Both 0 and negative values leave the key
        // off.
        if (timestamp>0)
        params.put("timestamp",timestamp);
        HttpHelper.get(context, APIConstant.GET_TOWN_MOMENTS, params,
                new AsyncHttpListener<>(context, ListenDynamic.class, mListener));

    }
    /*
    获取地图数据的分类
     */
    public void getCategories(Context context,int reverionCode, AsyncTaskListener<CategoriesBean> listener) {
        // reverionCode is sent under version; the reply is parsed into CategoriesBean.
        RequestParams params = new RequestParams();
        params.put("version", reverionCode);
        HttpHelper.get(context, APIConstant.GET_MAP_CATEGORIES, params,
                new AsyncHttpListener<>(context, CategoriesBean.class, listener));
    }
    /*
    获取地图菜单的选项卡部分
     */
    public void getMapIcons(Context context, AsyncTaskListener<MapIconBean> listener){
        // Empty query; the reply is parsed into MapIconBean.
        RequestParams params = new RequestParams();
        HttpHelper.get(context, APIConstant.GET_MAP_ICONS, params,
                new AsyncHttpListener<>(context, MapIconBean.class, listener));
    }
    //搜索结果数量
    public void getBottomListCount(Context context,String keyWord,AsyncTaskListener<JsonElement> listener) {
        // Single keyword query; the count comes back as a raw JsonElement.
        RequestParams params = new RequestParams();
        params.put("keyword", keyWord);
        HttpHelper.get(context, APIConstant.GET_SEARCH_RES_COUNT, params,
                new AsyncHttpListener<>(context,JsonElement.class, listener));
    }
//获取关键词下面的动态列表
    public void getSearchMoments(Context context, String keyword,int pageNum,String bookMark, AsyncTaskListener<SearchListBean> listener) {
        // The pageNum argument is sent under pageSize. bookmark is added only when
        // StringUtil.isNullOrEmpty is false.
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        params.put("pageSize",pageNum);
        if(!StringUtil.isNullOrEmpty(bookMark)) {
            params.put("bookmark", bookMark);
        }
        HttpHelper.get(context, APIConstant.GET_SEARCH_MOMENTS, params,
                new AsyncHttpListener<>(context, SearchListBean.class, listener));
    }
//获取关键词下面的用户列表
    public void getSearchListUser(Context context,String keyWord,int pageSize,int pageNum,AsyncTaskListener<UserRecommend> mListener){
        // keyword, pageNum and pageSize are all sent; the reply is parsed into UserRecommend.
        RequestParams params = new RequestParams();
        params.put("keyword",keyWord);
        params.put("pageNum",pageNum);
        params.put("pageSize",pageSize);
        HttpHelper.get(context, APIConstant.GET_SEARCH_USER_LIST, params,
                new AsyncHttpListener<>(context, UserRecommend.class, mListener));
    }
//关键字下面的相关话题
    public void getSearchListTopic(Context context,String keyWord,int pageSize,int pageNum,AsyncTaskListener<TopicDiscover> mListener){
        // Same query shape as getSearchListUser, but a different URL and a TopicDiscover result.
        RequestParams params = new RequestParams();
        params.put("keyword",keyWord);
        params.put("pageNum",pageNum);
        params.put("pageSize",pageSize);
        HttpHelper.get(context, APIConstant.GET_SEARCH_THE_TOPICS, params,
                new AsyncHttpListener<>(context, TopicDiscover.class, mListener));
    }

    public void getClassification(Context context,AsyncTaskListener<ClassificationsBean> mListener){
        // Empty query; the reply is parsed into ClassificationsBean.
        RequestParams params = new RequestParams();
        HttpHelper.get(context, APIConstant.GET_DISCOVER_CLASSIFICATION,params,
                new AsyncHttpListener<>(context, ClassificationsBean.class, mListener));
    }
    /*
     获取首页发现列表界面的信息
     */
    public void getHomeList(Context context,int pageNum,int pageSize,String townId,AsyncTaskListener<TopPageBean> mListener){
        // townId is sent under the key type_id, next to paging.
        RequestParams params = new RequestParams();
        params.put("pageNum",pageNum);
        params.put("pageSize",pageSize);
        params.put("type_id", townId);
        HttpHelper.get(context, APIConstant.GET_DISCOVER_HOME,params,
                new AsyncHttpListener<>(context, TopPageBean.class, mListener));
    }
    /*
    删除评论
     */
    public void deleteComments(Context context,long commentId,AsyncTaskListener<JsonElement> listener){
        // The long commentId goes into the DELETE query string.
        RequestParams params = new RequestParams();
        params.put("commentId",commentId);
        HttpHelper.delete(context, APIConstant.DELETE_ARTICLE_COMMENTS, params,
                new AsyncHttpListener<>(context,JsonElement.class, listener));
    }
    /*
    提交评论
     */
    public void articlePublishComments(Context context,String pageId,String content,String name,AsyncTaskListener<ArticleComment> listener){
        // pageId, content and name are all sent; the reply is parsed into ArticleComment.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("pageId", pageId);
        jsonParams.addProperty("content", content);
        jsonParams.addProperty("name",name);
        HttpHelper.post(context, APIConstant.POST_ARTICLE_PUBLISH_COMMENTS, jsonParams.toString(),
                new AsyncHttpListener<>(context, ArticleComment.class, listener));
    }
    /*
    取消收藏
     */
    public void cancelMyCollection(Context context,String pageId,AsyncTaskListener<JsonElement> listener){
        // PUT with pageId only. myCollection sends an identical body to PUT_MY_COLLECTION, so the
        // URL alone separates the two actions.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("pageId",pageId);
        HttpHelper.put(context, APIConstant.CANCEL_MY_COLLECTION, jsonParams.toString(),
                new AsyncHttpListener<>(context,JsonElement.class, listener));
    }
/*
提交收藏
 */
public void myCollection(Context context,String pageId,AsyncTaskListener<JsonElement> listener){
    // Same body as cancelMyCollection, sent to PUT_MY_COLLECTION.
    JsonObject jsonParams = new JsonObject();
    jsonParams.addProperty("pageId",pageId);
    HttpHelper.put(context, APIConstant.PUT_MY_COLLECTION, jsonParams.toString(),
            new AsyncHttpListener<>(context,JsonElement.class, listener));
    }
}
