package unnamed;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

public class FragmentActivityHandler extends Handler
{
    final FragmentActivity activity;

    public FragmentActivityHandler(FragmentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
            // mStopped is checked at delivery time, so a restart before delivery skips
            // doReallyStop.
            case 1:
                if (this.activity.mStopped)
                    this.activity.doReallyStop(false);
                break;
            case 2:
                // Calls onResumeFragments before mFragments.b().
                this.activity.onResumeFragments();
                this.activity.mFragments.b();
                break;
            default:
                super.handleMessage(message);
                break;
        }
    }
}
