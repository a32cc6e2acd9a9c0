/*
 * Connects to a single address taken from createSession and reports the outcome to the Connection.
 * Each outcome, success, cancel or failure, maps to its own callback with the time elapsed since
 * the start. The last connect future is kept under this object's lock so isConnecting and
 * cancelConnect can check or stop it, and getActiveChannel reads its channel.
 */
package com.galleza.windmoon;

import com.wellara.conn.core.InkeConnException;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;

public class SimpleConnectStrategy implements ConnectStrategy
{
	private ChannelFuture connectFuture;

	@Override
	public void connect(Bootstrap bootstrap, final Connection callback)
	{
		Trace.enter(40498);
		long startTime = ConnUtils.now();
		callback.notifyConnectStart();
		if(ConnUtils.isNetworkConnected())
		{
			// One createSession call per attempt; there is no retry with another address.
			final ServerAddress address = callback.createSession();
			if(!ServerAddress.isValid(address))
			{
				String message = "host invalid";
				// An invalid address fails at once with zero elapsed time and starts no
				// connection.
				callback.notifyConnectFailed(new InkeConnException.InvalidConnAddressException(message), 0L);
				Trace.exit(40498);
				return;
			}

			// The listener runs when the connect completes and measures elapsed time from
			// startTime, captured before the network check.
			ChannelFuture future = bootstrap.connect(address.host, address.port).addListener((ChannelFuture result) -> {
				Trace.enter(40502);
				long elapsed = ConnUtils.now() - startTime;
				if(result.isSuccess())
				{
					callback.notifyConnectSuccess(address, elapsed);
				}
				else if(result.isCancelled())
				{
					callback.notifyConnectCanceled(address, elapsed);
				}
				else
				{
					Throwable cause = result.cause();
					callback.notifyConnectFailed(cause, elapsed);
				}

				Trace.exit(40502);
			});
			// Stored after the listener is attached; a fast connect may notify the callback before
			// this assignment happens.
			synchronized(this)
			{
				this.connectFuture = future;
			}
		}
		else
		{
			String tag = "SimpleConnectStrategy";
			String message = "网络未连接";
			ConnLog.logInfo(tag, message);
			InkeConnException.NoNetWorkException exception = new InkeConnException.NoNetWorkException();
			long elapsed = 0L;
			callback.notifyConnectFailed(exception, elapsed);
		}

		Trace.exit(40498);
	}

	@Override
	public boolean isConnecting()
	{
		synchronized(this)
		{
			Trace.enter(40499);
			boolean connecting;
			// False before any connect and once the stored future has completed, including after a
			// cancel.
			if(this.connectFuture != null && !this.connectFuture.isDone())
			{
				connecting = true;
			}
			else
			{
				connecting = false;
			}

			Trace.exit(40499);
			return connecting;
		}
	}

	@Override
	public void cancelConnect()
	{
		synchronized(this)
		{
			Trace.enter(40500);
			if(this.connectFuture != null)
			{
				// Only an unfinished future is cancelled, but the channel is closed either way;
				// the stored future is not cleared.
				if(!this.connectFuture.isDone())
				{
					ChannelFuture future = this.connectFuture;
					boolean mayInterrupt = true;
					future.cancel(mayInterrupt);
				}

				String tag = "SimpleConnectStrategy";
				ConnUtils.closeChannel(this.connectFuture, tag);
				Trace.exit(40500);
			}
			else
			{
				Trace.exit(40500);
			}
		}
	}

	@Override
	public Channel getActiveChannel()
	{
		Trace.enter(40501);
		// Reads the field without the lock; null when no connect was started or its channel is not
		// active.
		Channel channel = (Channel)java.util.Optional.ofNullable(this.connectFuture).map(ChannelFuture::channel).filter(Channel::isActive).orElseGet(() -> {
			return null;
		});
		Trace.exit(40501);
		return channel;
	}
}
