/*
 * Wraps one shared static async HTTP client for GET, POST, PUT and DELETE calls. Each call first
 * checks connectivity; when offline, it replays start, failure and finish on the listener without
 * touching the network. Otherwise it attaches a shared header array with device, user, token,
 * version and client values and sends the request. initCertificate can be called once to register
 * an https scheme on the same client, backed by a certificate bundled in assets.
 */
package com.lorriza.docchat.c.http;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.utils.DeviceInfo;
import com.lorriza.docchat.c.utils.LogUtil;
import com.lorriza.docchat.c.utils.NetworkUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.UnsupportedCharsetException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

public class HttpHelper {

    /**
     * All requests go through this one client, so a scheme registered by initCertificate applies
     * to every later https call.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    /**
     * One array is shared by every request: slot 0 is computed once, and slots 1 to 4 are
     * overwritten on each call.
     */
    private static Header[] mHeaders;
    private static final String TAG = "HTTP";

    public static void initCertificate(Context context)
    {
        InputStream is = null;
        try {
            //创建一个CertificateFactory这里的类型为X.509的证书接口，他的主要功能有 1.创建证书，2.解析证书
            is = context.getAssets().open("lorriza_release.pem");
            CertificateFactory cerFactory = CertificateFactory.getInstance("X.509");

            //解析出证书
            Certificate cer = cerFactory.generateCertificate(is);

            //创建KeyStore 这里为 PKCS12 的实现类 调用 load  方法
            KeyStore keyStore = KeyStore.getInstance("PKCS12", "BC");


            // Loading with null data creates an empty keystore; setCertificateEntry throws if the
            // keystore has not been loaded.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("trust", cer);

            //创建ssfactory
            SSLSocketFactory ssFactory = new SSLSocketFactoryEx(keyStore);

            //创建Scheme，因为我们知道的 https 的协议使用的是 443 端口 所以我们利用上面的  ssfactory 创建 Scheme
            Scheme httpsScheme = new Scheme("https", ssFactory, 443);

            //还是heepclient 将 https 协议 添加到 ConnectionManager中

           client.getHttpClient().getConnectionManager().getSchemeRegistry().register(httpsScheme);

        } catch (Exception e) {
            // Any failure, such as a missing asset or an unavailable BC provider, is only printed,
            // and the client keeps its previous https handling.
            e.printStackTrace();
        }
        finally { if(is != null) try{ is.close(); }catch(IOException e){ e.printStackTrace(); }}
    }

    public static <T> void get(Context context, String url, RequestParams params,
                               AsyncHttpListener<T> t) {

        // When offline, the listener gets onStart, onFailure(ERROR_NET) and onFinish
        // synchronously, in the same order as a real request.
        if (!NetworkUtil.getInstance().isNetworkOK()) {
            onNetworkError(context, t.getAsyncTaskListener());
            return;
        }
        Log.e(TAG, url + '\n' + ((params != null) ? params.toString() : "params=null"));
        client.get(context, url, getHeaderParams(context), params, t);

    }



    public static <T> void post(Context context, String url, String content,
                                AsyncHttpListener<T> t) {

        if (!NetworkUtil.getInstance().isNetworkOK()) {
            onNetworkError(context, t.getAsyncTaskListener());
            return;
        }
        LogUtil.i(TAG, url + '\n' + content);
        HttpEntity entity = null;
        try {
            // Null content sends no body, but the JSON content type is still passed.
            if (content != null) {
                entity = new StringEntity(content, CHARSET);
            }
            // If the UTF-8 entity cannot be built, the request is not sent and the listener gets
            // no callback.
            client.post(context, url, getHeaderParams(context), entity, CONTENTTYPE, t);
        } catch (UnsupportedCharsetException e) {
            LogUtil.e(TAG, e.getMessage());
        }

    }

    public static <T> void put(Context context, String url, String content,
                               AsyncHttpListener<T> t) {

        if (!NetworkUtil.getInstance().isNetworkOK()) {
            onNetworkError(context, t.getAsyncTaskListener());
            return;
        }
        LogUtil.i(TAG, url + '\n' + content);
        HttpEntity entity = null;
        try {
            if (content != null) {
                entity = new StringEntity(content, CHARSET);
            }
            // Same flow as post, except the charset exception is logged at info level.
            client.put(context, url, getHeaderParams(context), entity, CONTENTTYPE, t);
        } catch (UnsupportedCharsetException e) {
            LogUtil.i(TAG, e.getMessage());
        }

    }

    public static <T> void delete(Context context, String url, RequestParams params,
                                 AsyncHttpListener<T> t) {

        if (!NetworkUtil.getInstance().isNetworkOK()) {
            onNetworkError(context, t.getAsyncTaskListener());
            return;
        }
        LogUtil.i(TAG, url);
        client.delete(context, url, getHeaderParams(context), params, t);
    }


    //获取头部数据
    private static Header[] getHeaderParams(Context context) {
        // The device-mark header is built only on the first request, so its terminal id stays
        // fixed for the process lifetime.
        if (mHeaders == null) {
            mHeaders = new Header[]{
                    new BasicHeader("x-docchat-application-device-mark", getTerminalId(context)), null, null, null, null
            };
        }
        // Stays empty if the package lookup fails or the context is null, so the version header is
        // sent as an empty value.
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {

        }
        // 设置用户id
        mHeaders[1] = new BasicHeader("x-docchat-user-id", UserManager.getInstance().getUserId());
        // 设置用户token
        mHeaders[2] = new BasicHeader("x-docchat-session-token", UserManager.getInstance().getUserSessionToken());
        // 设置版本号
        mHeaders[3] = new BasicHeader("x-docchat-app-version", versionName);
        // 设置客户端
        mHeaders[4] = new BasicHeader("x-docchat-app-client", "android");
        return mHeaders;
    }

    private static final String CHARSET = "UTF-8";
    private static final String CONTENTTYPE = "application/json";
    /**
     * Returns an empty string for a null context, otherwise some device identifier, falling back
     * to the serial number.
     */
    public static String getTerminalId(Context context) {
        String terminalId = "";
        if (context == null)
            return terminalId;
        // Without phone-state permission, it asks for it (only possible when the context is an
        // Activity, otherwise the cast error is ignored) and returns the serial number for now.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            try {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
            } catch (java.lang.ClassCastException e) {

            }
            //没获取电话权限，则直接使用序列号
            terminalId = DeviceInfo.getSerialNo();
            return terminalId;
        }

        try {
            // Device id and serial are joined into one string; the MAC is used only if both are
            // empty, then the serial again.
            terminalId = DeviceInfo.getDeviceId(context) + DeviceInfo.getSerialNo();
            if (TextUtils.isEmpty(terminalId))
                terminalId = DeviceInfo.getMac(context);
            if (TextUtils.isEmpty(terminalId))
                terminalId = DeviceInfo.getSerialNo();
        } catch (Exception e) {
            terminalId = DeviceInfo.getSerialNo();
        }
        return terminalId;
    }


    private static <T> void onNetworkError(Context context, AsyncTaskListener<T> t) {
        // A null context or listener means no callbacks at all, not even onStart.
        if (context == null || t == null)
            return;
        try {
            t.onStart();
            t.onFailure(new FailureBean(FailureBean.ERROR_NET, context.getString(R.string.http_error_net)));
            t.onFinish();
        } catch (Exception e) {

        }
    }
}
