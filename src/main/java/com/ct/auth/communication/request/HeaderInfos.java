/*
 * Builds the headerInfos part of a request. It keeps identity fields, a request code set by each
 * request subclass and a timestamp that is stamped when first needed. It turns each declared field
 * into a JSON string entry by calling that field's getter through reflection. Fields whose getter
 * returns null, such as token by default, are left out of the JSON.
 */
package com.ct.auth.communication.request;

import com.ct.auth.accesscode.CommonUtils;
import com.galleza.windmoon.TraceClassLoader;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class HeaderInfos {

    public String token = null;
    /**
     *  商铺Id
     */
    public String shopId = null;
    /**
     *  来源id
     */
    public String source = "YOUR_SOURCE_ID";
    /**
     *  来源密码
     */
    public String sourcePassword = "YOUR_SOURCE_PASSWORD";
    public String userLoginName = "";
    public String code;
    /**
     *  时间戳, yyyyMMddHHmmss
     */
    public String timestamp;

    /**
     *  #7.8.0#
     */
    public String clientType = "#7.8.0#";

    public HeaderInfos() {
        TraceClassLoader.enterMethod(50136);
        this.shopId = "20002";
        TraceClassLoader.exitMethod(50136);
    }

    public String getClientType() {
        return clientType;
    }

    public String getCode() {
        return code;
    }

    public String getShopId() {
        return shopId;
    }

    public String getSource() {
        return source;
    }

    public String getSourcePassword() {
        return sourcePassword;
    }

    public String getTimestamp() {
        TraceClassLoader.enterMethod(50140);
        // The timestamp is made once, by the first call to this method or to toJsonObject, and
        // then reused, so serializing the same object twice sends the same time.
        if (CommonUtils.isEmptyOrNull(this.timestamp)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            this.timestamp = sdf.format(new Date());
        }
        String str = this.timestamp;
        TraceClassLoader.exitMethod(50140);
        return str;
    }

    public String getToken() {
        return token;
    }

    public String getUserLoginName() {
        return userLoginName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public JSONObject toJsonObject() {
        TraceClassLoader.enterMethod(50141);
        JSONObject headerInfosJo = new JSONObject();
        // Stamping here, before the reflection loop, means getTimestamp below returns the stored
        // value instead of making a new one.
        if (CommonUtils.isEmptyOrNull(timestamp)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            this.timestamp = sdf.format(new Date());
        }
        Field[] fields = HeaderInfos.class.getDeclaredFields();
        Method method;
        try {
            // each field is read through its getter
            for (Field field : fields) {
                // Getter names are built from field names, e.g. shopId maps to getShopId, so each
                // declared field needs a public no-argument getter of that form.
                String firstLetter = field.getName().substring(0, 1).toUpperCase();
                String getter = "get" + firstLetter + field.getName().substring(1);
                // If getMethod or invoke throws for one field, the catch is outside the loop, so
                // the rest of the loop is abandoned and the entries already added are returned.
                method = HeaderInfos.class.getMethod(getter);
                Object value = method.invoke(this);
                if (value != null) {
                    // Values are stored as strings; userLoginName defaults to "" and so is always
                    // present, unlike fields left null.
                    headerInfosJo.put(field.getName(), value.toString());
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        TraceClassLoader.exitMethod(50141);
        return headerInfosJo;

    }

}
