// Stand-in for the carrier answer (AuthResponse) of the JVerification SDK (cn.jiguang.sdk:jverification,
// not served here) that the SDK's partial copy caches and reports.
package cn.jiguang.verifysdk.config;

import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each setter writes only the fields its carrier path supplies. Fields it leaves out keep earlier
 * values or stay null.
 */
public class AuthResponse {
    /** When the answer came, for the pre-login cache's expiry. */
    public final long time = SystemClock.elapsedRealtime();
    /**
     * Set by the constructor, applyResult and setResult. Both CM setters leave it unchanged.
     */
    public String operator;
    /**
     * No method here sets it. When it is non-null, toJSONObject and toSummary use it instead of
     * authOperator or operator.
     */
    public String supplier;
    public String authOperator;
    public int resultCode;
    public String resultMsg;
    public String token;
    public String mobile;
    public String gwAuth;
    public String extra;

    public AuthResponse(String operator) {
        this.operator = operator;
    }

    /** CT pre-login. */
    public void applyResult(String operator, int code, String msg, String token, String mobile, String extra, String gwAuth) {
        this.operator = operator;
        this.resultCode = code;
        this.resultMsg = msg;
        this.token = token;
        this.mobile = mobile;
        this.extra = extra;
        this.gwAuth = gwAuth;
    }

    /** CU pre-login. */
    public void setResultWithMobile(String operator, int code, String msg, String token, String mobile, String extra) {
        // Passes null for gwAuth, so a CU pre-login clears any gwAuth stored before.
        applyResult(operator, code, msg, token, mobile, extra, null);
    }

    /** CM pre-login. */
    public void setCmMobileResult(int code, String msg, String mobile) {
        // Operator and token are left as they were.
        this.resultCode = code;
        this.resultMsg = msg;
        this.mobile = mobile;
    }

    /** CM login. */
    public void setCmResult(int code, String token, String authOperator, String msg, String authType) {
        // The authType argument is kept in extra.
        this.resultCode = code;
        this.token = token;
        this.authOperator = authOperator;
        this.resultMsg = msg;
        this.extra = authType;
    }

    /** CU login. */
    public void setResult(String operator, int code, String msg, String token, String extra) {
        this.operator = operator;
        this.resultCode = code;
        this.resultMsg = msg;
        this.token = token;
        this.extra = extra;
    }

    /**
     * Android's JSONObject.put drops a key whose value is null. A null operator, message or
     * channel (supplier and authOperator both null) is therefore left out.
     */
    public JSONObject toJSONObject(int index) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("index", index);
        json.put("operator", operator);
        json.put("channel", supplier != null ? supplier : authOperator);
        json.put("code", resultCode);
        json.put("message", resultMsg);
        return json;
    }

    /**
     * With supplier null, operator "CU" and resultCode 0, this gives "CU:0;". With supplier and
     * operator both null, it gives "null:0;".
     */
    public String toSummary() {
        return (supplier != null ? supplier : operator) + ":" + resultCode + ";";
    }
}
