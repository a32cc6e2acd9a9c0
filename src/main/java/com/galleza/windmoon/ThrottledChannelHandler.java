/*
 * Channel handler that spaces out outgoing connect requests through a RetryBackoff. Once attached
 * to a connection it registers itself as a listener. Each onMessage schedules a connect carrying
 * the message on the connection core executor. A successful connect resets the backoff, and
 * shutdown resets it and cancels pending work. Other channel events are only logged.
 */
package com.galleza.windmoon;

public class ThrottledChannelHandler extends BaseChannelHandler implements ConnectionListener {

	private final RetryBackoff throttler;

	public ThrottledChannelHandler(int throttleTimeMillis, float v, int i) {
		MethodTrace.enter(41469);
		this.throttler = new RetryBackoff(throttleTimeMillis, v, i);
		MethodTrace.exit(41469);
	}

	@Override
	public void setChildren(Connection context) {
		MethodTrace.enter(41470);
		// super runs first, so the base handler is set up before this handler starts receiving
		// connection events.
		super.setChildren(context);
		context.addListener(this);
		MethodTrace.exit(41470);
	}

	@Override
	public void onMessage(String message) {
		MethodTrace.enter(41471);
		// The connect does not run on the caller's thread; the throttler decides when it runs on
		// the given executor.
		throttler.throttle(ConnectionCore.getExecutor(), () -> sendMessage(message));
		MethodTrace.exit(41471);
	}

	private void sendMessage(String message) {
		MethodTrace.enter(41474);
		getChannel().connect(message);
		MethodTrace.exit(41474);
	}

	@Override
	public void onConnectSuccess(ServerAddress channel, long seq) {
		MethodTrace.enter(41472);
		// A success returns the backoff to its starting state, so the next message is not delayed
		// by earlier failures.
		throttler.reset();
		MethodTrace.exit(41472);
	}

	@Override
	public void onShutdown() {
		MethodTrace.enter(41473);
		// Resetting before cancelling leaves no pending send and no accumulated delay for the next
		// session.
		throttler.reset();
		throttler.cancelPending();
		MethodTrace.exit(41473);
	}

	@Override
	public void onChannelActive() {
		ChannelListenerLogger.logChannelInactive(this);
	}

	@Override
	public void onChannelInActive() {
		ChannelListenerLogger.logChannelInactive(this);
	}

	@Override
	public void onChannelRead(Packet message) {
		ChannelListenerLogger.logChannelRead(this, message);
	}

	@Override
	public void onConnectCanceled(ServerAddress channel, long seq) {
		ChannelListenerLogger.logConnectCanceled(this, channel, seq);
	}

	@Override
	public void onConnectFailed(Throwable cause, long seq) {
		ChannelListenerLogger.logConnectFailure(this, cause, seq);
	}

	@Override
	public void onConnectStart() {
		ChannelListenerLogger.logConnectStart(this);
	}

	@Override
	public void onExceptionCaught(Throwable cause) {
		ChannelListenerLogger.logExceptionCaught(this, cause);
	}

	@Override
	public void onUserEvent(Object evt) {
		ChannelListenerLogger.logUserEvent(this, evt);
	}

}
