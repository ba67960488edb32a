/*
 * Central table of the client's string keys and server addresses: request parameter and extra
 * names, HTTP header names, type values, and API endpoint and web-page addresses. When the class
 * loads, API_TYPE is read from SharedPreferencesManager and chooses the base hosts. HOST_URL,
 * WEB_ZLY_URL and UPGRADE_URL are computed from that choice, and each endpoint constant below
 * concatenates a path onto one of them, so the textual order of the static fields matters.
 * Addresses holding %s are templates for String.format. A few non-final statics act as mutable
 * flags that any code in the process can read and write.
 */
package com.lorriza.docchat.c.http;

import android.net.Uri;

import com.lorriza.docchat.c.common.SharedPreferencesManager;

/**
 * Has only static members and no instance state. Its static initializer runs once per process, on
 * first use, and that single run fixes every derived address for the rest of the process's life.
 */
public class APIConstant {

	/**
	 * Same text as CALLING_UCOM further down, so either name yields the identical string.
	 */
	public static final String UCOM = "ucom";

	/** 调试模式 */
	public static final boolean DEBUG = false;

	/** 调试输出 */
	public static final boolean DEBUGTAG = false;

	public static final boolean YUNYINGUSED = false;

	/**
	 * Selects the server environment for UPGRADE_URL, HOST_URL and WEB_ZLY_URL: the type chosen on
	 * the me page, read when this class is first loaded (after a restart). Changing it changes every
	 * derived endpoint and page address at once.
	 */
	public static final int API_TYPE = SharedPreferencesManager.getInstance().getApiType();

	public static final boolean ELSE_TYPE = true;

	/**
	 * Plain mutable static shared by every reader in the process. It starts false on each process
	 * start, because nothing here persists it.
	 */
	public static boolean needLoadUser = false;

	/**
	 * Written together with the two strings that follow. Those strings default to empty rather
	 * than null, so a reader can call isEmpty() on them without a null check.
	 */
	public static boolean callByDial = false;

	public static String callByDialPhoneNum = "";

	public static String callByDialPhoneName = "";
	
	/**
	 * Starts true, the opposite default of the other mutable flags above. Like them, it goes back
	 * to this value whenever the process restarts.
	 */
	public static boolean needCheckPayStatus = true;
	
	/** 24热线的类型 */
	public static final String CALL_BACK_PHONE = "24热线";

	/**
	 * Same text as REQUEST_PARAM_USER_ID (userId). USER_ID below uses the underscore form user_id,
	 * so the two spellings are not interchangeable as keys.
	 */
	public static final String BUGTAG_USERID = "userId";

	/** 用户登录id */
	public static final String USER_ID = "user_id";
	/** username */
	public static final String NICKNAME = "nickname";
	/**
	 * otherUserId, blockUserId and blackUserId are three distinct keys. A receiver that looks up
	 * one of them will not see a value sent under another.
	 */
	public static final String REQUEST_PARAM_OTHER_USERID = "otherUserId";

	/** userId:拉黑和取消拉黑使用 */
	public static final String REQUEST_PARAM_BLOCK_USERID = "blockUserId";

	/** 黑名单id */
	public static  final String REQUEST_PARAM_BLACKID ="blackUserId";
	/** 医生id */
	public static final String REQUEST_PARAM_DOC_ID = "docId";
	/** 支付类型 */
	public static final String REQUEST_PAY_TYPE = "payType";
	/** 拨打方式 */
	public static final String REQUEST_PARAM_DEVICE_CALLTYPE = "callWay";

	/** 被邀请用户id */
	public static final String REQUEST_PARAM_INVITED_USERID = "invitedUserId";
	public static final String MEMBER_INVITED_CODE = "memberInviteCode";

	/** List item position */
	public static final String EXTRA_CLICK_POSITION = "clickPosition";

	/** 文章类型：全部分类 */
	public static final String ALL_TYPE = "全部分类";

	public static final String OPEN_ID = "openid";

	/**
	 * The constant name and the key text differ; the key is type_id with an underscore, so reading
	 * the value back requires this constant or that exact literal.
	 */
	public static final String HOME_TYPE_ID = "type_id";
	public static final String ISAVATAR = "isavatar";

	/**
	 * A different key from THIRD_TYPE (third_type) below. The two are not aliases, despite the
	 * similar names.
	 */
	public static final String THIRD_TYPE_ID = "thirdTypeId";

	/** 通用传递二级标签id */
	public static final String THIRD_TYPE = "third_type";
	/** 通用传递地区标签id */
	public static final String TOWN_ID = "town_id";

	public static final String SHOP_ID = "shop_id";
	/** 店铺名称 */
	public static final String SHOP_LOCAL_NAME = "localname";
	/** 商家经度 */
	public static final String SHOP_ADD_MAP_X = "shopAddressMapLon";
	/** 商家纬度 */
	public static final String SHOP_ADD_MAP_Y = "shopAddressMapLat";

	public static final String SHOP_ADDRESS = "shopAddress";
	/**
	 * Shares its text with REQUEST_PARAM_ARTICLE_CONTENT, REQUEST_PARAM_FEED_CONTENT,
	 * LEAVE_MESSAGE_CONTENT and ARTICLE_CONTENT. Putting two of them into one map or Bundle writes
	 * the same key, so the later put replaces the earlier value.
	 */
	public static final String CONTENT = "content";
	public static final String PICS = "pics";
	/** 文章的标题 */
	public static final String TITLE = "title";
	public static final String VIDEOS = "videos";

	public static final String COMMENT = "comment";
	/**
	 * The key is commentId here, while REQUEST_PARAM_COMMENT_ID on the next constant is
	 * comment_id. They are two distinct keys, and each endpoint takes only the spelling it reads.
	 */
	public static final String REQUEST_PARAM_COMMENTS_ID = "commentId";
	/** 评论id */
	public static final String REQUEST_PARAM_COMMENT_ID = "comment_id";

	public static final String SHOP_SUB_TYPE = "shopSubType";

	public static final String SHOP_TYPE = "shopType";

	public static final String REQUEST_PARAM_DOC_IDS = "docIds";

	public static final String REQUEST_PARAM_SHOP_TYPE_VERSION = "shopTypeVersion";

	/** 通用参数——上次请求所响应的总个数*/
	public static final String REQUEST_TOTAL_COUNT = "totalCount";
	public static final String REQUEST_PARAM_SID = "sid";
	public static final String REQUEST_PARAM_SIDNAME = "sidName";
	/** 通用参数——支付类型*/
	public static final String PAYMENT = "payment";

	public static final String REQUEST_PARAM_PROFILE = "profile";

	/** 预支付订单 */
	public static final String REQUEST_PREPAYID = "prepayId";

	public static final String REQUEST_PRICE = "price";

	/** 通用参数——选择地区*/
	public static final String REQUEST_PARAM_SELECT_REGION = "selectRegion";
	/** 通用参数——手机号*/
	public static final String REQUEST_PARAM_PHONENUM = "phoneNum";
	/** 通用参数——短信验证码*/
	public static final String REQUEST_PARAM_AUTHCODE = "authCode";
	/** 通用参数——头像*/
	public static final String REQUEST_PARAM_AVATARCUSTOMER = "avatar";
	/** 通用参数——商家头像*/
	public static final String REQUEST_SHOP_AVATAR = "shopAvatar";


