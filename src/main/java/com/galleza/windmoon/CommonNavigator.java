/*
 * Turns a numeric error code into a message read from the app's string resources, with one shared
 * message for a range of codes and an empty string for any code it does not know.
 */
package com.galleza.windmoon;

import com.quavatro.tenon.login.R;

public class CommonNavigator {

    public static String getErrorMessage(int code) {
        MethodTracer.enter(94478);
        String string;
        // Each listed case matches only its own code, and case order does not matter: 900 comes
        // after 909 here but still matches only 900.
        switch (code) {
            case 18:
                string = AppContext.getString(R.string.play_fail_disk_full);
                break;
            case 41:
                string = AppContext.getString(R.string.request_service_canceled);
                break;
            case 601:
                string = AppContext.getString(R.string.login_name_exist);
                break;
            case 602:
                string = AppContext.getString(R.string.login_name_no_exist);
                break;
            case 603:
                string = AppContext.getString(R.string.account_user_pass_error);
                break;
            case 604:
                string = AppContext.getString(R.string.login_session_timeout);
                break;
            case 902:
                string = AppContext.getString(R.string.account_email_activated);
                break;
            case 903:
                string = AppContext.getString(R.string.account_mobile_need_activation);
                break;
            case 904:
                string = AppContext.getString(R.string.account_need_activation);
                break;
            case 905:
                string = AppContext.getString(R.string.account_mobile_activated);
                break;
            case 906:
                string = AppContext.getString(R.string.account_mobile_used);
                break;
            case 907:
                string = AppContext.getString(R.string.account_captcha_invalid);
                break;
            case 908:
                string = AppContext.getString(R.string.account_eeail_used);
                break;
            case 909:
                string = AppContext.getString(R.string.account_smscode_request_toomuch);
                break;
            case 900:
                string = AppContext.getString(R.string.account_email_need_activation);
                break;
            case 1302:
                string = AppContext.getString(R.string.account_photo_over_max);
                break;
            case 1401:
                string = AppContext.getString(R.string.login_nick_name_exist);
                break;
            case 200101:
                string = AppContext.getString(R.string.modify_chance_runout);
                break;
            default:
                // Codes 19 through 33 inclusive share the network-error message. For example, 25
                // falls in that range, while 18 has its own case above, and 34 or any other
                // unlisted code gives an empty string.
                if (code < 19 || code > 33) {
                    string = "";
                    break;
                } else {
                    string = AppContext.getString(R.string.network_connect_server_error);
                    break;
                }
        }
        // The trace exit runs once after the switch, so every branch, including the empty-string
        // one, passes through it before returning.
        MethodTracer.exit(94478);
        return string;
    }
}
