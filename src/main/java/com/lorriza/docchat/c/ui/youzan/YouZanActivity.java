/*
 * Hosts a shop page in a YouzanHybrid view, under a top bar with back and share. onCreate
 * subscribes to the view's auth, file-chooser, state and share events, then loads the URL from the
 * "web_url" extra or the default. It also starts a request for login data, which is cached in
 * bean. When the page asks for auth, a logged-in user's token is synced from bean, or fetched
 * first if bean is still null. A logged-out user is sent back a page and to the login screen.
 * Share events open a bottom dialog whose buttons pass the goods link, title, description and
 * image on to in-app messages or the share helpers.
 */
package com.lorriza.docchat.c.ui.youzan;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsChooserEvent;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.event.AbsStateEvent;
import com.youzan.androidsdk.hybrid.YouzanHybrid;
import com.youzan.androidsdk.model.goods.GoodsShareModel;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.MsgPushBean;
import com.lorriza.docchat.c.bean.YouZanLogin;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.common.WXHelper;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.account.LoginAuthcodeAndPwdActivity;
import com.lorriza.docchat.c.ui.account.MessageActivity;
import com.lorriza.docchat.c.utils.ShareUtils;

/**
 * Extends plain Activity, so the top bar views are bound and wired here rather than by a base
 * class.
 */
public class YouZanActivity extends Activity {
	@Bind(R.id.view)
	YouzanHybrid mView;
	@Bind(R.id.top_left)
	View mTopLeft;
	@Bind(R.id.top_title)
	TextView mTopTitle;
	@Bind(R.id.top_right)
	TextView mTopRight;
	
	/**
	 * Holds the dialog built by the latest share call. Button handlers read this field when
	 * clicked, to dismiss it.
	 */
	private Dialog shareMomentDialog;
	
	/**
	 * Loaded when the intent has no web_url extra or an empty one.
	 */
	String url = "https://h5.youzan.com/v2/showcase/homepage?alias=YOUR_SHOP_ALIAS";
	/**
	 * Login data from the last successful request with a non-null reply. It stays null until then.
	 */
	YouZanLogin bean;

	/**
	 * The url is stored under web_url. A null or empty value makes onCreate load the default url
	 * instead.
	 */
	public static Intent getStartIntent(Context context, String url) {
		Intent intent = new Intent(context, YouZanActivity.class);
		intent.putExtra("web_url", url);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_you_zan);
		ButterKnife.bind(this);
		// Listeners are registered before the page starts loading below, so events raised during
		// the load have subscribers.
		setupYouzan();
		mTopTitle.setText(getString(R.string.fnd_shopping));
		String webUrl = getIntent().getStringExtra("web_url");
		mView.loadUrl(TextUtils.isEmpty(webUrl) ?  url : webUrl);
		
		// With false, the reply is only cached in bean. The auth handler later calls this with
		// true so the token is synced as well.
		initLoginData(false);
		
