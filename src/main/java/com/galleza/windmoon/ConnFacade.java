/*
 * A single process-wide facade that wires up and drives one connection session. connect stores the
 * server list, backup URIs and timeout values in static holders. SessionBuilder collects the
 * session options, and build hands them to initSession, which copies the ConnTimeouts values once
 * into a new ConnectionConfig and passes it to ConnectionCore. The server supplier is a method
 * reference, so each server request goes through the round-robin pick in nextServer against the
 * current IpManager list. Channel subscriptions are kept in a name-keyed map, and message
 * listeners are added and removed through MessageCenter.
 */
package com.galleza.windmoon;

import android.app.Application;
import android.content.Context;

import com.wellara.conn.core.rsa.InKeRsaManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class ConnFacade {

    /**
     * Created in the static block, so getInstance never returns null; getContext returns null
     * until initSession has stored the application.
     */
    private final static ConnFacade instance;

    private Application application;

    /**
     * Input for connect: servers go to IpManager, hosts to HttpBackManager as backup URIs, and the
     * numeric fields to ConnTimeouts.applyTimeouts.
     */
    public static class ConnectionParams {
        public String[] hosts;
        public int port;
        public int pingInterval;
        public int readTimeout;
        public int writeTimeout;
        public int loginTimeout;
        public int handshakeTimeout;
        public int connectTimeout;
        public List<ServerAddress> servers;
    }

    static {
        instance = new ConnFacade();
    }

    /**
     * Round-robin cursor for nextServer; it starts at 0 and is incremented before use, so the
     * first pick is index 1 modulo the list size.
     */
    private AtomicInteger counter;
    private MessageSender sender;
    /**
     * Maps channel name to its subscription; the concurrent map lets removeChannel and getChannels
     * work without the lock that addChannel takes.
     */
    private Map<String, ChannelSubscription> channels;

    /**
     * Created on the first getConfig call.
     */
    private ConnectionHolder config;

    private ConnFacade() {
        counter = new AtomicInteger(0);
        channels = new ConcurrentHashMap<>();
    }

    public static ConnFacade getInstance() {
        return instance;
    }

    public SessionBuilder createBuilder() {
        return new SessionBuilder(this);
    }

    /**
     * The application is stored before the order check, so getContext returns it even when this
     * throws because setOrder was never called.
     */
    private void initSession(Application application, SessionBuilder builder) {

        this.application = application;

        validateChildOrder apkSession = builder.getOrder();
        if (apkSession == null) {
            throw new IllegalStateException("apkSession is null~");
        }

        ConnectionConfig parameter = new ConnectionConfig(apkSession);

        parameter.factory = builder.getHandlerFactory();
        parameter.rsaManager = new InKeRsaManager(application);
        // Each ConnTimeouts value is scaled by 1000, so a value of 10 becomes 10000; retryCount is
        // copied unscaled and bufferSize is fixed at 120.
        parameter.connectTimeout = ConnTimeouts.uaConnectTimeout.getValue() * 1000;
        parameter.retryCount = ConnTimeouts.heartbeatInterval.getValue();
        parameter.readTimeout = ConnTimeouts.uaHandshakeTimeout.getValue() * 1000;
        parameter.loginTimeout = ConnTimeouts.uaLoginTimeout.getValue() * 1000;
        parameter.subscribeTimeout = ConnTimeouts.saSubscribeTimeout.getValue() * 1000;
        parameter.bufferSize = 120;
        // Evaluated per request rather than once, so later changes to the IpManager host list
        // reach the connection core.
        parameter.anchorSupplier = this::getServer;
        parameter.extraJson = builder.getParams();
        parameter.scroller = builder.getScroller();
        ConnectionCore.getInstance().configure(application, parameter);
    }


    /**
     * Returns null when IpManager has no hosts. With 3 hosts, successive calls give indices 1, 2,
     * 0, 1, because the counter is incremented before the modulo.
     */
    private ServerAddress nextServer() {
        List<ServerAddress> hostList = IpManager.getHosts();
        if (hostList == null || hostList.size() < 1) {
            return null;
        }

        // round-robin over the known servers
        return hostList.get(counter.incrementAndGet() % hostList.size());
    }

    /**
     * Null params are ignored. Each call replaces the host list that nextServer reads, along with
     * the backup URIs and the timeouts.
     */
    public void connect(ConnectionParams params) {

        if (params == null) {
            return;
        }

        IpManager.setHosts(params.servers);
        HttpBackManager.setBackupUris(params.hosts);
        ConnTimeouts.applyTimeouts(params.pingInterval, params.readTimeout, params.handshakeTimeout, params.loginTimeout, params.writeTimeout, params.connectTimeout, params.port);
    }

    public ConnectionHolder getConfig() {
        if (config == null)
            config = new ConnectionHolder();

        return config;
    }

    /**
     * Creates the MessageSender on first use and reuses it afterwards; each call passes the
     * request to send.
     */
    public void setCallback(MessageRequest callback) {
        if (sender == null) {
            sender = new MessageSender();
        }
        sender.send(callback);
    }

    /**
     * Registers callback with MessageCenter for this channel and event pair; register below
     * removes it again.
     */
    public void sendMessage(String channel, String event, MessageHandler callback) {
        MessageCenter.getInstance().addListener(channel, event, callback);
    }

    public void register(MessageHandler oldCallback) {
        MessageCenter.getInstance().removeListener(oldCallback);
    }

    public static Context getContext() {
        return getInstance().application;
    }

    /**
     * Inner class that collects the options for one session, with defaults set in its constructor;
     * build passes the builder to its owner's initSession.
     */
    public class SessionBuilder {

        private ConnectionLogger scroller;
        private validateChildOrder order;
        private boolean secure;
        private ConnectionFactory handlerFactory;
        private ValueSupplier<JSONObject> defaultParams;
        private boolean horizontal;
        private ConnFacade owner;
        private List<ConnectionListener> listeners;

        public SessionBuilder(ConnFacade owner) {
            scroller = ConnectionLogger.handleMessage;
            secure = false;
            // The default supplier throws on get, so a real supplier must be supplied through
            // setParams before the connection asks for params.
            defaultParams = new ValueSupplier() {
                @Override
                public Object get() {
                    return createParams();
                }

                public JSONObject createParams() {
                    throw new IllegalStateException("配置原子参数~，需要自行实现");
                }
            };
            // Reads horizontal and listeners when snapshot runs, not when the builder is made, so
            // listeners added later still reach each new Connection. They are added in this order:
            // the handler chosen by horizontal, the statistics, the push handler bound to this
            // connection, then the custom listeners.
            handlerFactory = new ConnectionFactory() {
                @Override
                public Connection snapshot(HandshakeChallenge parameter) {
                    Connection handler = new ConnectionManagerImpl(parameter);
                    handler.addListener(horizontal? new AlternateHandler() : new StandardHandler());
                    handler.addListener(new ConnectionStatistics("Connection"));
                    handler.addListener(PushMessageHandler.getInstance().setChannel(handler));

                    if (listeners != null) {
                        for (ConnectionListener listener : listeners) {
                            handler.addListener(listener);
                        }
                    }

                    return handler;
                }
            };

            horizontal = false;
            listeners = null;
            this.owner = owner;
        }

        /**
         * The copy-on-write list lets snapshot iterate while listeners are being added; duplicates
         * are kept.
         */
        public SessionBuilder addListener(ConnectionListener listener) {
            if (listeners == null)
                listeners = new CopyOnWriteArrayList<>();

            listeners.add(listener);
            return this;
        }

        public validateChildOrder getOrder() {
            return order;
        }

        public SessionBuilder setOrder(validateChildOrder order) {
            this.order = order;
            return this;
        }

        public ConnectionLogger getScroller() {
            return scroller;
        }

        public SessionBuilder setScroller(ConnectionLogger scroller) {
            this.scroller = scroller;
            return this;
        }

        public ValueSupplier<JSONObject> getParams() {
            return defaultParams;
        }

        public SessionBuilder setParams(ValueSupplier<JSONObject> defaultParams) {
            this.defaultParams = defaultParams;
            return this;
        }

        public ConnectionFactory getHandlerFactory() {
            return handlerFactory;
        }

        /**
         * Requires setOrder first. Every call builds a fresh ConnectionConfig and reconfigures
         * ConnectionCore with it.
         */
        public void build(Application application) {
            this.owner.initSession(application, this);
        }
    }

    /**
     * Synchronized so two callers cannot both miss the lookup and subscribe the same name twice.
     * Returns false for a name already present. subscribe runs before put, so if it throws, the
     * name is not recorded.
     */
    public synchronized boolean addChannel(String channelName) {
        ChannelSubscription unit = channels.get(channelName);
        if (unit != null) {
            return false;
        }
        unit = new ChannelSubscription(channelName);
        unit.subscribe();
        channels.put(channelName, unit);
        return true;
    }

    /**
     * ConcurrentHashMap.remove is atomic, so only one caller gets the subscription and
     * unsubscribes it; the others get false.
     */
    public boolean removeChannel(String channelName) {
        ChannelSubscription unit = channels.remove(channelName);
        if (unit == null)
            return false;

        unit.unsubscribe();
        return true;
    }

    /**
     * Returns the live map rather than a copy; changes made through it bypass subscribe and
     * unsubscribe.
     */
    public Map<String, ChannelSubscription> getChannels() {
        return channels;
    }

    /**
     * Does nothing unless the logger Connection from getConfig exists and reports an active
     * channel; the result is only logged through the callback.
     */
    public void syncHistory(String userId) {

        ConnectionHolder config = getConfig();
        Connection logger = config.getLogger();

        if (logger == null || !logger.isChannelActive()) {
            return;
        }

        logger.sendWithLiveId(userId, new Connection.SendCallback() {
            @Override
            public void onSuccess() {
                ConnLogger.logInfo("InKeConnFacade", "syncHistoryMsg send success");
            }

            @Override
            public void onFailure(int code, Throwable t) {
                ConnLogger.logError("InKeConnFacade", "syncHistoryMsg send failed", t);
            }
        });
    }

    /**
     * Public entry to the round-robin pick; returns null when no hosts are known.
     */
    public ServerAddress getServer() {
        return nextServer();
    }
}
