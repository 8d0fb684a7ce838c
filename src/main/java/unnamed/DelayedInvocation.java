/*
 * Runnable that passes its two stored ints to host.sendMessage, along with the target's mHandler
 * and null.
 */
package unnamed;

class DelayedInvocation implements Runnable {
	final HandlerHost host;
	final int firstArg;
	final int secondArg;

	DelayedInvocation(HandlerHost host, int firstArg, int secondArg) {
		this.host = host;
		this.firstArg = firstArg;
		this.secondArg = secondArg;
	}

	public void run() {
		host.sendMessage(host.target.mHandler, null, this.firstArg, secondArg);
	}
}
