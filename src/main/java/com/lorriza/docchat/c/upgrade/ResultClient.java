/*
 * Carries results from the download service back to the object that created it, either directly or
 * across a Binder. A local instance built with a Handler posts each send to that handler's thread.
 * Writing it to a Parcel lazily creates a MyResultReceiver binder stub. The copy rebuilt from the
 * Parcel is non-local and forwards send through that binder to the original object, whose subclass
 * handles codes in onReceiveResult. The receiver id comes from the original's identity hash and
 * travels in the Parcel, so both copies compare equal and hash alike.
 */
package com.lorriza.docchat.c.upgrade;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.lorriza.docchat.c.IResultClient;

public class ResultClient implements Parcelable {
    /**
     * Parcelable.Creator that instantiates ResultClient objects
     */
    public static final Parcelable.Creator<ResultClient> CREATOR
            = new Parcelable.Creator<ResultClient>() {
        public ResultClient createFromParcel(Parcel in) {
            return new ResultClient(in);
        }

        public ResultClient[] newArray(int size) {
            return new ResultClient[size];
        }
    };

    /**
     * True only for instances built by the public constructor; copies read from a Parcel are
     * false.
     */
    final boolean mLocal;
    final Handler mHandler;

    private int mReceiverId;
    /**
     * The codes this client accepts; isActionSupported scans them linearly.
     */
    protected int[] mResultCodeList;

    IResultClient mReceiver;

    public ResultClient(Handler handler, int[] resultCodeArray) {
        mLocal = true;
        mHandler = handler;
        mReceiverId = super.hashCode();
        mResultCodeList = resultCodeArray;
    }

    @Override
    public int hashCode() {
        return mReceiverId;
    }

    @Override
    public boolean equals(Object object) {
        boolean same = false;
        if (object != null && object instanceof ResultClient) {
            same = mReceiverId == ((ResultClient) object).mReceiverId;
        }
        return same;
    }

    public boolean isActionSupported(int action) {
        boolean result = false;
        int[] codeList = mResultCodeList;
        for (int i = 0, length = mResultCodeList.length; i < length; i++) {
            if (codeList[i] == action) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Send a message to client.
     *
     * @param resultCode Arbitrary code to be sent.
     * @param resultData Bundle of Arbitrary data to be sent.
     */
    public void send(int resultCode, Bundle resultData) {
        // A local client delivers on the handler thread, or inline on the caller's thread when
        // there is no handler. A remote client forwards over the binder to the originating
        // process.
        if (mLocal) {
            if (mHandler != null) {
                mHandler.post(new MyRunnable(resultCode, resultData));
            }  else {
                onReceiveResult(resultCode, resultData);
            }
        }  else {
            if (mReceiver != null) {
                try {
                    mReceiver.send(resultCode, resultData);
                } catch (RemoteException e) {
                }
            }
        }
    }

    /**
     * Override to receive the results.
     *
     * <p>Runs on the handler's thread if a handler was given, otherwise on the
     * thread that sent the result.
     *
     * @param resultCode Arbitrary code to be sent.
     * @param resultData Bundle of Arbitrary data to be sent.
     */
    protected void onReceiveResult(int resultCode, Bundle resultData) {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        // Synchronized so that concurrent parcelling creates only one stub, and every copy points
        // at the same binder.
        synchronized (this) {
            if (mReceiver == null) {
                mReceiver = new MyResultReceiver();
            }
            out.writeStrongBinder(mReceiver.asBinder());
            out.writeInt(mReceiverId);
            // The length is written separately because the reading constructor must allocate an
            // array of that size before readIntArray fills it.
            out.writeInt(mResultCodeList.length);
            out.writeIntArray(mResultCodeList);
        }
    }

    /**
     * Fields must be read in the order writeToParcel wrote them: binder, id, length, codes.
     */
    ResultClient(Parcel in) {
        mLocal = false;
        mHandler = null;
        mReceiver = IResultClient.Stub.asInterface(in.readStrongBinder());
        mReceiverId = in.readInt();
        int length = in.readInt();
        mResultCodeList = new int[length];
        in.readIntArray(mResultCodeList);
    }

    /**
     * Binder endpoint living in the original process; it routes incoming results to the outer
     * object's handler or straight to onReceiveResult.
     */
    class MyResultReceiver extends IResultClient.Stub {
        public void send(int resultCode, Bundle resultData) {
            if (mHandler != null) {
                mHandler.post(new MyRunnable(resultCode, resultData));
            }  else {
                onReceiveResult(resultCode, resultData);
            }
        }
    }

    /**
     * Holds one result until the handler's looper runs it.
     */
    class MyRunnable implements Runnable {
        final int mResultCode;
        final Bundle mResultData;

        MyRunnable(int resultCode, Bundle resultData) {
            mResultCode = resultCode;
            mResultData = resultData;
        }

        public void run() {
            onReceiveResult(mResultCode, mResultData);
        }
    }
}
