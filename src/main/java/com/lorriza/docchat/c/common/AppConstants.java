/*
 * Holds the app's shared constants: integer ids for ad targets and request codes, sizes and
 * counts, string keys for passing values between screens, broadcast and push action names, fixed
 * phone strings and analytics event names. Every field of an interface is implicitly public,
 * static and final, so classes read them as AppConstants.X or inherit them by implementing the
 * interface. Each value is a compile-time constant, which Java copies into every class that uses
 * it, so changing a value here means rebuilding those classes. Two constants with equal values
 * cannot be told apart at run time.
 */
package com.lorriza.docchat.c.common;

/**
 * Declared as an interface with no methods, so implementing it adds only these constants to a
 * class.
 */
public interface AppConstants {

    /**
     * Ad target kinds are numbered 0 through 5 in steps of one; a kind added at the end would take
     * 6 to keep the run unbroken.
     */
    int AD_WEBURL = 0;
    int AD_APPPAGE = 1;
    int AD_DOCMAIN = 2;
    int AD_COMMENT = 3;
    int AD_TOPIC = 4;
    int AD_TOWN = 5;

    /**
     * Plain ints with no unit attached; CIRCLE_RADIUS, AVATAR_CROP_SIZE and ROUND_RADIUS mean
     * whatever unit their readers apply.
     */
    int CIRCLE_RADIUS = 100;
    int PAGE_SIZE = 20;
    int AVATAR_CROP_SIZE = 96;
    int ROUND_RADIUS = 3;
    /**
     * Action strings are plain text; a sender and a receiver must use the same constant, since
     * Android matches actions by exact string equality.
     */
    String RECEIVE_ACTION_MESSAGE = "com.message";
    String RECEIVE_ACTION_NEW_MESSAGE = "com.maintab.msgcount";//未读消息
    String RECEIVE_ACTION_UPDATE_MESSAGE = "com.update.message";//环信消息发送或接收时改变消息的状态

    /**
     * The numbered request codes are not strictly ascending (45 sits between 39 and 40), so scan
     * the whole block for the highest value before picking a new one.
     */
    int REQUEST_CODE_DOCTOR_INFO = 1;
    int REQUEST_CODE_MODIFY_NAME = 2;
    int REQUEST_CODE_RECHARGE = 3;
    int REQUEST_CODE_PAYMENT = 4;
    int REQUEST_CODE_EXCLUSIVE_DOCTOR = 5;
    int REQUEST_CODE_EXCLUSIVE_DOCTOR_MOCK = 6;
    int REQUEST_CODE_INFOMATION = 7;//返回--资料
    int REQUEST_CODE_BACK_UP = 8; // 对话框返回页
    int REQUEST_CODE_BACK_UP_DOC = 9; // 我的回答返回

    int REQUEST_CODE_REMARK = 10;
    int REQUEST_CODE_CHANGEMSG = 11;
    int REQUEST_CODE_NAME = 12;
    int REQUEST_CODE_CHANNELCODE = 13;
    int REQUEST_CODE_CHANGEJOBMSG = 14;
    int REQUEST_CODE_CHANGEJOBMSGTOWEBVIEW = 15;
    int REQUEST_CODE_MAIN_PAGE_TITLE = 16;
    int REQUEST_CODE_RED_PACKET = 24;
    int REQUEST_CANCEL_RED_PACKET = 25;
    int REQUEST_CANCEL_TOBE_DOC = 26;
    int REQUEST_CHANGE_CUSTOM_PRICE = 27;
    int REQUEST_EDIT_CONTENT = 28;
    int REQUEST_NEW_CONTENT = 29;
    int REQUEST_ADD_CONTENT = 30;
    int REQUEST_CODE_LAUNCH_CAMERA = 31;
    int REQUEST_UPDATE_JOB_MSG = 31;//修改医生资料
    int REQUEST_UPDATE_SETTINGINFO = 32;//修改医生资料
    int REQUEST_CODE_LAUNCH_ALBUM = 32;
    int REQUEST_CODE_UPLOAD_PICS = 33;
    int REQUEST_CHOICE_REGIONS = 33;
    int REQUEST_CHANGE_PRICE = 34;
    int REQUEST_LOCATION_CITY = 35;
    int REQUEST_BUSSINESS_TYPE = 36;
    int REQUEST_CHOICE_CITY = 37;
    int REQUEST_MY_EXTEND = 38;
    int REQUEST_CHANGE_PRICE_search = 39;
    int REQUEST_CODE_CHECKED = 45;
    int REQUEST_VIP_BACK_FROM_DOCTOR = 40;
    int REQUEST_CODE_CONTEXT_MENU = 40;
    int REQUEST_CODE_CHAT_ACTVITY = 41;
    int REQUEST_CODE_SEARCH_REGIONS = 42;
    int REQUEST_CODE_MY_VIPLIST = 43;
    int REQUEST_CODE_COMMENT = 44;
    int REQUEST_GET_RED_PAPER = 46;//拆红包去问界面
    int REQUEST_INTENT_CHOOSECONVERSION = 47;//选择医生
    int REQUEST_INTENT_COMMENT_DOCTORNEW = 48;

