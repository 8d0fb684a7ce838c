/*
 * Receives Binder transactions for the recognizer-listener interface and turns each one into a
 * call on the abstract RecognizerListener2 methods, which a subclass implements. Codes 1 to 5 map
 * to progress, stop, start, result and failure, and the interface descriptor is checked before any
 * argument is read.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.iflytek.cloud.RecognizerResult;

public abstract class RecognizerListenerStub extends Binder implements RecognizerListener2 {
    public RecognizerListenerStub() {
        attachInterface(this, "com.iflytek.speech.RecognizerListener");
    }

    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean isLast = false;
        switch (code) {
            // Answers descriptor queries without calling any listener method.
            case IBinder.INTERFACE_TRANSACTION:
                reply.writeString("com.iflytek.speech.RecognizerListener");
                return true;
            case 1:
                data.enforceInterface("com.iflytek.speech.RecognizerListener");
                onProgress(data.readInt());
                return true;
            case 2:
                data.enforceInterface("com.iflytek.speech.RecognizerListener");
                onStop();
                return true;
            case 3:
                data.enforceInterface("com.iflytek.speech.RecognizerListener");
                onStart();
                return true;
            case 4:
                data.enforceInterface("com.iflytek.speech.RecognizerListener");
                // Arguments are evaluated left to right, so the presence flag and the parcelled
                // result are read before the last-result int. isLast is always false here, so that
                // int alone decides the flag.
                onResult(data.readInt() != 0 ? (RecognizerResult) RecognizerResult.CREATOR.createFromParcel(data) : null, data.readInt() != 0 ? true : isLast);
                return true;
            case 5:
                data.enforceInterface("com.iflytek.speech.RecognizerListener");
                onFailure(data.readInt());
                return true;
            default:
                if (super.onTransact(code, data, reply, flags)) {
                    return true;
                }
        }
        return false;
    }
}
