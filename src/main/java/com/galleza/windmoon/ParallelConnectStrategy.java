/*
 * Connects to several server addresses at once and keeps whichever succeeds first. connect
 * collects valid addresses from createSession, starts one Bootstrap connect per address and gives
 * each future a ConnectResultListener carrying the round's shared state: success flag, failure
 * counter, reason list and futures list. onConnectResult, entered through handleConnectResult,
 * handles each completed future. The first success cancels and closes the rest, later successes
 * close themselves, and failure is reported only after every address fails. pendingFutures keeps
 * the latest round for isConnecting, cancelConnect and getActiveChannel.
 */
package com.galleza.windmoon;

import com.wellara.conn.core.InkeConnException;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.util.concurrent.Future;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 以最快连接上的服务器IP为主
 */

public class ParallelConnectStrategy implements ConnectStrategy
{
	/**
	 * Counts createSession calls per round, not addresses; e.g. with 4 calls returning A, A, B and
	 * an invalid one, the HashSet leaves two addresses.
	 */
	public static volatile int maxAttempts = 4;

	/**
	 * Starts empty so the query and cancel methods work before the first round, and is replaced
	 * whole by each round.
	 */
	private volatile List<ChannelFuture> pendingFutures;

	public ParallelConnectStrategy()
	{
		Trace.enter(40485);
		this.pendingFutures = Collections.emptyList();
		Trace.exit(40485);
	}

	/**
	 * Invalid results are dropped and equal ones merged, so the set may be smaller than
	 * maxAttempts or empty.
	 */
	private Set<ServerAddress> collectAddresses(Connection callback)
	{
		Trace.enter(40486);
		HashSet addresses = new HashSet();

		for(int i = 0; i < maxAttempts; ++i)
		{
			ServerAddress address = callback.createSession();
			if(ServerAddress.isValid(address))
			{
				addresses.add(address);
			}
		}

		Trace.exit(40486);
		return addresses;
	}

	@Override
	public void connect(Bootstrap bootstrap, Connection callback)
	{
		synchronized(this)
		{
			Trace.enter(40487);
			// Elapsed times in every success and failure report are measured from this point.
			long startTime = ConnUtils.now();
			callback.notifyConnectStart();
			if(ConnUtils.isNetworkConnected())
			{
				Set addresses = this.collectAddresses(callback);
				// Nothing is started here, and pendingFutures keeps the previous round's futures.
				if(addresses.isEmpty())
				{
					String message = "address is empty";
					callback.notifyConnectFailed(new InkeConnException.InvalidConnAddressException(message), ConnUtils.now() - startTime);
					Trace.exit(40487);
					return;
				}

				// The failure counter must reach this count before failure is reported.
				int total = addresses.size();
				final AtomicBoolean connected = new AtomicBoolean(false);
				final AtomicInteger failCount = new AtomicInteger(0);
				final ArrayList failures = new ArrayList();
				final ArrayList futures = new ArrayList();
				Iterator iterator = addresses.iterator();

				while(iterator.hasNext())
				{
					ServerAddress address = (ServerAddress)iterator.next();
					StringBuilder builder = new StringBuilder();
					String prefix = "start connect -> ";
					StringBuilder partial = builder.append(prefix).append(address.host).append(":");
					int port = address.port;
					String message = partial.append(port).toString();
					String tag = "ParallelConnectStrategy";
					ConnLog.logInfo(tag, message);
					String host = address.host;
					int connectPort = address.port;
					ChannelFuture future = bootstrap.connect(host, connectPort);
					futures.add(future);
					final ServerAddress targetAddress = address;
					final int addressCount = total;
					final long connectStart = startTime;
					final Connection connectCallback = callback;
					// Listeners may fire on the event loop while this loop is still adding
					// futures, so the futures list is shared and filled under this lock.
					future.addListener(new ConnectResultListener(this, connected, targetAddress, futures, future, connectCallback, connectStart, failCount, failures, addressCount));
				}

				// Published only after every connect has been started.
				this.pendingFutures = futures;
				Trace.exit(40487);
				return;
			}

			String tag = "ParallelConnectStrategy";
			String message = "网络未连接";
			ConnLog.logInfo(tag, message);
			InkeConnException.NoNetWorkException exception = new InkeConnException.NoNetWorkException();
			Connection target = callback;
			// Without a network, failure is reported with zero elapsed time.
			long elapsed = 0L;
			target.notifyConnectFailed(exception, elapsed);
		}

		Trace.exit(40487);
	}

