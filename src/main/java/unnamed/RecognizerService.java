/*
 * Remote recognition contract: start with an Intent and a listener, cancel or stop for a listener,
 * and query state; every call may throw RemoteException.
 */
package unnamed;

import android.content.Intent;
import android.os.IInterface;
import android.os.RemoteException;

public interface RecognizerService extends IInterface
{
    public void start(Intent aIntent, RecognizerListener2 aListener) throws RemoteException;

    public void cancel(RecognizerListener2 aListener) throws RemoteException;

    public void stop(RecognizerListener2 aListener) throws RemoteException;

    public boolean isRecognizing() throws RemoteException;
}