	public static final String REQUEST_PARAM_BACKGROUND = "background";
	/** 通用参数——商家名称*/
	public static final String REQUEST_SHOP_NAME = "shopName";

	public static final String REQUEST_SHOP_CUSREWARD = "customerReward";
	/** 通用参数——商品编码*/
	public static final String REQUEST_PRODUCT_CODE = "productCode";

	/**
	 * Same text as SERVICE_VALUE further down; the two names give one key.
	 */
	public static final String REQUEST_SERVICE_VALUE = "serviceValue";

	/**通知医生资料更改*/
	public static final String BROADCASTFORDOCTORINFO="com.doctor.info.update.msg";
	public static final String REQUEST_VIP_TYPE = "vipType";
	/**
	 * prepareId differs from REQUEST_PREPAYID (prepayId) by a single word. The two keys are not
	 * interchangeable.
	 */
	public static final String REQUEST_PREPARE_ID = "prepareId";

	/**
	 * Names of HTTP request headers. Header names in HTTP are case-insensitive, so these
	 * lower-case spellings match however the other side writes them. The values sent under them
	 * come from elsewhere.
	 */
	public static final String REQUEST_HEADER_USER_ID = "x-docchat-user-id";
	public static final String REQUEST_HEADER_APP_CLIENT = "x-docchat-app-client";
	public static final String REQUEST_HEADER_DEVICE_MARK = "x-docchat-application-device-mark";


	public static final String REQUEST_HEADER_APP_VERSION = "x-docchat-app-version";
	public static final String REQUEST_HEADER_SESSION_TOKEN = "x-docchat-session-token";

	/** 订单id */
	public static final String ORDER_ID = "orderId";

	public static final String REQUEST_CHECK_TYPE = "checkType";
	/** 通用参数——文件*/
	public static final String REQUEST_PARAM_ARRAYLISTIMGFILES = "imgfiles";

	/**
	 * TYPE, MEMBER_TYPE, REQUEST_TYPE, REGIONS_TYPE and LEAVE_MESSAGE_TYPE all hold the text type.
	 * Any two of them used as case labels in one switch would be duplicate labels and would not
	 * compile.
	 */
	public static final String TYPE = "type";
	public static final String MEMBER_TYPE = "type";

	public final static String LOGIN_YPE="loginType";

	public static final String REQUEST_TYPE = "type";
	public static final String REQUEST_PARAM_CARD_TYPE ="cardType";
	public static final String CPS = "cps";

	/**
	 * productId, camel case, is distinct from PRODUCT_ID further down, which holds product_id with
	 * an underscore.
	 */
	public static final String PRODUCTID = "productId";

	public static final String KEYWORD = "keyword";

	public static final String SERVICE_VALUE = "serviceValue";

	public static final String REQUEST_PARAM_CUSTOMERID = "customerId";
	/** 用户的姓名*/
	public static final String REQUEST_PARAM_CUSTOM_NAME = "customerName";
	/** 用户的电话*/
	public static final String REQUEST_PARAM_CUSTOM_PHONE = "customerPhone";

	public static final String SHARE_PICS = "sharePics";

	public static final String REQUEST_PARAM_NEEDRECOMMENDINFO = "needRecommendInfo";

	public static final String MSG_MOMENTCONTENT = "msg_moment_content";
	public static final String MSG_ID = "msgId";

	/**医生id */
	public static final String REQUEST_PARAM_DOCTOR_ID = "doctorId";

	/**订单Id*/
	public static final String REQUEST_PARAM_ORDER_ID = "orderId";

	/**订单金额*/
	public static final String REQUEST_PARAM_MONEY = "money";

    public static final String COMMENTEDTAGS = "commentedTags";
	/**每页数量*/
	public static final String REQUEST_PARAM_PAGE_SIZE = "pageSize";
	/**
	 * pageSize, currentSize and maxSize are three separate keys. Changing one does not affect a
	 * receiver that reads another.
	 */
	public static final String REQUEST_PARAM_CURRENT_SIZE = "currentSize";
	public static final String MAX_SIZE = "maxSize";
	/**版本号*/
	private static final String VERSION = "/1";

	/**
	 * Root of the API host chosen by HOST_URL for any API_TYPE outside 1 to 3. No host root ends
	 * with a slash, because every path appended below starts with one; a trailing slash here would
	 * give a double slash. VERSION is added only to API hosts, so web pages that need a /1 segment
	 * spell it in their own paths.
	 */
	private static final String TEST_HOST_URL = "https://api-dev.dc.portal.example";
	private static final String PRE_HOST_URL = "https://api.pre.service.example";
	private static final String BEAT_HOST_URL = "https://api.bate.service.example";
	/**
	 * Only this production API root can be overridden, through the JVM system property
	 * docchat.api.host. The property is read once, during class initialization, so setting it
	 * later has no effect. It is not a compile-time constant, so it must stay declared above
	 * HOST_URL and UPGRADE_URL; if moved below them, those fields would concatenate its still-null
	 * value and begin with the text null.
	 */
	private static final String PRODUCT_HOST_URL = System.getProperty("docchat.api.host", "https://api.dc.service.example");
	/** 升级服务连接 */
	private static final String UPGRADE_JSON_PRODUCT = "/androidVersion-c.json";
	/** 外网的服务连接 */
	private static final String WEB_URL_TEST = "https://api.dc-test.portal.example";
	/** 外网的服务连接 */
	private static final String WEB_URL = "https://api.dc.portal.example";
	/** 外网的服务连接 */
	private static final String LORRIZA_URL_TEST = "https://web-dev.dc.portal.example";
	/**
	 * WEB_ZLY_URL maps API_TYPE 1 to LORRIZA_URL, 2 to this pre host, 3 to the beat host, 4 to
	 * WEB_URL, 5 to WEB_URL_TEST, and any other value to LORRIZA_URL_TEST. Types 4 and 5 have no
	 * API host of their own, so with type 4 the API calls go to TEST_HOST_URL while the pages come
	 * from WEB_URL.
	 */
	private static final String LORRIZA_PRE_URL = "https://web.pre.service.example";
	private static final String LORRIZA_BEAT_URL = "https://web.bate.service.example";
	/**
	 * Follows the same override rule as PRODUCT_HOST_URL, through docchat.web.host. It is likewise
	 * read once and must stay declared above WEB_ZLY_URL.
	 */
	private static final String LORRIZA_URL = System.getProperty("docchat.web.host", "https://web.dc.service.example");


    /**
     * A fixed address that does not follow API_TYPE. The single %s takes the docChat number:
     * String.format with the argument 123 produces an address ending in docChatNum=123.
     */
    public static final String DOWNLOAD_C_URL = "https://dc-c.portal.example?docChatNum=%s";

