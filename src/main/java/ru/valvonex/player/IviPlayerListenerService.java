/*
 * Supplies binder glue for a callback interface that declares no methods of its own. Stub attaches
 * the descriptor so that queryLocalInterface can find the local object again, and asInterface
 * returns either that local object or a Proxy that only keeps the remote binder. Stub does not
 * override onTransact, so every transaction reaches Binder's default handling.
 */
package ru.valvonex.player;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder callback the player client hands to the player service (the Java form of an AIDL
 * interface); it carries no calls yet.
 */
public interface IviPlayerListenerService extends IInterface {

    abstract class Stub extends Binder implements IviPlayerListenerService {
        private static final String DESCRIPTOR = "ru.valvonex.player.IviPlayerListenerService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IviPlayerListenerService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            final IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IviPlayerListenerService) {
                return (IviPlayerListenerService) local;
            }
            // A remote binder is wrapped, and the Proxy's asBinder returns that same binder when
            // the listener is passed on.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IviPlayerListenerService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }
        }
    }
}