	private void onConnectResult(AtomicBoolean connected, ServerAddress address, List futures, ChannelFuture future, Connection callback, long startTime, AtomicInteger failCount, final List failures, int total, Future result)
			throws Exception
	{
		Trace.enter(40493);
		if(!result.isSuccess())
		{
			StringBuilder builder = new StringBuilder();
			String prefix = "connection fail -> ";
			StringBuilder partial = builder.append(prefix).append(address.host).append(":");
			int port = address.port;
			String message = partial.append(port).append(" Cause ").append(this.failureReason(result)).toString();
			String tag = "ParallelConnectStrategy";
			ConnLog.logInfo(tag, message);
			synchronized(this)
			{
				// Counted under the lock so exactly one failure reaches the total; e.g. with 3
				// addresses the third failure reports all three reasons. The winning future never
				// counts, so futures cancelled after a success cannot trigger this report.
				int failed = failCount.incrementAndGet();
				String reason = this.failureReason(result);
				failures.add(reason);
				if(failed == total)
				{
					InkeConnException exception = new InkeConnException(failures.toString());
					callback.notifyConnectFailed(exception, ConnUtils.now() - startTime);
				}
			}
		}
		else if(connected.compareAndSet(false, true))
		{
			// Only the future whose compareAndSet flips the flag takes this branch.
			StringBuilder builder = new StringBuilder();
			String prefix = "first connection is Success -> ";
			StringBuilder partial = builder.append(prefix).append(address.host).append(":");
			int port = address.port;
			String message = partial.append(port).toString();
			String tag = "ParallelConnectStrategy";
			ConnLog.logInfo(tag, message);
			// Locked so the round's setup has finished adding futures before they are walked.
			synchronized(this)
			{
				this.cancelOthers(futures, future);
			}
			// Success is reported only after the other futures are cancelled and closed.
			long elapsed = ConnUtils.now() - startTime;
			callback.notifyConnectSuccess(address, elapsed);
		}
		else
		{
			// A later success closes its own channel so one connection stays open.
			StringBuilder builder = new StringBuilder();
			String prefix = "some one has connect success earlier -> ";
			StringBuilder partial = builder.append(prefix).append(address.host).append(":");
			int port = address.port;
			String message = partial.append(port).toString();
			String tag = "ParallelConnectStrategy";
			ConnLog.logInfo(tag, message);
			String closeTag = "ParallelConnectStrategy";
			ConnUtils.closeChannel(future, closeTag);
		}

		Trace.exit(40493);
	}

	/**
	 * Checks success, then cancellation, then the cause; the reason may be null if the cause has
	 * no message.
	 */
	private String failureReason(Future<?> future)
	{
		Trace.enter(40488);
		String reason;
		if(future.isSuccess())
		{
			reason = "success, impossible";
			Trace.exit(40488);
			return reason;
		}
		else if(future.isCancelled())
		{
			reason = "cancelled";
			Trace.exit(40488);
			return reason;
		}
		else
		{
			Throwable cause = future.cause();
			if(cause != null)
			{
				reason = cause.getMessage();
			}
			else
			{
				reason = "unknown fail";
			}

			Trace.exit(40488);
			return reason;
		}
	}

	/**
	 * Skips keep by identity, cancels any unfinished future and closes every other channel, even
	 * finished ones; with keep null, all are closed.
	 */
	private void cancelOthers(List<ChannelFuture> futures, ChannelFuture keep)
	{
		Trace.enter(40489);
		Iterator iterator = futures.iterator();

		while(true)
		{
			ChannelFuture future;
			do
			{
				if(!iterator.hasNext())
				{
					Trace.exit(40489);
					return;
				}

				future = (ChannelFuture)iterator.next();
			}
			while(future == keep);

			if(!future.isDone())
			{
				future.cancel(true);
			}

			String tag = "ParallelConnectStrategy";
			ConnUtils.closeChannel(future, tag);
		}
	}

	/**
	 * True while any future of the latest round is still unfinished.
	 */
	@Override
	public boolean isConnecting()
	{
		synchronized(this)
		{
			Trace.enter(40490);
			Iterator iterator = this.pendingFutures.iterator();

			while(iterator.hasNext())
			{
				if(!((ChannelFuture)iterator.next()).isDone())
				{
					Trace.exit(40490);
					return true;
				}
			}

			Trace.exit(40490);
		}

		return false;
	}

	@Override
	public void cancelConnect()
	{
		synchronized(this)
		{
			Trace.enter(40491);
			this.cancelOthers(this.pendingFutures, null);
			Trace.exit(40491);
		}
	}

	/**
	 * Reads the volatile list without locking and returns the first active channel in start order,
	 * or null.
	 */
	@Override
	public Channel getActiveChannel()
	{
		Trace.enter(40492);
		Iterator iterator = this.pendingFutures.iterator();

		while(iterator.hasNext())
		{
			ChannelFuture future = (ChannelFuture)iterator.next();
			if(future.channel() != null && future.channel().isActive())
			{
				Channel channel = future.channel();
				Trace.exit(40492);
				return channel;
			}
		}

		Trace.exit(40492);
		return null;
	}

	/**
	 * Lets callers without a throws clause run onConnectResult, with any throwable rethrown
	 * unchanged.
	 */
	public void handleConnectResult(AtomicBoolean connected, ServerAddress address, List futures, ChannelFuture future, Connection callback, long startTime, AtomicInteger failCount, List failures, int total, Future result)
	{
		try
		{
			this.onConnectResult(connected, address, futures, future, callback, startTime, failCount, failures, total, result);
		}
		catch(Throwable thrown)
		{
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The cast is erased, so the original throwable is thrown as is; the RuntimeException
		// return type only lets callers write throw.
		throw (T) thrown;
	}
}