	/**升级服务连接*/
	public static final String UPGRADE_JSON = UPGRADE_JSON_PRODUCT;
	/**
	 * Types 1, 2 and 3 pick the production, pre and beat hosts. Every other value, the test types
	 * included, falls back to the production host, so upgrade checks never go to TEST_HOST_URL.
	 * For example, API_TYPE 5 gives PRODUCT_HOST_URL followed by the upgrade JSON path.
	 */
	public static String UPGRADE_URL = (API_TYPE == 1) ? PRODUCT_HOST_URL
			+ UPGRADE_JSON_PRODUCT : (API_TYPE == 2) ? PRE_HOST_URL
			+ UPGRADE_JSON_PRODUCT : (API_TYPE == 3) ? BEAT_HOST_URL
			+ UPGRADE_JSON_PRODUCT : PRODUCT_HOST_URL + UPGRADE_JSON_PRODUCT;
	/**
	 * Types 1 to 3 pick production, pre and beat; any other value, including 4, 5, 0 or a negative
	 * number, selects TEST_HOST_URL. Every choice gets VERSION appended, so type 1 yields the
	 * production root plus /1, and LOGIN then ends in /1/customer/login. The field is not final,
	 * but each final endpoint below copies its value once, so a later assignment changes only
	 * isOwnHost and direct readers of HOST_URL.
	 */
	public static String HOST_URL = (API_TYPE == 1) ? PRODUCT_HOST_URL
			+ VERSION : (API_TYPE == 2) ? PRE_HOST_URL + VERSION
			: (API_TYPE == 3) ? BEAT_HOST_URL + VERSION : TEST_HOST_URL
			+ VERSION;

	/**外网web页面地址*/
	public static String WEB_ZLY_URL = (API_TYPE == 1) ? LORRIZA_URL
			: (API_TYPE == 2) ? LORRIZA_PRE_URL : (API_TYPE == 3) ? LORRIZA_BEAT_URL
			: (API_TYPE == 4) ? WEB_URL : (API_TYPE == 5) ? WEB_URL_TEST
			: LORRIZA_URL_TEST;

	/**
	 * True when the address is on this app's API or web host: only those pages get the user's id
	 * and session token as headers.
	 */
	public static boolean isOwnHost(String url) {
		// A null url short-circuits to a null host, and the method returns false. A relative or
		// scheme-less string also parses to a null host and returns false. getHost leaves out the
		// scheme, port, path and query, so any path or port on a matching host still matches.
		String host = url == null ? null : Uri.parse(url).getHost();
		// The comparison is exact apart from letter case, so a subdomain, or a longer host that
		// contains the API host, does not match. Both reference hosts are parsed from HOST_URL and
		// WEB_ZLY_URL on every call, so they follow any reassignment of those fields. For example,
		// with API_TYPE 4 the hosts of TEST_HOST_URL and WEB_URL both return true.
		return host != null && (host.equalsIgnoreCase(Uri.parse(HOST_URL).getHost())
				|| host.equalsIgnoreCase(Uri.parse(WEB_ZLY_URL).getHost()));
	}



	/** 成为分享者 */
	public static final String TO_BE_DOCTOR = WEB_ZLY_URL + "/apply_doctor/adviserWel.html?";


    /**
     * A template for String.format with one argument, the user id. WEB_ZLY_URL carries no version
     * segment, so this page includes /1 in its own path.
     */
    public static final String REDPAPER_ACTIVE = WEB_ZLY_URL
            + "/1/red_paper/active_page" + "?userId=%s";

	public static final String DOCTOR_VIP_DETAIL = WEB_ZLY_URL
			+ "/1/lorriza/seniormember_page";

	/**
	 * Needs two String.format arguments in order, the user id and then the token. String.format
	 * inserts the text as given, without URL encoding, so a value containing & or # would change
	 * the query.
	 */
	public static final String CUSTOM_CALL_PRICE = WEB_ZLY_URL
			+ "/customized_price/customized_price.html?userId=%s&token=%s";

	/** 红包详情 */
	public static final String TO_HONGBAO_INFO = WEB_ZLY_URL
			+ "/hongbaoInfo?hongbaoId=%s";

	public static final String MESSAGE_HISTORY = WEB_ZLY_URL
			+ "/momentsHistory";

	/**
	 * Ends with ?, so callers append name=value pairs directly. Adding a second ? would place it
	 * inside the first parameter's name.
	 */
	public static final String PAPER_CARD = WEB_ZLY_URL
			+ "/paper_card/paper_card.html?";

	/** 营销 */
	public static final String TO_MARKETING = WEB_ZLY_URL
			+ "/invite_reward/share-entrance.html?";


	/** 用户信息修改 */
	public static final String CHANGE_JOB_MSG = WEB_ZLY_URL
			+ "/apply_doctor/adviserModify.html?province=%s&city=%s&companyName=%s&companyDept=%s&companyTitle=%s&userId=%s&token=%s";


	/** 用户交易流水 */
	public static final String CUSTOM_TRANSACTIONS = HOST_URL
			+ "/customer/transactions";
	/**充值notify_url接口*/
	public static final String ALIPAY_NOTIFY_URL_RECHARGE = HOST_URL
			+ "/transactions/alipayDeposit";


	public static final String CUSTOMER_LICENCE = WEB_ZLY_URL
			+ "/licences/24_customer.html";


	/** 说明页面 */
	public static final String EXPLAIN_RED = WEB_ZLY_URL
			+ "/qa/explain_red.html";


	/** 说明页面 */
	public static final String WITHDRAW = WEB_ZLY_URL
			+ "/qa/withdraw.html";

	/** 说明页面 */
	public static final String EXPLAIN = WEB_ZLY_URL
			+ "/qa/explain.html";

	/** 获取好友备注列表 */
	public static final String GET_USER_NOTES = HOST_URL
			+ "/user/notes";
	/** 获取CDN */
	public static final String GET_CDN_URL = HOST_URL
			+ "/common/cdn";

	/** 获取400电话 */
	public static final String GET_ZLY400 = HOST_URL
			+ "/common/zly400";

	/** 获取验证码 */
	public static final String GET_AUTHCODE = HOST_URL
			+ "/common/authCode";

	/** 获取新的验证码 */
	public static final String GET_NEW_PIC_AUTHCODE = HOST_URL
			+ "/common/new_pic_code";

	/** 设置支付密码 */
	public static final String PUT_SET_PAYPWD = HOST_URL
			+ "/customer/setPayPwd";

	/** 认证申请 */
	public static final String POST_APPLY_AUTH = HOST_URL + "/customer/shopApply";

	/** 获取临时账号的token */
	public static final String GET_TEMPORARY_ACCOUNT = HOST_URL
			+ "/customer/temporaryAccount";

	/** 登录接口 */
	public static final String LOGIN = HOST_URL
			+ "/customer/login";

	public static final String SEARCH_RECOMMEND_USER = HOST_URL + "/search/the_recommend_users";


	public final static String SEARCH_USERS=HOST_URL+"/search/users";

	/** 删除评论 */
	public static final String GET_DEL_MOMENT = HOST_URL + "/moment/del_comment";
	public static final String AUTO_OFFLINE = HOST_URL
			+ "/customer/offline";

