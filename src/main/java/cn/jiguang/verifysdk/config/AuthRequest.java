// Stand-in for the request object (AuthRequest) of the JVerification SDK (cn.jiguang.sdk:jverification,
// not served here) that the SDK's partial copy fills: one pre-login, login or verify call with its
// session report; it finishes once.
package cn.jiguang.verifysdk.config;

import android.content.Context;

import cn.jiguang.verifysdk.test.ReportHelper;

public class AuthRequest {

    public enum RequestType { GetToken, PreLogin, LoginAuth }

    public final Context context;
    public final AuthSession session;
    public final long timeout;
    public Configs configs;
    public boolean configFromRemote;
    public volatile boolean done;
    public int code;
    public String message;
    public String appId;
    public String mobile;
    public String operator;
    public String token;
    public String gwAuth;

    public AuthRequest(Context context, RequestType type, long timeout) {
        this.context = context;
        this.timeout = timeout;
        this.session = new AuthSession(type, 0, System.currentTimeMillis(), 0);
        session.markStart();
    }

    public void setCode(int code) {
        this.code = code;
    }

    /** A step of the call (2005: the carrier answered). */
    public void progress(int step) {
        ReportHelper.record(step, "progress", session.channel);
    }

    /** The first result wins; later ones are dropped. Ends the session. */
    public synchronized void finish(int code) {
        if (done) return;
        done = true;
        this.code = code;
        session.code = code;
        session.message = message;
        session.markEnd();
    }
}
