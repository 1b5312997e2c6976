/*
 * Binder interface with a single call, sendMessage, which passes an optional CommunicateMsgInfo
 * across processes and returns a boolean. ClientStub is the receiving side: it attaches itself
 * under the descriptor, and onTransact unpacks each call and forwards it to the implementing
 * sendMessage. asInterface returns the local object when the binder is in this process; otherwise
 * it wraps the binder in ClientProxy, which writes the same layout and reads the reply. Data is
 * laid out as interface token, a 1 or 0 presence flag, then the info; the reply holds the
 * exception status and a 1 or 0 result.
 */
package com.cynotro.jiji.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IClient extends IInterface {

    boolean sendMessage(CommunicateMsgInfo info) throws RemoteException;

    abstract class ClientStub extends Binder implements IClient {

        /**
         * Stub and proxy must use the same descriptor, because enforceInterface checks the token
         * that the proxy writes.
         */
        private static final String DESCRIPTOR = "com.cynotro.jiji.aidl.IClient";

        static final int TRANSACTION_sendMessage = IBinder.FIRST_CALL_TRANSACTION;

        public ClientStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IClient asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
            if (iface != null && (iface instanceof IClient)) {
                return (IClient) iface;
            }

            return new ClientProxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            CommunicateMsgInfo _arg0;
            boolean result;

            switch (code) {
                // INTERFACE_TRANSACTION is the framework's descriptor query, answered here with
                // this interface's name.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_sendMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    // A 0 flag means the caller passed null, so no message body is read.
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

        private static class ClientProxy implements IClient {

            private IBinder remote;

            ClientProxy(IBinder remote) {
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
                    // readException rethrows an exception written by the remote side before the
                    // result int is read.
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    // Both pooled parcels are recycled on every path, including when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
