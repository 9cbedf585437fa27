/*
 * Defines a two-call service contract together with its binder plumbing. The serving process
 * subclasses Stub, whose onTransact turns incoming transactions into initialize and release calls.
 * A client gets a Proxy through asInterface, and the Proxy writes each call into a Parcel for the
 * remote binder. Both sides must agree on the descriptor string, the transaction codes and the
 * order in which arguments are written, because onTransact reads them back by position. initialize
 * also carries the client's listener binder to the service.
 */
package ru.valvonex.player;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the player service (the Java form of an AIDL interface).
 */
public interface IPlayerService extends IInterface {

    void initialize(IviPlayerListenerService listener, String clientVersionName) throws RemoteException;

    void release() throws RemoteException;

    abstract class Stub extends Binder implements IPlayerService {
        private static final String DESCRIPTOR = "ru.valvonex.player.IPlayerService";
        /**
         * Codes are numbered by position from FIRST_CALL_TRANSACTION, and both Proxy and
         * onTransact rely on these values, so the two sides must be built with the same numbering.
         */
        static final int TRANSACTION_initialize = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_release = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * When obj lives in this process, the local object itself is returned and calls skip
         * parceling; otherwise obj is wrapped in a Proxy. A null binder gives null.
         */
        public static IPlayerService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            final IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPlayerService) {
                return (IPlayerService) local;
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
                case INTERFACE_TRANSACTION:
                    // Answers binder's descriptor query, which identifies this interface without
                    // running any method.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_initialize:
                    // Checks the token Proxy writes first and throws if the caller used a
                    // different descriptor.
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the binder before the string, the same order in which Proxy.initialize
                    // writes them.
                    initialize(IviPlayerListenerService.Stub.asInterface(data.readStrongBinder()), data.readString());
                    // Marks success so that readException on the caller's side returns normally.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_release:
                    data.enforceInterface(DESCRIPTOR);
                    release();
                    reply.writeNoException();
                    return true;
            }
            // Codes this interface does not know go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IPlayerService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void initialize(IviPlayerListenerService listener, String clientVersionName) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder, and asInterface on the receiving
                    // side turns it back into null.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    data.writeString(clientVersionName);
                    mRemote.transact(TRANSACTION_initialize, data, reply, 0);
                    // Rethrows here any exception the remote side reported in the reply.
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void release() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_release, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