    /**
     * Despite the REQUEST_CODE prefix this is a String key, not an int, so it cannot stand in
     * where an int code is expected.
     */
    String REQUEST_CODE_REALNAME = "realName";
    String INTENT_EXTRA_ISCHECKED = "isChecked";
    String GIF = "gif";
    int REQUEST_PARAM_PHOTO_VIEWPAGER = 3;
    String INTENT_EXTRA_BACKFINISH = "backFinish";
    String INTENT_EXTRA_USER_IDBACK = "backuserId";
    String INTENT_EXTRA_CERTIFICATION = "certification";
    String INTENT_EXTRA_ISAD = "isad";
    String INTENT_EXTRA_ISACTIVE = "isActive";

    String INTENT_EXTRA_GOBACK = "backtomain";//回主页

    String INTENT_EXTRA_NOTIFY_TYPE = "notify_type";
    String INTENT_BALANCE = "balance";

    String INTENT_EXTRA_AMOUNT = "amount";
    String INTENT_EXTRA_FAIL = "fail";
    String INTENT_EXTRA_TITLE = "title";
    String INTENT_EXTRA_CONTENT = "content";
    String INTENT_EXTRA_USER = "user";
    String INTENT_EXTRA_BUSICCOUPON = "busiCoupon";
    String INTENT_EXTRA_OPENID = "openid";

    String INTENT_EXTRA_TYPE = "type";
    /**
     * Holds the same text as HXMSG_TYPE further down, so the two compare equal with equals().
     */
    String INTENT_EXTRA_HXMSG = "hxmsg";

