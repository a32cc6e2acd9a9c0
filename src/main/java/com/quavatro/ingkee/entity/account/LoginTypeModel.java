/*
 * Records how and as whom the user signed in. The login type and phone are fixed at construction,
 * while uid, gender, name and portrait are filled in afterwards. A private identity check
 * (positive uid, non-empty name, non-negative gender) is combined with the login type to classify
 * the record. It counts as phone-validated for the phone type with a non-empty phone, as
 * third-party-validated for the qq or wx types, and as invalidated when neither holds. equals and
 * hashCode cover all six fields. Each method pairs MethodTrace.enter and exit with the same id on
 * every return path.
 */
package com.quavatro.ingkee.entity.account;

import android.text.TextUtils;

import com.galleza.windmoon.MethodTrace;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;
import java.util.Objects;

public class LoginTypeModel implements Serializable, ProguardKeep {
    private static final long serialVersionUID = 1L;
    public final String loginType;
    public final String loginPhone;
    public int loginUid = 0;
    public int loginGender = -1;
    public String loginName = "";
    public String loginPortrait = "";

    /**
     * Either argument may be null; the validation methods then report the record as not validated,
     * because the type or phone comparisons fail.
     */
    public LoginTypeModel(String loginType, String loginPhone) {
        this.loginType = loginType;
        this.loginPhone = loginPhone;
    }

    @Override
    public int hashCode() {
        MethodTrace.enter(102827);
        // The hash includes the mutable fields, so it changes whenever uid, gender, name or
        // portrait is reassigned.
        int hash = Objects.hash(loginType, loginPhone, loginUid, loginGender, loginName, loginPortrait);
        MethodTrace.exit(102827);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        MethodTrace.enter(102828);
        if (!(obj instanceof LoginTypeModel)) {
            MethodTrace.exit(102828);
            return false;
        }
        LoginTypeModel oModel = (LoginTypeModel)obj;
        // Compares the same six fields that hashCode hashes, keeping the two consistent. The int
        // fields are autoboxed here, which is equivalent to comparing them with ==.
        boolean equals = Objects.equals(this.loginType, oModel.loginType) &&
                Objects.equals(this.loginUid, oModel.loginUid) &&
                Objects.equals(this.loginGender, oModel.loginGender) &&
                Objects.equals(this.loginName, oModel.loginName) &&
                Objects.equals(this.loginPortrait, oModel.loginPortrait) &&
                Objects.equals(this.loginPhone, oModel.loginPhone);
        MethodTrace.exit(102828);
        return equals;
    }

    private boolean isUserValidated() {
        MethodTrace.enter(102829);
        // The defaults fail this check: loginUid 0 and loginGender -1 both reject it. For example,
        // uid 12 with name "a" and gender 0 passes.
        boolean valid = loginUid > 0 && !TextUtils.isEmpty(loginName) && loginGender >= 0;
        MethodTrace.exit(102829);
        return valid;
    }

    public boolean isPhoneValidated() {
        MethodTrace.enter(102830);
        // Requires the exact type string "login_type_phone". A QQ or WeChat record with a phone
        // number set still returns false.
        boolean phoneVerify = isUserValidated() && "login_type_phone".equals(loginType)
                && !TextUtils.isEmpty(loginPhone);
        MethodTrace.exit(102830);
        return phoneVerify;
    }

    public boolean is3rdValidated() {
        MethodTrace.enter(102831);
        // The phone number is not checked here, only the user fields and one of the two
        // third-party type strings.
        boolean thirdVerify = isUserValidated() && ("login_type_qq".equals(loginType) || "login_type_wx".equals(loginType));
        MethodTrace.exit(102831);
        return thirdVerify;
    }

    public boolean isInvalidated() {
        MethodTrace.enter(102832);
        // Example: uid 12, name "a", gender 0 and type "login_type_wx" gives is3rdValidated true,
        // so the result is false. With the default gender of -1, both checks fail and the result
        // is true.
        boolean result = !is3rdValidated() && !isPhoneValidated();
        MethodTrace.exit(102832);
        return result;
    }

    @Override
    public String toString() {
        MethodTrace.enter(102833);
        final StringBuilder sb = new StringBuilder("LoginTypeModel{");
        sb.append("loginType='")
                .append(loginType)
                .append('\'');
        sb.append(", loginPhone='")
                .append(loginPhone)
                .append('\'');
        sb.append(", loginUid=")
                .append(loginUid);
        sb.append(", loginGender=")
                .append(loginGender);
        sb.append(", loginName='")
                .append(loginName)
                .append('\'');
        sb.append(", loginPortrait='")
                .append(loginPortrait)
                .append('\'');
        sb.append('}');
        MethodTrace.exit(102833);
        return sb.toString();
    }
}
