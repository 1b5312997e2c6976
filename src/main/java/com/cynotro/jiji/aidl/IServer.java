/*
 * Binder interface for the server side with two calls. register hands over an IClient, and
 * sendMessage carries an optional CommunicateMsgInfo and returns a boolean. ServerStub receives
 * transactions and dispatches them by code to the implementing methods. asInterface returns the
 * local object in-process, or otherwise a ServerProxy that marshals arguments in the matching
 * order. register sends the client as a strong binder, and the stub turns it back into an IClient
 * through ClientStub.asInterface.
 */
package com.cynotro.jiji.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IServer extends IInterface {

    void register(IClient client) throws RemoteException;

    boolean sendMessage(CommunicateMsgInfo info) throws RemoteException;

    abstract class ServerStub extends Binder implements IServer {

        private static final String DESCRIPTOR = "com.cynotro.jiji.aidl.IServer";

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION and must match on both sides: register is
         * the first code, and sendMessage is the next one.
         */
        static final int TRANSACTION_register = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_sendMessage = IBinder.FIRST_CALL_TRANSACTION + 1;

        public ServerStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IServer asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
            if (iface != null && (iface instanceof IServer)) {
                return (IServer) iface;
            }

            return new ServerProxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {

            CommunicateMsgInfo _arg0;
            boolean result;

            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_register: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder becomes a null client. A binder from another process arrives
                    // wrapped in a ClientProxy.
                    IClient _arg_client = IClient.ClientStub.asInterface(data.readStrongBinder());
                    this.register(_arg_client);
                    // register returns nothing, so its reply holds only the exception status.
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_sendMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the 1 or 0 presence flag that the proxy writes before the info.
                    if (data.readInt() != 0) {
                        _arg0 = CommunicateMsgInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    result = this.sendMessage(_arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }

                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class ServerProxy implements IServer {

            private IBinder remote;

            ServerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void register(IClient client) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null client is written as a null binder rather than skipped, so the data
                    // layout stays the same.
                    _data.writeStrongBinder(client != null ? client.asBinder() : null);
                    remote.transact(TRANSACTION_register, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // The parcels are recycled whether or not transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean sendMessage(CommunicateMsgInfo info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (info != null) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    this.remote.transact(TRANSACTION_sendMessage, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int in the reply counts as true.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

}