    String INTENT_EXTRA_HINT = "hint";
    String INTENT_EXTRA_INTENT_TYPE = "intentType";
    String INTENT_EXTRA_MAIN_TITLE = "mainTitle";
    String INTENT_EXTRA_TOP_PAGE_ID = "pageId";
    String INTENT_EXTRA_MAIN_PAGE_TITLE = "mainPageTitle";
    String INTENT_EXTRA_IF_FINISH = "ifFinish";
    String INTENT_EXTRA_RTX_TYPE = "trxType";
    String INTENT_EXTRA_WITHDRAW = "withdraw";
    String INTENT_EXTRA_WITHDRAWMAX = "withdrawalsMax";
    String INTENT_EXTRA_WITHDRAWMIN = "withdrawalsMin";
    String INTENT_EXTRA_URL = "url";
    String INTENT_EXTRA_REMARK = "remark";
    String INTENT_EXTRA_MARK_NAME = "markName";
    String INTENT_EXTRA_CHALLE_CODE = "channelCode";
    String INTENT_EXTRA_CHANCENUM = "chanceNumber";
    String INTENT_EXTRA_ISFINISH = "isFinish";
    String INTENT_EXTRA_PRICE = "price";
    String INTENT_EXTRA_OLDPRICE = "oldprice";
    String INTENT_EXTRA_ISHIDE = "isHide";//是否隐藏中间问按钮
    String INTENT_EXTRA_HIDE_RIGHT = "hideRight";
    String INTENT_EXTRA_RIGHT_NONE = "right_none";
    String INTENT_EXTRA_INFO = "info";
    String INTENT_EXTRA_MEMBER_TYPE = "member_type";
    /**
     * INTENT_EXTRA_DOCTORID below holds the same "userId" text, so an extra written through either
     * constant is read back by both.
     */
    String INTENT_EXTRA_USER_ID = "userId";
    String INTENT_EXTRA_TOWN_ID = "townId";
    String INTENT_EXTRA_TOWNDETAIL = "towndetail";
    /**
     * INTENT_EXTRA_DOCCHATNUM holds the same text, so the two names address one extra.
     */
    String INTENT_EXTRA_DOC_CHAT_NUM ="docChatNum";
    String INTENT_EXTRA_COMMENTCOUNT ="cocount";
    String INTENT_EXTRA_ISLIKE ="islike";
    String INTENT_EXTRA_ZANCOUNT ="zanCount";
    String INTENT_EXTRA_DOCTOR_NAME = "docName";
    String INTENT_EXTRA_EMCHAT_NAME = "emChatName";
    String INTENT_EXTRA_ISREDPACKETMOMENT = "isRedPacketMoment";
    String INTENT_EXTRA_ISSHOPREMINDED = "IsShopReminded";
    String INTENT_EXTRA_IMGS = "img_urls";
    String INTENT_EXTRA_PICS = "pics";
    String INTENT_IS_PAPER_CARD = "isPaperCard";
    String INTENT_EXTRA_MOMENT = "isMoment";
    String INTENT_EXTRA_MOMENTID = "momentId";
    String INTENT_EXTRA_COMMENTORDER = "CommentOrder";
    String INTENT_EXTRA_HASGOTCOUPON = "HasGotCoupon";
    String INTENT_EXTRA_HASCOUPONUSED = "HasCouponUsed";
    String INTENT_EXTRA_ISSUE= "issue";
    String INTENT_EXTRA_MORE = "more";
    String INTENT_EXTRA_SHOP_NAME = "shopName";
    /**
     * Same text as INTENT_ACTION_MONEY, so both name one key.
     */
    String INTENT_EXTRA_MONEY = "money";
    String INTENT_EXTRA_ORDER_ID = "orderId";
    String INTENT_EXTRA_PAYMENT = "payment";
    String INTENT_EXTRA_REDPAPERNUM = "redPaperNumber";
    String INTENT_EXTRA_ISFAV = "isfavorite";
    String INTENT_EXTRA_DESCRIPTION = "description";
    String INTENT_EXTRA_ELSETYPE = "elsetype";
    String INTENT_EXTRA_CALLPHONETYPE = "callphonetype";

    String INTENT_EXTRA_FROMDOCTOR_CHAT ="doctor_chat";
    String INTENT_EXTRA_NEEDHEADER = "needheader";
    String INTENT_EXTRA_NEEDBACKSINGLE = "backsingle";
    String INTENT_EXTRA_DETAIL_FLAG = "isDetailFlag";
    String INTENT_EXTRA_IS_BLOCK = "isBlock";
    /**
     * Same text as INTENT_EXTRA_CHAT_POSITION, so both name one key.
     */
    String INTENT_EXTRA_POSITION = "position";