	/** 退出登录的接口 */
	public static final String LOGOUT = HOST_URL
			+ "/customer/logout";
	/** 获取用户信息的接口 */
	public static final String GET_USER_INFO = HOST_URL
			+ "/customer/infoById";
	/** 获取充值列表 */
	public static final String GET_RECHARGE_LIST = HOST_URL
			+ "/common/recharge/options";
	/** 修改简要信息 */
	public static final String UPDATE_INFO = HOST_URL
			+ "/customer/updateBaseInfo";

	/** 初始化用户信息 */
	public static final String INIT_INFO = HOST_URL
			+ "/customer/initUserInfo";
	public static final String UPDATE_DOCTOR_MESSAGE = HOST_URL
			+ "/customer/moment";

	public static final String UPDATE_DOCTOR_MESSAGE_RED_PAPER = HOST_URL
			+ "/customer/moment_red_paper";

	/**
	 * One String.format argument, the moment id. This address is a web page rather than an API
	 * call, so it follows WEB_ZLY_URL, not HOST_URL.
	 */
	public static final String SHARE_DOCTOR_MOMENT = WEB_ZLY_URL
					+ "/dynamic/dynamic.html?momentId=%s";

    /** 分享普通用户信息 */
    public static final String SHARE_PERSON = WEB_ZLY_URL
            + "/1/common/home_page?userId=%s";

	public static final String MEMBERSHIP_TRADES = HOST_URL + "/membership/trades";

	public static final String GET_RED_PAPER = HOST_URL
			+ "/red_paper/get_red_paper";


	public static final String UPLOAD_CUSTOM_NOTE = HOST_URL
			+ "/customer/note";

	/** 获取医生详情页面的推荐信息 */
	public static final String RELEVANT_DOC_INFO = HOST_URL
			+ "/customer/recommendList";
	/** 收藏列表 */
	public static final String GET_FAVORITE_DOCS = HOST_URL
			+ "/customer/favoriteDocs";

	/** 删除或添加收藏 */
	public static final String FAVORITE_DOC = HOST_URL + "/customer/favoriteDoc";

	/** 移除通话记录接口 */
	public static final String PUT_REMOVE_CALL_RECENT = HOST_URL
			+ "/customer/delCallsRecord";

	public static final String GET_ORDERS = HOST_URL + "/customer/orders";
	public static final String GET_CALLS = HOST_URL + "/customer/calls";
	/** 查询订单 */
	public static final String GET_ORDER = HOST_URL + "/order";

	/** 支付链接 */
	public static final String PAY_PRODUCT_URL = WEB_ZLY_URL + "/advertising/Payment.html?docName=%s&userId=%s&token=%s&payForUserId=%s&version=%s";

    /** vip购买链接 */
    public static final String VIP_RECHARGE_URL = WEB_ZLY_URL + "/member-recharge/member_recharge.html?userId=%s&token=%s";

    /** 二维码领券链接 */
    public static final String QR_CODE_URL = WEB_ZLY_URL + "/business_coupon/received_coupon?code=%s";

	/** 个人信息 */
	public static final String PROFILE_INFO_URL = WEB_ZLY_URL
			+ "/profileInfoPresent";
	/** 医生评论数量 */
	public static final String GET_COMMENTSINFO = HOST_URL
			+ "/customer/docCommentInfo";

	/** 反馈 */
	public static final String POST_FEED = HOST_URL + "/customer/suggestion";

	/** 置顶说说 */
	public static final String POST_MOMENT_TOP = HOST_URL
			+ "/moment/top_moment";

	/** 获取医生信息根据id */
	public static final String GET_DOCTORINFO_BYID = HOST_URL
			+ "/customer/publicInfoById";

	/** 获取评价或者评论请求 */
	public static final String GET_COMMENT_ORDER_BYID = HOST_URL
			+ "/customer/orders/needComment";
	/** 评论 */
	public static final String POST_COMMENT_ORDER = HOST_URL
			+ "/customer/orders/comment";
	/** 获取钱包列表 */
	public static final String GET_WALLET = HOST_URL + "/customer/wallet";

	/** 分享图片数据  */
	public static final String GET_SHAREPICS = HOST_URL
			+ "/order/sharePics";

	/**
	 * 拨打咨询的接口
	 */
	public static final String CALL_DOCTOR = HOST_URL
			+ "/customer/callDoc";
	/**
	 * VOIP拨打咨询的接口
	 */
	public static final String CALL_DOCTORBYVOIP = HOST_URL
			+ "/customer/voip/callDoc";
	/** 获取会员信息 */
	public static final String GETMEMSHIPINFO = HOST_URL
			+ "/customer/getMembershipInfo";

	public static final String GET_CALL_PRICE = HOST_URL
			+ "/customer/callPrice";

	public static final String SHARE_DOCTOR_TRACE = HOST_URL
			+ "/customer/shareDoctorTrace";

	/** 获取可用优惠券 */
	public static final String GET_COUPONS = HOST_URL
			+ "/customer/validCouponsById";

	/** 微信充值 */
	public static final String WX_RECHARGE = HOST_URL
			+ "/customer/wxRecharge";

	/** 活动接口 */
	public static final String GET_ACTIVITY = HOST_URL
			+ "/customer/activity";

	/** 领取优惠券 */
	public static final String GET_ACTIVITY_COUPON = HOST_URL
			+ "/customer/activityCoupon";

	/** 专属医生 */
	public static final String EXCLUSIVE_DOCTOR = HOST_URL
			+ "/customer/exclusiveDoctor";

	/** VOIP失败回调 */
	public static final String VOIP_FAIL_CALLBACK = HOST_URL
			+ "/voip/failCallback";
	public static final String VOIP_FINFISH = HOST_URL
			+ "/voip/successCallback";

	/** 专属医生--兴趣列表 */
	public static final String INTERESTED_EXCLUSIVE_DOCTOR = HOST_URL
			+ "/customer/interestedExclusiveDoctor";

    /**
     * A type value, not an address, even though it sits among the order endpoints.
     */
    public static final String PAY_BUYAD = "buyAD";
    /** 广告购买 */
    public static final String POST_PAYMENT = HOST_URL + "/order/ad";

	/**
	 * POST_PAYMENT above and POST_ORDER_ID below both resolve to the same /order/ad address, so
	 * their values are equal. This constant targets /order/transfer instead.
	 */
	public static final String POST_PRODUCT_PAYMENT = HOST_URL + "/order/transfer";
	/** 查询订单 */
	public static final String POST_ORDER_ID = HOST_URL + "/order/ad";

	/** 创建红包 */
	public static final String POST_CREATE_RED_PACKET = HOST_URL + "/order/hongbao";

	/** 红包订单状态 */
	public static final String GET_HONGBAO_STATUS = HOST_URL + "/order/prepareOrderStatus";



	/** 修改密码的接口 */
	public static final String SET_CHANGE_PASSWORD = HOST_URL
			+ "/customer/setPwdByOldPwd";