		// The back button goes through onBackPressed, so it steps back in the page history before
		// closing the activity.
		mTopLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});
		mTopRight.setText("分享");
		mTopRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mView.sharePage();
				
			}
		});
	}
	
	/**
	 * 订阅
	 */
	private void setupYouzan() {
		// 订阅需要登录
		mView.subscribe(new AbsAuthEvent() {
			// Runs when the page requires a login. The reLogin argument is not read.
			@Override
			public void call(Context context, boolean reLogin) {
				boolean hasLoginUser = UserManager.getInstance().hasLoginUser();
				if (hasLoginUser) {
					// bean carries the cookie key, cookie value and access token, and all three go
					// into the token given to sync.
					if (bean != null) {
						YouzanToken token = new YouzanToken();
						token.setCookieKey(bean.getData().getCookie_key());
						token.setCookieValue(bean.getData().getCookie_value());
						token.setAccessToken(bean.getData().getAccess_token());
						mView.sync(token);
					} else {
						// No cached login yet, so it is requested with login true and the token is
						// synced once the reply arrives.
						initLoginData(true);
					}
				} else {
					// Leaves the page that asked for login before opening the login screen.
					mView.pageGoBack();
					startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(YouZanActivity.this, true));
				}
			}
		});
		// 选择文件
		mView.subscribe(new AbsChooserEvent() {
			@Override
			public void call(Context context, Intent intent,
					int requestCode) throws ActivityNotFoundException {
				// The picked file comes back through onActivityResult with the same requestCode.
				startActivityForResult(intent, requestCode);
			}
		});
		// 页面状态, 不处理
		mView.subscribe(new AbsStateEvent() {
			@Override
			public void call(Context context) {
			}
		});
		//分享	
		mView.subscribe(new AbsShareEvent() {
			@Override
			public void call(Context context, final GoodsShareModel data) {
				//分享
				share(data);

			}
		});
		
		
	}
	
	/**
	 * 初始化数据
	 */
	private void initLoginData(final boolean login){
		// Only onSuccess is handled here, so bean is written and the token synced from that
		// callback alone.
		new AccountTask().postYouZanLogin(this, new AsyncTaskListener<YouZanLogin>() {
			
			@Override
			public void onSuccess(YouZanLogin bean) {
				if (bean != null) {
					YouZanActivity.this.bean = bean;
				}
				// A null reply is neither cached nor synced. With login false, a reply is only
				// cached.
				if (login && bean != null && YouZanActivity.this != null) {
					YouzanToken token = new YouzanToken();
					token.setCookieKey(bean.getData().getCookie_key());
					token.setCookieValue(bean.getData().getCookie_value());
					token.setAccessToken(bean.getData().getAccess_token());
					mView.sync(token);
				}
			}
		});
		
	}
	

	@Override
	public void onBackPressed() {
		// When pageGoBack returns false, the default back handling closes the activity. Otherwise
		// the press stays with the page.
		if (!mView.pageGoBack()) {
			super.onBackPressed();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful picks reach the page view. Cancelled or failed results are dropped.
		if (resultCode == RESULT_OK) {
			mView.receiveFile(requestCode, data);
		}
	}
	
	
	/**
	 * 分享
	 */
	private void share(final GoodsShareModel data){
			shareMomentDialog = new Dialog(this, R.style.loading_dialog);
			View viewTemp = LayoutInflater.from(this).inflate(
					R.layout.share_youzan_dialog_layout, null); 
			// The feature request must come before setContentView, because the platform rejects
			// window features once content is set.
			shareMomentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			shareMomentDialog.setContentView(viewTemp);
			shareMomentDialog.setCanceledOnTouchOutside(true);
			android.view.WindowManager.LayoutParams layoutParams = shareMomentDialog
					.getWindow().getAttributes();
			// The changed attributes only take effect once written back with setAttributes on the
			// next line.
			layoutParams.width = getResources().getDisplayMetrics().widthPixels; // 设置宽度充满屏幕
			shareMomentDialog.getWindow().setAttributes(layoutParams);
			shareMomentDialog.getWindow().setGravity(Gravity.BOTTOM); // 底部显示
			shareMomentDialog.getWindow().setWindowAnimations(R.style.dialogStyle);
			View.OnClickListener onClickListener = new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.share_yourself:
						// Sharing into the app's messages needs a current user. Without one, the
						// login screen opens and nothing is shared.
						if (UserManager.getInstance().getCurrentUser() == null) { //未登录
							startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(YouZanActivity.this, true));
						} else { //跳转到选择消息界面
							// The goods link goes into the commodity id, the description into
							// content and the image URL into pics.
							MsgPushBean.commodity share = new MsgPushBean.commodity();
							share.setCommodity_id(data.getLink());
							share.setContent(data.getDesc());
							share.setPics(data.getImgUrl());
							share.setTitle(data.getTitle());
							Log.e("NIRVANA", "==>" + share.toString());
							startActivity(MessageActivity.getStartIntent(YouZanActivity.this, share));
						}
						if (shareMomentDialog != null) {
							shareMomentDialog.dismiss();
						}
						break;
					case R.id.share_friend:
	
						// The image is loaded first, for use as the thumbnail. On failure, the
						// same share goes out with a null bitmap. The final flag is false here and
						// true in the timeline case, which is the only difference between the two.
						ImageLoader.getInstance().loadImage(data.getImgUrl(), new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								WXHelper.getInstance().shareWebPage(YouZanActivity.this,
										data.getLink(), data.getTitle(),
										data.getDesc(), loadedImage,
										R.drawable.share_icon, false);
	
							}
	
							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								WXHelper.getInstance().shareWebPage(YouZanActivity.this,
										data.getLink(), data.getTitle(),
										data.getDesc(), null,
										R.drawable.share_icon, false);
							}
						});
						// Dismissed at once, before the image load finishes. The share itself runs
						// later, from a load callback.
						if (shareMomentDialog != null) {
							shareMomentDialog.dismiss();
						}
	
						break;
					case R.id.share_timeline:
						ImageLoader.getInstance().loadImage(data.getImgUrl(), new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								WXHelper.getInstance().shareWebPage(YouZanActivity.this,
										data.getLink(), data.getTitle(),
										data.getDesc(), loadedImage,
										R.drawable.share_icon, true);
	
							}
	
							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								WXHelper.getInstance().shareWebPage(
										YouZanActivity.this, data.getLink(),
										data.getTitle(), data.getDesc(), null,
										R.drawable.share_icon, true);
							}
						});
						if (shareMomentDialog != null)
							shareMomentDialog.dismiss();
						break;
					case R.id.share_qq_moment:
						// The QQ shares take the image URL directly, with no local image load.
						ShareUtils.shareQQZone(
								YouZanActivity.this, data.getLink(),
								data.getTitle(), data.getDesc(),
								data.getImgUrl(), false);
						if (shareMomentDialog != null)
							shareMomentDialog.dismiss();
						break;
					case R.id.share_qq:
	
						ShareUtils.shareQQ(
								YouZanActivity.this, data.getLink(),
								data.getTitle(), data.getDesc(),
								data.getImgUrl(), false);
	
						if (shareMomentDialog != null)
							shareMomentDialog.dismiss();
						break;
					case R.id.share_weibo:
						// The weibo share takes no title, only the link, description and image
						// URL.
						ShareUtils.shareWeiBo(
								YouZanActivity.this, data.getLink(),
								data.getDesc(), data.getImgUrl(), false);
						if (shareMomentDialog != null)
							shareMomentDialog.dismiss();
						break;
					default:
						break;
					}
	
				}
			};
			// All six buttons share one listener, which tells them apart by view id.
			viewTemp.findViewById(R.id.share_yourself).setOnClickListener(onClickListener);
			viewTemp.findViewById(R.id.share_friend).setOnClickListener(onClickListener);
			viewTemp.findViewById(R.id.share_timeline).setOnClickListener(onClickListener);
			viewTemp.findViewById(R.id.share_weibo).setOnClickListener(onClickListener);
			viewTemp.findViewById(R.id.share_qq).setOnClickListener(onClickListener);
			viewTemp.findViewById(R.id.share_qq_moment).setOnClickListener(onClickListener);
	
			if (shareMomentDialog != null)
				shareMomentDialog.show();
			
	}

}