    String INTENT_EXTRA_NOTE_USERID = "notedUserId";
    String INTENT_EXTRA_IMAGE_SELECT = "imageBeansselect";
    String INTENT_EXTRA_DOCTOR_ID ="doctorId";
    String INTENT_EXTRA_THIRD_TYPEID ="thirdTypeId";
    String INTENT_EXTRA_FROM_TYPE ="fromType";
    String INTENT_EXTRA_COMPANYNAME="companyName";
    String INTENT_EXTRA_COMPANYDEPT="companyDept";
    String INTENT_EXTRA_COMPANYTITLE="companyTitle";
    String INTENT_EXTRA_LOCATION_LAT ="shopLocationLat";
    String INTENT_EXTRA_LOCATION_LON="shopLocationLon";
    String INTENT_EXTRA_DOCTOR = "doctor";
    String INTENT_EXTRA_LISTENDYNAMIC = "ListenDynamicDetail";
    String INTENT_EXTRA_ISZAN = "iszan";
    String INTENT_EXTRA_COLLECTED = "collected";
    String INTENT_EXTRA_MESSAGEDETAIL = "messageDetailBean";
    String INTENT_EXTRA_SHARECOUNT = "shcount";
    /**
     * Same text as INTENT_EXTRA_WALLET_DETAIL, so both name one key.
     */
    String INTENT_EXTRA_WALLET= "walletDetail";
    String INTENT_EXTRA_NOTE = "note";
    String INTENT_EXTRA_RECHARRE = "recharge";
    String INTENT_EXTRA_ICON = "icon";
    String INTENT_EXTRA_ITEM= "item";
    String INTENT_EXTRA_SHOW_TYPE = "showType";
    String INTENT_EXTRA_TOPIC = "topic";
    String COMMENT_TYPE = "comment";
    String PERSONAL_TYPE = "personal";
    String HXMSG_TYPE = "hxmsg";
    String MOMENT_TYPE = "moment";
    /**
     * A non-ASCII literal: the source must be compiled as UTF-8, or the string stored in the class
     * changes and any equality check against received text fails.
     */
    String TYPE_MOMENT_REDPAPER ="动态红包";
    String SYS_TYPE = "sys";
    String TYPE_SKY_REDPAPER="天降红包";
    String MESSAGE_SUBTYPE = "pay";
    String IVR_CALL_PHONE = "4000000000";
    /**
     * Kept as a string so the leading zeros survive; written as an int literal, 00120 would be
     * read as octal and give 80.
     */
    String ZLY_DCN = "00120";
    String ZLY_400 = "010-00000000";
    String INTENT_EXTRA_AVATAR = "avatar";//头像
    String INTENT_EXTRA_NAME = "name";//昵称
    String INTENT_EXTRA_CITY = "city";
    String INTENT_EXTRA_GENDER = "gender";
    String INTENT_EXTRA_NICKNAME="nickname";
    String INTENT_EXTRA_PERSONMSG = "personmsg";
    String INTENT_EXTRA_NOTIFICATION_FANS="myfans";
    String INTENT_EXTRA_PRODUCTS_BEAN = "productsBean";
    String INTENT_EXTRA_CALLBACKLIST="callbacklist";
    String INTENT_EXTRA_PHONELIST="phonelist";
    String INTENT_EXTRA_PHONE="phone";
    String INTENT_EXTRA_PHONENUM="phoneNum";
    String INTENT_EXTRA_CUSTOMER = "customer";
    String INTENT_EXTRA_SEARCH_ARRAY = "searchArray";
    String INTENT_EXTRA_PROVINCE = "province";
    String INTENT_EXTRA_KEYWORD="keyword";
    String INTENT_EXTRA_SEARCH_TIPS = "searchTips";
    String INTENT_EXTRA_SEARCH_TYPE = "searchType";
    String INTENT_EXTRA_CONTENT_TYPE = "contentType";
    /**
     * The value "if_delete_img" differs from the constant's name, so when tracing who reads this
     * extra, search by value, not by name.
     */
    String INTENT_EXTRA_CAN_DEL = "if_delete_img";
    String INTENT_EXTRA_CAN_GOBACK="cangoback";
    String INTENT_EXTRA_DOCCHATNUM = "docChatNum";
    String INTENT_EXTRA_SELECTED_LIST = "selectedList";
    String INTENT_EXTRA_CHOICE_REGION = "choiceRegion";
    String INTENT_EXTRA_DOCTORID = "userId";
    String INTENT_EXTRA_PLACES = "places";

    String INTENT_EXTRA_IS_SHOW_TIPS = "isShowTips";
    String INTENT_EXTRA_PAY_NAME = "mpayname" ;
    String INTENT_EXTRA_SHOP_INFO = "shopinfo";
    String INTENT_EXTRA_IS_REGISTER = "isRegister";

    String INTENT_EXTRA_IS_RESULT="isResult";
    String INTENT_EXTRA_ACCOUNT_ABNORMAL="abnormal";
    String INTENT_EXTRA_CURRENT_POSITION = "currentPosition";
    String INTENT_EXTRA_COORDINATE = "coordinate";

    String INTENT_EXTRA_MOREREMARK = "moreremark";
    String INTENT_EXTRA_PRODUCT_TITLE = "product_title";
    String INTENT_EXTRA_SHAREPRICE= "sharePrice";
    String INTENT_EXTRA_GETLOCATION= "getlocation";
    String INTENT_EXTRA_FROMAD= "fromad";
    String INTENT_EXTRA_FROMNAME= "fromName";
    String INTENT_EXTRA_DOCTOR_MAIN_ID= "doctormainId";
    String INTENT_EXTRA_ISSHOW_BACK = "isShowBack";
    String INTENT_EXTRA_IMAGE_BEANS="imageBeans";
    String INTENT_MEMBER_SHIP_ITEMS = "memberShipItems";
    String INTENT_EXTRA_FROMDOCTOR_LISTEN = "listen_dy";
    String INTENT_EXTRA_ARGS= "args";
    String INTENT_EXTRA_ISIMAGE= "isImage";

