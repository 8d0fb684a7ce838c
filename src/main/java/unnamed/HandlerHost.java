package unnamed;

import android.os.Handler;

/**
 * Holds a handler and hands messages to it (OwnerRunnable posts through handlerHolder,
 * DelayedInvocation through target).
 */
class HandlerHost {
	Handler mHandler;
	HandlerHost handlerHolder = this;
	HandlerHost target = this;

	void sendHandlerMessage(Handler handler, Object obj, int what, int arg1) {
		// arg2 is always 0; the message is taken from the handler's pool.
		handler.sendMessage(handler.obtainMessage(what, arg1, 0, obj));
	}

	void sendMessage(Handler handler, Object obj, int what, int arg1) {
		sendHandlerMessage(handler, obj, what, arg1);
	}
}
