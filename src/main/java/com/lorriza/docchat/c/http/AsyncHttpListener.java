/*
 * Adapts the async HTTP library's response callbacks to an AsyncTaskListener, turning raw byte
 * bodies into typed results. A success body is parsed with Gson into the Type given at
 * construction. A failure body is parsed as a FailureBean, and a missing body becomes a
 * network-error FailureBean. Start and finish are forwarded unchanged, so the listener sees start,
 * then one success or failure, then finish.
 */
package com.lorriza.docchat.c.http;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.utils.GsonUtils;
import com.lorriza.docchat.c.utils.LogUtil;

import java.lang.reflect.Type;

import org.apache.http.Header;

public class AsyncHttpListener<T> extends AsyncHttpResponseHandler {
    private Context mContext;
    private Type mType;
    private AsyncTaskListener<T> mListener;
    private static final String TAG = "HTTP";

    /**
     * The Type has to describe T, for example a TypeToken type for a generic list, because the
     * success body is parsed into whatever type is passed here.
     */
    public AsyncHttpListener(Context context, Type t, AsyncTaskListener<T> l) {
        mContext = context;
        mType = t;
        mListener = l;
    }

    @Override
    public void onStart() {
        mListener.onStart();
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        // Only calls the parent, so progress and retry events are not passed to the listener.
        super.onProgress(bytesWritten, totalSize);
    }

    @Override
    public void onRetry(int retryNo) {
        super.onRetry(retryNo);
    }

    @Override
    public void onSuccess(int status, Header[] headers, byte[] byte_response) {
        // Decodes the bytes with the platform default charset before parsing.
        String res = new String(byte_response);

        try {
            // Any parse or cast error, and any exception thrown by the listener's own onSuccess,
            // falls into the catch block and is reported as failure code -2.
            T bean = GsonUtils.getInstance().fromJson(res, mType);
            mListener.onSuccess(bean);
        } catch (Exception e) {

            Log.e(TAG, "解析异常:" + e.toString());
            e.printStackTrace();
            try {
                // With a null context no failure is delivered, so the listener gets only onFinish
                // after the parse error.
                if (mContext != null)
                    mListener.onFailure(new FailureBean(
                            -2,
                            mContext.getString(R.string.http_error_parse_new)));
            } catch (Exception ex) {

            }

        }
    }

    @Override
    public void onFailure(int errorCode, Header[] headers, byte[] error_response, Throwable arg3) {
        // An empty or missing body, as on a timeout or no connection, is reported as ERROR_NET
        // with the network error text.
        if (error_response == null || error_response.length == 0) {
            try {
                mListener.onFailure(new FailureBean(FailureBean.ERROR_NET, mContext.getString(R.string.http_error_net)));
            } catch (Exception ex) {

            }

            return;
        }

        String es = new String(error_response);
        LogUtil.e(TAG + "+onFailure(" + errorCode + ")", es);

        try {
            // The server's error JSON supplies its own code, so a token-invalid code reaches
            // AsyncTaskListener.onFailure, which logs the user out.
            FailureBean errorMsg = GsonUtils.getInstance().fromJson(es, FailureBean.class);
            mListener.onFailure(errorMsg);
        } catch (Exception e) {
            e.printStackTrace();
            if (mContext != null) {
                LogUtil.e("test", e.toString());
                if (mContext != null) {
                    // A body that is not valid FailureBean JSON becomes ERROR_PARSE, and only when
                    // a context is available.
                    mListener.onFailure(new FailureBean(FailureBean.ERROR_PARSE, mContext.getString(R.string.http_error_parse_new)));
                }
            }
        }
    }

    @Override
    public void onFinish() {
        mListener.onFinish();
    }

    public AsyncTaskListener<T> getAsyncTaskListener() {
        return mListener;
    }
}
