/*
 * Forwards start, cancel and stop requests for a listener to the service held by the base class
 * and turns each outcome into an int code. Each call checks the service before the listener, so
 * when both are null, 21003 wins. A RemoteException yields 21004, and success yields 0.
 */
package unnamed;

import android.os.RemoteException;

public class SpeechServiceClient extends ServiceClientBase
{
	@Override
	public int checkPermission(String permission, String operation) {
		return super.checkPermission(permission, operation);
	}

    public int startListening(RecognizerListener2 aListener)
    {
    	if(service == null)
    		return 21003;
    	
    	if(aListener == null)
    		return 20012;
    	
    	// getIntent() from the base class supplies the request that goes to the service along with
    	// the listener.
    	try
    	{
    		((RecognizerService)service).start(getIntent(), aListener);
    	}
    	catch(RemoteException  e)
    	{
    		e.printStackTrace();
    		return 21004;
    	}
    	
        return 0;
    }

    public int cancelListening(RecognizerListener2 aListener)
    {
    	if(service == null)
    		return 21003;
    	
    	if(aListener == null)
    		return 20012;
    	
    	try
    	{
    		((RecognizerService)service).cancel(aListener);
    	}
    	catch(RemoteException e)
    	{
    		e.printStackTrace();
    		return 21004;
    	}
    	
    	return 0;
    }

    public int stopListening(RecognizerListener2 aListener)
    {
    	if(service == null)
    		return 21003;
    	
    	if(aListener == null)
    		return 20012;
    	
    	try
    	{
    		((RecognizerService)service).stop(aListener);
    	}
    	catch(RemoteException e)
    	{
    		e.printStackTrace();
    		return 21004;
    	}
    	
    	return 0;
    }

    /**
     * Returns false both when service is null and when the remote query fails, so a false result
     * does not tell these cases apart.
     */
    public boolean isRecognizing()
    {
    	boolean bol;
    	try
    	{
    		if(service == null)
    		{
    			bol = false;
    		}
    		else
    		{
    			bol = ((RecognizerService)service).isRecognizing();
    		}
    	}
    	catch(RemoteException  e)
    	{
    		e.printStackTrace();
    		bol = false;
    	}
    	
    	return bol;
    	
    }
}