	/** 重置密码的接口 */
	public static final String SET_PASSWORD_CODE = HOST_URL
			+ "/customer/setPwdByAuthCode";


    public static final String POSTYOUZANLOGIN = HOST_URL + "/third/youzan_login";

	public static final String POST_MARKETING_LOWESTCOST = HOST_URL + "/customer/marketing/lowestCost";

	public static final String GET_REMINDING_SEND_STAMPS = HOST_URL + "/city_buy/shops/reminding_send_stamps";

	/** 获取新说说提醒的接口 */
	public static final String GET_MOMENT_MESSAGE = HOST_URL
			+ "/customer/momentMessage";
	/** 话题说说列表 */
	public static final String GET_TOPIC_MOMENT = HOST_URL
			+ "/moment/topic_moment_list";
	/**
	 * Lives under /topic, while the moment list just above lives under /moment. Both are appended
	 * to HOST_URL.
	 */
	public static final String GET_TOPIC_MOMENT_COUNT = HOST_URL
			+ "/topic/moments_users_count";
	/** 获取医生说说页面个人信息 */
	public static final String GET_PERSONAL_MSG = HOST_URL
			+ "/customer/moment_history";
	/** 获取医生说说页面个人信息 */
	public static final String GET_DOCTOR_MSG = HOST_URL
			+ "/moment/moment_history";

	/** 删除即时信息提醒的接口 */
	public static final String DELETE_MOMENT_MESSAGE = HOST_URL
			+ "/customer/delMomentMessage";
	/** 删除说说 */
	public static final String DELETE_COMMENT_MSG = HOST_URL
			+ "/moment/del_moment";

	/** 获取相关人员信息接口 */
	public static final String GET_PART_INFO = HOST_URL
			+ "/customer/getPartInfoByPhoneNum";

	/** 邀请好友页面加载接口 */
	public static final String GET_INVITATION_FRIEND = WEB_ZLY_URL
			+ "/1/red_paper/activity24_invite_page";

	/** 切换上下线 */
	public static final String SWITCH_ONLINE = HOST_URL
			+ "/customer/switchOnline";

	public static final String GET_ALL_CUSTOMER = HOST_URL
			+ "/customer/allFavoriteCustomer";

	/** 获取关注我的用户数 */
	public static final String GET_FOCUS_ME_COUNT = HOST_URL
			+ "/focus/focus_me_count";

	public static final String GET_PAYMENT = HOST_URL + "/customer/payment";

	/** 获取轮播图 */
	public static final String GET_BANNER = HOST_URL + "/common/the_banners";
	public static final String GET_RECHARGE = HOST_URL + "/customer/income";

	/** 历史优惠券 */
	public static final String GET_HISTORYCOUPON = HOST_URL
			+ "/customer/historyCoupons";

	/** 绑定JPush */
	public static final String BIND_JPUSH = HOST_URL + "/customer/bindJPush";

	/** 获取用户详情 */
	public static final String PRIVATE_INFO = HOST_URL
			+ "/customer/privateInfoById";


	public static final String  PUT_CHANGE_LEVEL=HOST_URL+"/customer/updateChargeLevel";

	/** 说说点赞 */
	public static final String PUT_DOCTORINFO_ZAN = HOST_URL
			+ "/customer/momentZan";

	/** 转发 */
	public static final String PUT_MOMENT_TRANSFER = HOST_URL
			+ "/customer/momentTransfer";

	/** 话题搜索 */
	public static final String GET_TOPIC_SEARCH = HOST_URL
			+ "/topic/search";

	/** 获取医生详情信息 */
	public static final String DOCTOR_INFOBYDCN = HOST_URL
			+ "/customer/publicInfoByDocChatNum";

	/** 批量获取医生信息 */
	public static final String GET_DOCLIST_BY_IDS = HOST_URL
			+ "/doctor/infoListByIds";

	/** push状态更改 */
	public static final String PUT_DOC_PUSH_STATE = HOST_URL
			+ "/customer/docPushState";

	public static final String COSTPERSALE = HOST_URL
			+ "/customer/marketing/costPerSale";

	/** 申请提现 */
	public static final String CALL_APPLY_WITHDRAW = HOST_URL
			+ "/customer/applyWithdraw";

	/** 设置身份证 */
	public static final String POST_CUSTOMER_AUTH = HOST_URL
			+ "/customer/sidAuth";

	public static final String GET_MARKETINGINFO = HOST_URL
			+ "/customer/getMarketingInfo";

	/** 得到新提醒的数目 */
	public static final String GET_JPUSH_NEW_MSG = HOST_URL
			+ "/moment/push";

	/** 热门话题 */
	public static final String GET_TOPIC = HOST_URL
			+ "/topic/hot_topic";


	public final static String DOCTOR_FREE_PHONE=HOST_URL+"/customer/freePhone";

	public final static String CUSTOMER_USER_CONFIG=HOST_URL+"/customer/otherUserConfig";

	public final static String UPDATE_USER_NOTE=HOST_URL+"/customer/updateUserNote";

	public final static String CHANGE_BLACK_LISK=HOST_URL+"/customer/changeBlackList";

	/** 判断是否已经被某人邀请 */
	public static final String IS_THIS_INVITED = HOST_URL
			+ "/customer/isThisUserInvited";

	public static final String INVITE_TO_APPLY = HOST_URL
			+ "/customer/inviteToApply";

	public static final String GET_CALLEE_PRICE = HOST_URL
			+ "/customer/getCalleePrice";

	/** 搜索全部 */
	public static final String GET_SEARCH_ALL = HOST_URL
			+ "/customer/search/all";

	/**
	 * The four search constants here share /customer/search/. Only the last path segment chooses
	 * between all, favorites, fans and others.
	 */
	public static final String GET_SEARCH_FAVORITE = HOST_URL
			+ "/customer/search/favorites";

	public static final String GET_SEARCH_CUSTOMER = HOST_URL
			+ "/customer/search/fans";

	public static final String GET_SEARCH_OTHER = HOST_URL
			+ "/customer/search/others";

	/** 消息提醒 **/

	public static final String GET_MESSAGES = HOST_URL
			+ "/customer/messages";

	public static final String GET_ZLY_SENIORMEMBERS = HOST_URL
			+ "/lorriza/seniormembers";

	public static final String GET_MY_MESSAGES = HOST_URL
			+ "/customer/myMessages";

	public static final String GET_SEARCH_MOMET_LIST =HOST_URL
			+"/search/moment_list";

	/**
	 * LEAVE_MESSAGE and DELETE_MESSAGE hold the same string. Whatever separates the two operations
	 * is not carried by the address.
	 */
	public static final String LEAVE_MESSAGE =HOST_URL
			+"/customer/message";


	public static final String GET_TRANS_ACTION =HOST_URL
			+"/customer/transaction";

	public static final String POST_MESSAGE_MARK =HOST_URL
			+"/customer/message/mark";

	public static final String GET_MSG_READ_STATUS =HOST_URL
			+"/customer/msgReadStatus";

	public static final String DELETE_MESSAGE =HOST_URL
			+"/customer/message";

