/*
 * String names of the SDK's events, grouped by topic: lifecycle, account and payment, feed
 * reporting, web views, popups, the floating button and its menu, API calls and permissions.
 * EventFiled keeps the string value, not the constant name, in its event field, so changing a
 * value changes what is recorded for that event.
 */
package com.jl.common.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 事件类型定义
 * <p>当前 SDK 使用事件类型定义</p>
 */
public interface Event {
    String STOLEN = "stolen";
    String TOAST = "toast";
    String POPUP = "popup";

    String UI_ATTACH = "ui_attach";
    String UI_DETACH = "ui_detach";

    String FIRST = "first";
    String INIT = "init";
    String START = "start";
    String RESUME = "resume";
    String ACTIVE = "active";
    String PAUSE = "pause";
    String STOP = "stop";
    String DESTROY = "destroy";

    String LOGIN = "login";
    String PAY = "pay";
    /**
     * Several values are shortened forms of their names, such as reg_suc, feed_pay and
     * flomenu_show; only the value travels with the record.
     */
    String REGISTER_SUCCESS = "reg_suc";
    String LOGOUT = "logout";

    String FEED_LOGIN = "feed_login";
    String FEED_REGISTER = "feed_reg";
    String FEED_PURCHASE = "feed_pay";
    String FEED_ACTIVE = "feed_active";

    String WEB_FAIL = "web_fail";
    String WEB_LOADED = "web_loaded";
    String WEB_CLOSE = "web_close";
    String WEB_POP = "web_pop";

    String POPUP_CLICK = "popup_click";

    String FLOATING_SHOW = "floating_show";
    String FLOATING_CLICK = "floating_click";
    String FLOATING_HIDE = "floating_hide";
    String FLOATING_MOVE = "floating_move";

    String API_SUCCESS = "api_suc";
    String API_FAIL = "api_fail";

    String CREATE = "create";
    String COMPLETE = "complete";

    String PERMISSION_REQUEST = "perm_request";
    String PERMISSION_GRANT = "perm_grant";
    String PERMISSION_DENY = "perm_deny";

    String FLOATING_MENU_SHOW = "flomenu_show";
    String FLOATING_MENU_HIDE = "flomenu_hide";
    String FLOATING_MENU_CLICK = "flomenu_click";

    String ENTER = "enter";

    String API_CALL = "api_call";

    /**
     * Source retention only, so this marks which strings are event names and leaves nothing behind
     * at runtime.
     */
    @Target({ElementType.PARAMETER, ElementType.FIELD})
    @Retention(RetentionPolicy.SOURCE)
    @interface EventAnt { }
}