    String INTENT_EXTRA_CHAT_POSITION = "position";
    String INTENT_EXTRA_WXRECHARGE_SUCCESS = "wxRechargeSuccess";

    String INTENT_EXTRA_WALLET_DETAIL = "walletDetail";

    String INTENT_ACTION_SHOP_TYPE = "shopType";
    String INTENT_ACTION_SHOP_SUB_TYPE = "shopSubType";
    String INTENT_EXTRA_SHOP_ADDRESS = "shopAddress";
    String INTENT_ACTION_LOCATION_ADDRESS = "locationAddress";
    String INTENT_ACTION_MAP_ADDRESS = "address";
    /**
     * The value keeps the spelling "cityBenas"; sender and receiver must both go through this
     * constant, because a hand-typed "cityBeans" would not match.
     */
    String INTENT_ACTION_CITY_BEANS = "cityBenas";
    String INTENT_ACTION_CITY_NAME = "cityname";
    String INTENT_ACTION_MONEY = "money";
    String INTENT_ACTION_GOTO_VIP = "isGoToVip";

    String INTENT_ACTION_APPLY = "apply";
    String INTENT_ACTION_APPLY_APPLY_TYPE = "applytype";
    String INTENT_ACTION_APPLY_ISCHANGE = "isChange";
    String INTENT_ACTION_APPLY_ISFAILE = "isFaile";

    // 推送
    String INTENT_ACTION_PUSH_RETRY = "com.sample.relay.retry.msg";
    /**
     * The push action names share one dotted prefix and differ only in the last segment; the five
     * names after them are plain keys without that prefix.
     */
    String INTENT_ACTION_PUSH_CANCEL = "com.sample.relay.retry.cancel";
    String INTENT_ACTION_PUSH_FAIL = "com.sample.relay.retry.fail";
    String INTENT_ACTION_PUSH_DYNAMIC = "com.sample.relay.dynamic";
    String INTENT_ACTION_PUSH_MSG_BODY = "message";
    String INTENT_ACTION_PUSH_PICS = "pics";
    String INTENT_ACTION_PUSH_LOCATION = "location";
    String INTENT_ACTION_PUSH_HONGBAOID = "hongbaoId";
    String INTENT_ACTION_PUSH_RECOMMENDID = "recommendId";

    String INTENT_EXTRA_SHOW_KEYPAD = "showKeypad";
    String INTENT_EXTRA_CRASH = "crash";

    String INTENT_EXTRA_SHARE_IMAGEURL = "imageUrl";
    String INTENT_EXTRA_SHARE_DESC = "desc";

    /**
     * Int kinds numbered 1 and 2 with 0 left unused, so an int read with a default of 0 matches
     * neither.
     */
    int INTENT_TYPE_ZAN = 1;
    int INTENT_TYPE_FOCUS = 2;
    String INTENT_NOTIFY_CLICK = "clickNotify";

    String INTENT_EXTRA_DOC_TYPE = "doc_type";

    String MAP_CHECKED_TAB = "map_filter";


    //######################友盟统计
    //首页
    String UMENG_START_ADV = "start_advertising";
    //发现页
    String UMENG_DISCOVERY_ATTENTION = "discovery_attention";
    /**
     * Analytics event names are grouped by screen under the headings above them and carry a screen
     * prefix such as discovery_ or map_; new events follow the same pattern.
     */
    String UMENG_24_MALL = "discovery_24mall";
    //地图页
    String UMENG_MAP_BANNER = "map_banner";
    String UMENG_MAP_SEARCH = "map_search";
    String UMENG_MAP_ZOOM = "map_zoom";
    String UMENG_MAP_FLIP = "map_flip";
    //消息页
    String UMENG_INFO_INFORM = "info_inform";
    String UMENG_INFO_INTERACT = "info_interact";
    //我的
    String UMENG_ME_HOMEPAGE = "me_homepage";
    String UMENG_ME_ATTENTION = "me_attention";
    String UMENG_ME_INFO = "me_info";
    String UMENG_ME_WALLET = "me_wallet";
    String UMENG_ME_FANS = "me_fans";
    String UMENG_ME_NEWFRIEND = "me_newfriend";
    String UMENG_ME_SETTING = "me_setting";
}