	/**得到地区列表*/
	public static final String GET_REGIONS =HOST_URL
			+"/customer/marketing/regions";

	public static final String GET_LORRIZA_REGIONS =HOST_URL
			+"/lorriza/regions";

	public static final String  GET_VENDERS =HOST_URL+"/customer/marketing/venders";

	public static final String GET_SEARCH_VENDERS =HOST_URL+"/customer/marketing/cityVenders";

	/**优惠卷送券*/
	public static final String POST_MARKETING_COUPON =HOST_URL+"/customer/marketing/coupon";

	public static final String POST_ORDERSERVICE =HOST_URL+"/order/service";

	public static final String GET_SHOP_INFO =HOST_URL+"/customer/shopInfo";

	public static final String GET_ALL_SHOP_TYPE =HOST_URL+"/customer/allShopType";

	public static final String GET_COMMON_REGIONS =HOST_URL+"/common/regions";

	public static final String GET_CUSTOM_SHOP_TYPE =HOST_URL+"/customer/shop/types";

	public static final String GET_COORDINATE_VENDERS =HOST_URL+"/customer/coordinate/venders";

	/**得到地图商家*/
	public static final String GET_MAP_SHOP =HOST_URL+"/map/shops";

	public static final String GET_LORRIZA_SERVICES =HOST_URL+"/lorriza/services";


	public static final String GET_IM_MESSAGE_LIST =HOST_URL+"/im/message_list";

	/**获取点赞用户信息接口*/
	public static final String GET_MOMENT_ZAN_LIST =HOST_URL+"/moment/zan_list";

	/** 推荐板块、推荐说说*/
	public static final String GET_DISCOVER_MOMENTS =HOST_URL+"/discover/moment_recommend";
	/** 推荐板块、推荐用户*/
	public static final String GET_DISCOVER_USERS =HOST_URL+"/discover/user_recommend";
	/** 推荐板块、推荐话题*/
	public static final String GET_DISCOVER_TOPICS =HOST_URL+"/discover/topic_recommend";

	public static final String GET_IM_MESSAGE_DETAIL =HOST_URL+"/im/message_detail";

	public static final String GET_IM_FRIEND_DELETE =HOST_URL+"/im/friend_delete";

	public static final String GET_IM_USER_INFO =HOST_URL+"/im/user_info";

    public static final String GET_MEMBER_SHIP =HOST_URL+"/membership/membership";

	public static final String GET_IM_ADD_FRIEND =HOST_URL+"/im/add_friend";

	/**
	 * Key names here mix styles: chatUserName is camel case, while im_user_name and to_user_id use
	 * underscores. Both sides must use the exact text.
	 */
	public static final String CHAR_USER_NAME = "chatUserName";

	public static final String IM_USER_NAME = "im_user_name";

    public static final String TO_USER_ID = "to_user_id";

    public static final String VOIP = "voip";
    /**时间点*/
    public static final String TIMESTAMP = "timestamp";
    /**
     * Differs from TIMESTAMP only by a capital S. Keys are case-sensitive, so timestamp and
     * timeStamp are two distinct keys.
     */
    public static final String TIMESTAMPS = "timeStamp";

	/**高级服务套餐*/
	public static final String GET_VIP_SERVICES =HOST_URL+"/lorriza/vip_services";

	public static final String GET_SENIOR_SERVICES =HOST_URL+"/lorriza/senior_services";

	/**全部分类*/
	public static final String GET_LORRIZA_TYPE =HOST_URL+"/lorriza/types";

	public static final String GET_CONFIG_ACTIVITY =HOST_URL+"/config/activity";

	/**购买认证*/
	public static final String POST_BUY_CERTIFICATION=HOST_URL+"/lorriza/buy_certification";

	public static final String GET_ZLY_SENIOR_TRADES=HOST_URL+"/lorriza/senior_trades";

	public static final String GET_ZLY_VIP_TRADES=HOST_URL+"/lorriza/vip_trades";

	public static final String GET_HEALTH_MEMBERSHIPLIST=HOST_URL+"/customer/membershipList";

	public static final String GET_HEALTH_MEMBERSHIP=HOST_URL+"/customer/membership";

	public static final String GET_MEMBER_INFO =HOST_URL+"/lorriza/member_info";

	/**获取地图类搜索*/
	public static final String GET_SEARCH_MAP_MOMENTS=HOST_URL+"/search/map_moments";


	public final static String GET_MAP_MOMENTS=HOST_URL+"/red_paper/activity_v414";

	public final static String GET_AUDO_MAP_MOMENTS=HOST_URL+"/red_paper/activity_v418";

	/**地图附近类型*/
	public static final String GET_MAP_MOMENTS_TYPES =HOST_URL+"/map/moment_types";

	public static final String GET_LORRIZA_MOMENTS =HOST_URL+"/lorriza/moments";

	/**获取评论列表*/
	public static final String GET__MOMENTS_COMMENTS =HOST_URL+"/moment/comments";

	/** 评论 */
	public static final String POST_MOMENT_MOMENT = HOST_URL
			+ "/moment/comment";


	/**类型*/
	public static final String REGIONS_TYPE ="type";

	public static final String LOWESTCOST = "lowestCost";

	public static final String LOCATION = "location";

	public static final String REQUEST_PARAM_ARTICLE_CONTENT = "content";

	/** 坐标 */
	public static final String COORDINATE = "coordinate";

	public static final String GET_CONFIG_LOADING_PAGE = HOST_URL
			+"/config/loading_page_51";

	public static final String GET_MOMENT_UNREAD_SIZE = HOST_URL
			+ "/moment/unread_count";

	public static final String GET_MESSAGE_LIST = HOST_URL
			+ "/moment/message_list";

	public static final String SHOWINPUT = "showInput";

	public static final String POST_MESSAGE_GETMOMENT = HOST_URL
			+ "/customer/getMoment";

	public static final String GET_MSG_SINGLEMOMENT = HOST_URL
			+ "/moment/messageMomentDetail";

	public static final String VENDER_ID = "venderId";

	/**
	 * HONGBAO, EXPEND_HONGBAO and INCOME_HONGBAO all hold hongbao, so a transaction type of
	 * hongbao cannot tell expense from income by itself. INCOM_HONGBAO_REFUND holds a distinct
	 * value.
	 */
	public static final String HONGBAO = "hongbao";


	public static final String EXPEND_HONGBAO = "hongbao";

	public static final String EXPEND_BANK = "withdrawbank";
	public static final String EXPEND_ALI = "withdrawali";

	/**
	 * 支付宝充值
	 */
	public static final String RECHARGE_ALI = "rechargeali";
	/**
	 * The recharge type values differ in case style: rechargeali, rechargeWX and rechargeBoss.
	 * String.equals is case-sensitive, so rechargewx would match none of them.
	 */
	public static final String RECHARGE_WX = "rechargeWX";
	public static final String RECHARGE_BOSS = "rechargeBoss";
	/**
	 * 红包收入
	 */
	public static final String INCOME_HONGBAO = "hongbao";
	public static final String INCOM_HONGBAO_REFUND = "hongbaoRefund";

