/*
 * Carries remote playback control between processes. The player side calls the Proxy to send media
 * info, volume and play state; the service side subclasses Stub, whose onTransact unpacks each
 * transaction and calls the matching method. initialize passes a MediaControlsListenerService
 * binder so that commands can flow back, and release ends the session. The Proxy builds each
 * request with obtain, which writes the interface token first, and sends it with transact, which
 * rethrows remote exceptions and recycles both parcels.
 */
package ru.valvonex.player;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the media control service that shows the remote playback controls (the
 * Java form of an AIDL interface).
 */
public interface MediaControllerService extends IInterface {

    void initialize(MediaControlsListenerService listener, String activityClassName) throws RemoteException;

    void release() throws RemoteException;

    void updateMediaInfo(String contentInfo, String title, String posterPath, long duration) throws RemoteException;

    void updateVolumeLevel(float volumeLevel) throws RemoteException;

    void updatePlayState(long position, boolean isPlaying, String statusText, String subText) throws RemoteException;

    abstract class Stub extends Binder implements MediaControllerService {
        private static final String DESCRIPTOR = "ru.valvonex.player.MediaControllerService";
        /**
         * The codes run without gaps from FIRST_CALL_TRANSACTION to +4, and the range check in
         * onTransact depends on this, so a new method must take the next code and become the new
         * upper bound.
         */
        static final int TRANSACTION_initialize = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_release = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_updateMediaInfo = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_updateVolumeLevel = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_updatePlayState = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static MediaControllerService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            final IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof MediaControllerService) {
                return (MediaControllerService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The descriptor query carries no interface token, so it is answered before
            // enforceInterface runs.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside this block are left to Binder; for example, FIRST_CALL_TRANSACTION + 5
            // goes to super and never reaches the switch.
            if (code < TRANSACTION_initialize || code > TRANSACTION_updatePlayState) {
                return super.onTransact(code, data, reply, flags);
            }
            // One token check covers all five codes, so every handled request must begin with the
            // token that obtain writes.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_initialize:
                    initialize(MediaControlsListenerService.Stub.asInterface(data.readStrongBinder()), data.readString());
                    break;
                case TRANSACTION_release:
                    release();
                    break;
                case TRANSACTION_updateMediaInfo:
                    // Java evaluates arguments left to right, so the three strings and then the
                    // long are read in the order Proxy.updateMediaInfo writes them.
                    updateMediaInfo(data.readString(), data.readString(), data.readString(), data.readLong());
                    break;
                case TRANSACTION_updateVolumeLevel:
                    updateVolumeLevel(data.readFloat());
                    break;
                // After the range check, only updatePlayState's code can reach default, so a newly
                // added code needs its own case.
                default:
                    // The boolean travels as an int: any non-zero value reads as playing, and the
                    // Proxy writes 1 or 0.
                    updatePlayState(data.readLong(), data.readInt() != 0, data.readString(), data.readString());
                    break;
            }
            // Runs once for every handled code; if the called method throws, this line is skipped
            // and the exception leaves onTransact.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements MediaControllerService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Each request parcel has to start with the interface token that onTransact's
             * enforceInterface checks.
             */
            private Parcel obtain() {
                final Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /**
             * Takes ownership of data and recycles it here, so callers must not touch it
             * afterwards; flags 0 makes the call wait for the reply.
             */
            private void transact(int code, Parcel data) throws RemoteException {
                final Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void initialize(MediaControlsListenerService listener, String activityClassName) throws RemoteException {
                final Parcel data = obtain();
                // A null listener is written as a null binder and read back as null by
                // asInterface.
                data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                data.writeString(activityClassName);
                transact(TRANSACTION_initialize, data);
            }

            @Override
            public void release() throws RemoteException {
                transact(TRANSACTION_release, obtain());
            }

            @Override
            public void updateMediaInfo(String contentInfo, String title, String posterPath, long duration) throws RemoteException {
                final Parcel data = obtain();
                data.writeString(contentInfo);
                data.writeString(title);
                data.writeString(posterPath);
                data.writeLong(duration);
                transact(TRANSACTION_updateMediaInfo, data);
            }

            @Override
            public void updateVolumeLevel(float volumeLevel) throws RemoteException {
                final Parcel data = obtain();
                data.writeFloat(volumeLevel);
                transact(TRANSACTION_updateVolumeLevel, data);
            }

            @Override
            public void updatePlayState(long position, boolean isPlaying, String statusText, String subText) throws RemoteException {
                final Parcel data = obtain();
                data.writeLong(position);
                // Sent as 1 or 0 because Parcel carries the boolean as an int here.
                data.writeInt(isPlaying ? 1 : 0);
                data.writeString(statusText);
                data.writeString(subText);
                transact(TRANSACTION_updatePlayState, data);
            }
        }
    }
}
