/*
 * Carries a result code and an optional Bundle across a Binder. A holder of the IBinder calls
 * Stub.asInterface, which returns the Stub itself when the binder lives in this process, so send
 * is a plain method call, or wraps the binder in a Proxy that flattens the call into a Parcel. The
 * Proxy writes the interface token, the code, a 0 or 1 presence flag and then the Bundle, and
 * Stub.onTransact reads them back in that same order, so the two sides must change together.
 */
package com.lorriza.docchat.c;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which the download service sends its results back to the client that
 * started it (see upgrade.ResultClient), in the process or across processes.
 */
public interface IResultClient extends IInterface {

    void send(int resultCode, Bundle resultData) throws RemoteException;

    /**
     * The receiving side: a Binder whose send calls arrive here.
     */
    abstract class Stub extends Binder implements IResultClient {

        private static final String DESCRIPTOR = "com.lorriza.docchat.c.IResultClient";
        /**
         * Transaction code that the Proxy sends and onTransact matches; both sides take it from
         * this one constant.
         */
        static final int TRANSACTION_send = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on this binder in the
            // same process returns the Stub and asInterface skips the Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The Stub itself when the binder lives in this process, else a Proxy that sends each call
         * through the binder; null for a null binder.
         */
        public static IResultClient asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IResultClient) {
                return (IResultClient) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query with the name this binder was attached
                // under.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_send:
                    // Checks the token the Proxy wrote first, so a parcel made for another
                    // interface is rejected before any field is read.
                    data.enforceInterface(DESCRIPTOR);
                    int resultCode = data.readInt();
                    // The int before the Bundle is the presence flag: 0 gives send a null Bundle,
                    // and any other value means a Bundle follows.
                    Bundle resultData = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    send(resultCode, resultData);
                    return true;
                default:
                    // Codes this interface does not define go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IResultClient {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * One-way: the sender does not wait for the client to handle the result.
             */
            @Override
            public void send(int resultCode, Bundle resultData) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(resultCode);
                    if (resultData != null) {
                        data.writeInt(1);
                        resultData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // FLAG_ONEWAY with a null reply parcel: transact returns once the call is
                    // queued, so the sender gets no reply and learns nothing about how the
                    // receiver handled the result.
                    mRemote.transact(TRANSACTION_send, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // The parcel goes back to the pool in finally, so it is recycled even when
                    // writing or transact throws.
                    data.recycle();
                }
            }
        }
    }
}