	public static final String INCOME_FAVORITED = "incomeByFavorited";
	public static final String INCOME_DOCCHAT = "incomeByDocChat";

	public static final String PAYBYDOCCHAT = "payByDocChat";

	public static final String PAY_BUY_COUPON = "buyCoupon";

	/**
	 * moment_id, with an underscore, is distinct from MOMENT_ID and REQUEST_PARAM_MOMENT_ID, which
	 * both hold momentId.
	 */
	public static final String MOMENTS_ID = "moment_id";


	/**
	 * 第三方登录
	 */
	public static final String POST_THIRD_LOGINE = HOST_URL
			+ "/third/login";

	/**
	 * 第三方登录绑定
	 */
	public static final String POST_THIRD_BUNDLING = HOST_URL
			+ "/third/bundling";

	/**
	 * 第三方用户
	 */
	public static final String GET_THIRD_USER = HOST_URL
			+ "/third/user";

	/**
	 * 第三方解绑
	 */
	public static final String GET_THIRD_UNBUNDLING = HOST_URL +"/third/unbundling";

	public static final String  POST_BIND_PHONE= HOST_URL+"/common/bind_phone" ;


	public static final String GET_USER_RECOMEND = HOST_URL
			+ "/common/Init_user_recommend";

	public static final String POST_FOLLOW_USERS = HOST_URL
			+"/common/follow_users";


	/*****************************发现*******************************/
	/**
	 * 获取地图界面城镇列表信息
	 */
	public static final String GET_MAP_TOWNS = HOST_URL
			+ "/map/towns";

	/**
	 * Non-final, like FAMOUS_TOWN_TYPE below, so an assignment anywhere changes the value that
	 * every later reader sees. The final constants cannot change this way.
	 */
	public static String RECOMMENDED_TOWN_TYPE="recommended";

	public static String FAMOUS_TOWN_TYPE="famous";


	/**
	 * 获取城镇搜索框内容信息
	 */
	public static final String GET_SEARCH_TOWNS= HOST_URL
			+ "/search/towns";

	/**
	 * 获取热门城镇和地区城镇列表信息
	 */
	public static final String GET_HOT_TOWNS= HOST_URL
			+ "/town/the_hots";

	/**
	 * 获取城镇话题信息
	 */
	public static final String GET_TOPIC_TOWNS= HOST_URL
			+ "/town/topics";

	/**
	 * 获取城镇说说信息
	 */
	public static final String GET_TOWN_MOMENTS= HOST_URL
			+ "/town/moments";


	/**
	 * 获取地图左边列表信息
	 */
	public static final String GET_MAP_CATEGORIES= HOST_URL
			+ "/map/categories";

	/**
	 * 获取地图左边列表图标信息
	 */
	public static final String GET_MAP_ICONS= HOST_URL
			+ "/config/map_icons";

	/**
	 * 获取相关搜索信息
	 */
	public static final String GET_SEARCH_RES_COUNT= HOST_URL
			+ "/search/res_count";

	/**
	 * 搜索说说列表信息
	 */
	public static final String GET_SEARCH_MOMENTS= HOST_URL
			+ "/search/moments";

	/**
	 * 获取用户列表信息
	 */
	public static final String GET_SEARCH_USER_LIST= HOST_URL
			+ "/search/user_list";

	/**
	 * 获取搜索相关话题列表信息
	 */
	public static final String GET_SEARCH_THE_TOPICS= HOST_URL
			+ "/search/the_topics";

	/**
	 * 发现获取文章分类接口的接口
	 */
	public static final String GET_DISCOVER_CLASSIFICATION= HOST_URL
			+ "/feedFlow/page/categories";

	/**
	 * 发现获取文章信息接口
	 */
	public static final String GET_DISCOVER_HOME= HOST_URL
			+ "/feedFlow/page/topPage";

	/**
	 * 文章详情页面
	 */
	public static final String WEB_URL_DETAIL = WEB_ZLY_URL
			+ "/feedFlow/page.html";

	/**
	 * H5文章详情页面
	 */
	public static final String WEB_URL_DETAIL_SHARE = WEB_ZLY_URL
			+ "/feedFlow/pageH5.html";

	/**
	 * 删除我的评论接口
	 */
	public static final String DELETE_ARTICLE_COMMENTS= HOST_URL
			+ "/feedFlow/page/deleteComment";

	/**
	 * 发表我的评论接口
	 */
	public static final String POST_ARTICLE_PUBLISH_COMMENTS= HOST_URL
			+ "/feedFlow/page/publishComment";

	/**
	 * 取消收藏我的文章
	 */
	public static final String CANCEL_MY_COLLECTION= HOST_URL
			+ "/feedFlow/page/disApprove";
	/**
	 * 收藏我的文章
	 */
	public static final String PUT_MY_COLLECTION= HOST_URL
			+ "/feedFlow/page/approve";


	/**
	 * The constant name speaks of a transfer type, but the key text is sharedType, so a receiver
	 * must look up sharedType.
	 */
	public static final String  REQUEST_PARAM_TRANSFERTYPE="sharedType";
	public static final String REQUEST_PARAM_TRANSFERCONTENT="transferContent";

	public static final String CUR_VIDEO_PRO = "curvideopro";
	public static final String COUPONID = "couponId";

	public final static String INTENT_VIDEO="intent_video";

	public final static String INTENT_TOPICLISST="intent_topiclist";

	/**
	 * An action string that is matched by exact text. A sender and a receiver pair up only if both
	 * use this very string.
	 */
	public static final String  RECEIVER_VOIP = "app.voip.callback";

	/**
	 * CALL_STATE_OFFHOOK, CALL_STATE_RINGING and CALL_OUT are independent mutable flags that all
	 * start false on each process start. Nothing in this class keeps them consistent with one
	 * another, so any combination of values can occur.
	 */
	public static boolean CALL_STATE_OFFHOOK = false;

	public static boolean CALL_STATE_RINGING = false;

	public static boolean CALL_OUT = false;

	public static final String  TOPIC ="topic";

	public final static String ISAUTOOFFLINE="isAutoOffline";

	/**
	 * VERSION_TYPE and MOMENT_VERSION both hold version. The private VERSION field is unrelated;
	 * it is the /1 path segment added to API hosts.
	 */
	public static final String VERSION_TYPE = "version";

	/**
	 * Non-final; the key text starts as from until some code assigns a new value.
	 */
	public static String RESET_PWD_FROM ="from";

	public final static String COLLECT_TICKET_CUS ="customer";

	public final static String  COLLECT_TICKET_BUS="business";
	public final static String IS_MARKETING_CLOSED ="isMarketingClosed";

	public final static String REGION ="region";

	public final static String SHOP_LATITUDE ="shopLatitude";

	public final static String SHOP_LONGITUDE ="shopLongitude";

	public final static String SHOP_CITY ="shopCity";

	public final static String SHOP_LICENSE ="shopLicense";
	public final static String SHOP_PHONE_NUM ="shopPhoneNum";

	public final static String SHOP_AVATAR ="shopAvatar";
	public final static String SHOP_NAME ="shopName";

