package com.galleza.windmoon;

public class ThrottledChannelHandler extends BaseChannelHandler implements ChannelListener {

	private final Throttler throttler;

	/**
	 * The throttle settings go unchanged to the Throttler.
	 */
	public ThrottledChannelHandler(int throttleTimeMillis, float v, int i) {
		MethodTrace.enter(41469);
		this.throttler = new Throttler(throttleTimeMillis, v, i);
		MethodTrace.exit(41469);
	}

	@Override
	public void setChildren(ChannelContext context) {
		MethodTrace.enter(41470);
		super.setChildren(context);
		// Registers itself so that connect and shutdown events reach this handler.
		context.addListener(this);
		MethodTrace.exit(41470);
	}

	@Override
	public void onMessage(String message) {
		MethodTrace.enter(41471);
		// Sends are throttled and run on the shared executor, not on the calling thread.
		throttler.throttle(AppExecutors.getExecutor(), () -> sendMessage(message));
		MethodTrace.exit(41471);
	}

	private void sendMessage(String message) {
		MethodTrace.enter(41474);
		getChannel().send(message);
		MethodTrace.exit(41474);
	}

	@Override
	public void onConnectSuccess(ChannelConnection channel, long seq) {
		MethodTrace.enter(41472);
		// A new connection starts throttling from a clean state.
		throttler.reset();
		MethodTrace.exit(41472);
	}

	@Override
	public void onShutdown() {
		MethodTrace.enter(41473);
		throttler.reset();
		// Also drops queued sends, so nothing throttled is sent after shutdown.
		throttler.cancelPending();
		MethodTrace.exit(41473);
	}

	@Override
	public void onChannelActive() {
		ChannelEventLogger.logChannelInactive(this);
	}

	@Override
	public void onChannelInActive() {
		ChannelEventLogger.logShutdown(this);
	}

	@Override
	public void onChannelRead(InboundMessage message) {
		ChannelEventLogger.logChannelRead(this, message);
	}

	@Override
	public void onConnectCanceled(ChannelConnection channel, long seq) {
		ChannelEventLogger.logConnectCanceled(this, channel, seq);
	}

	@Override
	public void onConnectFailed(Throwable cause, long seq) {
		ChannelEventLogger.logConnectFailure(this, cause, seq);
	}

	@Override
	public void onConnectStart() {
		ChannelEventLogger.logConnectStart(this);
	}

	@Override
	public void onExceptionCaught(Throwable cause) {
		ChannelEventLogger.logExceptionCaught(this, cause);
	}

	@Override
	public void onUserEvent(Object evt) {
		ChannelEventLogger.logUserEvent(this, evt);
	}

}
