/*
 * Runnable that asks its owner to send a message through the owner's held handler.
 */
package unnamed;

class OwnerRunnable implements Runnable {
	final HandlerHost owner;

	OwnerRunnable(HandlerHost owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.sendHandlerMessage(owner.handlerHolder.mHandler, null, -1, 0);
	}

}