	public final static String SHOP_SORT_BY ="sortBy";

	public final static String REQUEST_PARAM_BOOK_MARK ="bookmark";
	public final static String REQUEST_PARAM_DESC ="desc";
	public final static String  SCOPE="scope";

	public final static String IS_BLOCKED="isBlocked";

	public final static String LASTUPDATE="lastUpdate";

	public final static String REQUEST_PAYPWD ="payPwd";
	public final static String TIME ="time";

	/**
	 * Same text as UCOM at the top of the class.
	 */
	public final static String CALLING_UCOM ="ucom";

	public final static String SINGLEPICWIDTH="singlePicWidth";
	public final static String SINGLEPICHEIGHT="singlePicHeight";

	public final static String MOMENT_MSG_ID ="moment_message_id";
    public final static String MOMENT_VERSION ="version";
	public final static String TO_MESSAGE_ID ="toMessageId";
	public final static String REQUEST_PARAM_NOTENAME ="noteName";
	public final static String MSG_COMMODITY = "msg_commodity";
	public final static String MSG_ARTICLE = "msg_article";

	public final static String MSG_MOMENTPIC ="msg_moment_pic";
	public final static String MSG_MOMENTID ="commodity_id";
	public final static String MSG_MOMENTNAME ="msg_moment_name";
	public final static String GENDER ="gender";
    public final static String LASTCOMMONMOMENTID ="lastCommonMomentId";

	public final static String REQUEST_PARAM_NOTE = "note";

	/**
	 * These leave-message keys reuse generic texts: orderId, content and type equal ORDER_ID,
	 * CONTENT and TYPE. Only subType is unique to this group.
	 */
	public static final String LEAVE_MESSAGE_ORDERID = "orderId";
	public static final String LEAVE_MESSAGE_CONTENT = "content";
	public static final String LEAVE_MESSAGE_SUBTYPE = "subType";
	public static final String LEAVE_MESSAGE_TYPE = "type";

	/**
	 * Doctor type values. They are compared as exact strings, "lorriza" versus "lorriza_vip".
	 */
	public static final String DOC_TYPE_SENIOR = "lorriza";


	/**
	 * lorriza_vip begins with lorriza, so a startsWith test on a doctor type would match both
	 * values; only equals tells them apart.
	 */
	public static final String  DOC_TYPE_VIP = "lorriza_vip";

	public static final String  REQUEST_PARAM_MAIN_PAGE_TITLE = "mainPageTitle";

	public static final String  REQUEST_PARAM_ISONLINE = "isOnline";

	public static final String  REQUEST_PARAM_CANSEARCHED = "canSearched";

	public static final String  REQUEST_PARAM_ISBLACK= "isBlack";

	public static final String COUPON_VALUE = "couponValue";

	/**
	 * INCOME_TRANSFER and PAY_TRANSFER below both hold transfer, so the value alone does not say
	 * whether money came in or went out.
	 */
	public static final String INCOME_TRANSFER = "transfer";

	public static final String HONGBAO_ID = "hongbaoId";

	public static final String PAY_TRANSFER = "transfer";

	public static final String MESSAGE_TO = "messageTo";

	public static final String PERSON_ID = "person_id";

	public static final String PERSON_NAME = "person_name";

	public static final String PERSON_ICON = "person_icon";

	public static final String PERSON_TYPE = "person_type";

	public static final String CALL_BOTH = "call_both";
    public static final String FRIEND ="friend";
    public static final String RECOMMEND_USER ="recommendedUser";
    /**
     * ARTICLE_CONTENT, ARTICLE_TITLE and ARTICLE_PICS reuse content, title and pics, the same
     * texts as CONTENT, TITLE and PICS above. ARTICLE_ID, articleId, is unique.
     */
    public static final String ARTICLE_CONTENT ="content";
    public static final String ARTICLE_TITLE ="title";
    public static final String ARTICLE_PICS ="pics";
    public static final String ARTICLE_ID ="articleId";

	/** 需要重新加载的失败码 */
	public static final int FAIL_CODE_RELODE = 4002;

	public static final String ICON = "icon";

	public static final String INTENT_DOCTORINFO_COMMENT_TYPE = "doc_com_type";

	public static final String MOMENT_ID = "momentId";

	public static final String OLD_PASSWORD = "oldPassword";

	public static final String PASSWORD = "password";

	public static final String PRODUCT_ID = "product_id";

	public static final String REQUEST_MEMO = "memo";

	public static final String REQUEST_PARAM_CALLEE_ID = "calleeId";

	public static final String REQUEST_PARAM_CHANGELEVEL = "chargeLevel";

	public static final String REQUEST_PARAM_CHANNEL_CODE = "channelCode";

	public static final String REQUEST_PARAM_DEVICE_ID = "deviceId";

	public static final String REQUEST_PARAM_DOCCHATNUM = "docChatNum";

	/**
	 * The constant name differs from its key; what is sent or read is zanStatus.
	 */
	public static final String REQUEST_PARAM_DOCTORINFO_ISZAN = "zanStatus";

	public static final String REQUEST_PARAM_FAV_USERS = "fav_users";

	public static final String REQUEST_PARAM_FEED_CONTENT = "content";

	public static final String REQUEST_PARAM_IS_PIC_AUTHED = "is_pic_authed";

	public static final String REQUEST_PARAM_IS_TIMELINE = "isTimeline";

	public static final String REQUEST_PARAM_JPUSH_ID = "jPushId";

	public static final String REQUEST_PARAM_MESSAGE2CUSTOMER = "message2Customer";

	public static final String REQUEST_PARAM_MESSAGE_ID = "messageId";

	public static final String REQUEST_PARAM_MOMENT_ID = "momentId";

	public static final String REQUEST_PARAM_NAME = "name";

	public static final String REQUEST_PARAM_NOTE_USERID = "notedUserId";

	public static final String REQUEST_PARAM_PAGE_ID = "pageId";

	/**
	 * pageNum is distinct from tagPageNum and pageSize. Each is a separate key that the receiving
	 * side must name exactly.
	 */
	public static final String REQUEST_PARAM_PAGE_NUM = "pageNum";

	public static final String REQUEST_PARAM_SEX = "sex";

	public static final String REQUEST_PARAM_TRX_TYPE = "trxType";

	public static final String REQUEST_PARAM_USER_ID = "userId";

	public static final String SERVICE_TYPE = "serviceType";

	public static final String SIZE = "size";

	public static final String TAG_PAGE_NUM = "tagPageNum";

	/** 挂断方：主叫 */
	public static final String THE_HANGUP_ME = "caller";
	/** 挂断方：无 */
	public static final String THE_HANGUP_NULL = "neither";
	/** 挂断方：被叫 */
	public static final String THE_HANGUP_OTHER = "callee";

	/**
	 * The same text as the token query name in templates such as CUSTOM_CALL_PRICE. Those
	 * templates embed it in the address, while this constant is a standalone key.
	 */
	public static final String TOKEN = "token";

	/** 视频首帧截图参数 */
	public static final String VIDEO_FRAME = "?vframe/jpg/offset/0";
}
