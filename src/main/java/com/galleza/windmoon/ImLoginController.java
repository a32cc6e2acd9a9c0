/*
 * Runs the IM login handshake over a Connection, acting as one of its listeners. login sends the
 * login request with the configured extra JSON and arms a timeout; if no reply cancels it, the
 * timeout dispatches a TimeoutEvent as a user event. A login reply cancels that timeout and resets
 * the backoff. A reply that passes ConnUtils.matchesKey marks the session logged in and stores its
 * gid; any other reply schedules another login through the backoff. A CODE_116 result on any other
 * packet makes the next login carry is_reload.
 */
package com.galleza.windmoon;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ImLoginController implements ConnectionListener {

    private final Connection connection;
    /**
     * Reset on every login reply and on shutdown, so backoff state never carries over into a new
     * round of attempts.
     */
    private final RetryBackoff retryTimer = new RetryBackoff(400, 1.5f, 2000);
    private final TimeoutTask loginTimeout = new TimeoutTask(
            ConnConfig.getExecutor(),
            ConnConfig.getWriteTimeout(),
            TimeUnit.MILLISECONDS);

    /**
     * Set only after a reply that passes the key check; cleared when the channel goes inactive or
     * the connection shuts down.
     */
    private volatile boolean loggedIn;
    private volatile long loginStartTime = ConnUtils.now();
    private volatile boolean reloginRequested = false;
    private volatile boolean ignoreResponse = false;

    public ImLoginController(Connection connection) {
        Trace.enter(41414);
        this.connection = connection;
        Trace.exit(41414);
    }

    public void login() {
        Trace.enter(41415);
        ignoreResponse = false;
        // Start of the round trip whose elapsed time the LoginResultEvent reports.
        loginStartTime = ConnUtils.now();
        JSONObject extraJson = ConnConfig.getExtraJson();

        // Add is_reload when reLogin
        if (reloginRequested) {
            addReloadFlag(extraJson);
            // Cleared at once, so later retries without a new CODE_116 log in without is_reload.
            reloginRequested = false;
        }
        connection.sendRequest(Commands.CMD_LOGIN_RES, extraJson, new Connection.SendCallback() {
            @Override
            public void onSuccess() {
                Trace.enter(41406);
                Logger.logInfo("Login", "login send success");
                Trace.exit(41406);
            }

            @Override
            public void onFailure(int code, Throwable cause) {
                Trace.enter(41405);
                Logger.logError("Login", "login send failed", cause);
                Trace.exit(41405);
            }
        });

        // If no login reply arrives within the write timeout, sendHeartbeat dispatches the
        // TimeoutEvent; handleLoginResponse and onShutdown cancel it first.
        loginTimeout.schedule(() -> sendHeartbeat());
        Trace.exit(41415);
    }

    private void sendHeartbeat() {
        Trace.enter(41430);
        TimeoutEvent event = new TimeoutEvent(1, loginTimeout.getTimeout());
        connection.dispatchUserEvent(event);
        Trace.exit(41430);
    }

    private void addReloadFlag(JSONObject extraJson) {
        Trace.enter(41417);
        try {
            extraJson.put("is_reload", true);
        } catch (JSONException e) {
            // The checked JSONException is rethrown unchecked. Trace.exit runs before the throw so
            // that every Trace.enter stays paired.
            RuntimeException itself = new RuntimeException("impossible", e);
            Trace.exit(41417);
            throw itself;
        }
        Trace.exit(41417);
    }

    @Override
    public void onChannelActive() {
        ConnectionListenerDefaults.logChannelActive(this);
    }

    @Override
    public void onChannelInActive() {
        loggedIn = false;
    }

    @Override
    public void onChannelRead(Packet packet) {
        Trace.enter(41419);
        if (Commands.CMD_LOGIN_RES.equals(packet.cmd)) {
            handleLoginResponse(packet);
            Trace.exit(41419);
            return;
        }
        if (packet.rescode.equals(ResCodes.CODE_116)) {
            reloginRequested = true;
        }
        Trace.exit(41419);
    }

    private void handleLoginResponse(Packet packet) {
        Trace.enter(41422);
        Logger.logInfo("Login", "login response: " + packet);
        // A flagged reply is dropped once and clears the flag, leaving the timeout and the backoff
        // untouched.
        if (ignoreResponse) {
            ignoreResponse = false;
            Trace.exit(41422);
            return;
        }
        retryTimer.reset();
        loginTimeout.cancel();
        if (ConnUtils.matchesKey(packet)) {
            loggedIn = true;
            fetchGid(packet);
        } else {
            Logger.logWarning("Login", "login failed, reLogin");
            scheduleRelogin();
        }
        long now = ConnUtils.now();
        // loginStartTime is volatile and a relogin may reset it, so it is read once for the
        // subtraction.
        long startTime = loginStartTime;

        // Success here follows the result code alone, apart from the matchesKey check above.
        connection.dispatchUserEvent(
                new LoginResultEvent(
                        ResCodes.CODE_ZERO_A.equals(packet.rescode),
                        packet.rescode,
                        now - startTime));
        Trace.exit(41422);
    }

    private void scheduleRelogin() {
        Trace.enter(41423);
        retryTimer.throttle(ConnConfig.getExecutor(), this::login);
        Trace.exit(41423);
    }

    private void fetchGid(Packet packet) {
        Trace.enter(41424);
        ConnUtils.parseAndDispatch(packet.text, this::onLoginResult);
        Trace.exit(41424);
    }

    private void onLoginResult(JSONObject data) {
        Trace.enter(41428);
        // optString yields an empty string when the reply has no gid, and that empty value is
        // still set on the connection.
        String gid = data.optString("gid");
        Logger.logInfo("Login", "login result, gid: " + gid + ", retCode: " + data.optInt("retcode"));
        connection.setGid(gid);
        Trace.exit(41428);
    }

    @Override
    public void onUserEvent(Object msg) {
        ConnectionListenerDefaults.logUserEvent(this, msg);
    }

    @Override
    public void onExceptionCaught(Throwable cause) {
        ConnectionListenerDefaults.logExceptionCaught(this, cause);
    }

    @Override
    public void onShutdown() {
        Trace.enter(41426);
        loggedIn = false;
        retryTimer.reset();
        // Cancelling keeps a pending timeout from dispatching a TimeoutEvent after shutdown.
        loginTimeout.cancel();
        Trace.exit(41426);
    }

    @Override
    public void onConnectStart() {
        ConnectionListenerDefaults.logConnectStart(this);
    }

    @Override
    public void onConnectSuccess(ServerAddress info, long duration) {
        ConnectionListenerDefaults.logConnectSuccess(this, info, duration);
    }

    @Override
    public void onConnectCanceled(ServerAddress info, long duration) {
        ConnectionListenerDefaults.logConnectCanceled(this, info, duration);
    }

    @Override
    public void onConnectFailed(Throwable cause, long duration) {
        ConnectionListenerDefaults.logConnectFailure(this, cause, duration);
    }
}
