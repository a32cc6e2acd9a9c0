/*
 * Turns a request description into a URL, header map, business params and common params, storing
 * each in a field that the getters below expose. Either parse overload fills these fields: one
 * reads an annotation plus the reflected fields of a param entity, the other takes ready-made
 * request info and a string map. Both resolve the URL first and stop early if it is empty, then
 * strip a trailing "?", merge atom headers, build common params, remove temporary keys and finally
 * call parseAfter. The maps are never cleared here, so a second parse on the same instance adds to
 * what the first left.
 */
package com.quavatro.ingkee.network.builder;

import android.text.TextUtils;
import android.util.Log;

import com.galleza.windmoon.DefaultRetryStrategy;
import com.galleza.windmoon.IdGenerator;
import com.galleza.windmoon.ParamValidator;
import com.galleza.windmoon.RetryStrategy;
import com.galleza.windmoon.StringUtils;
import com.galleza.windmoon.Triple;
import com.galleza.windmoon.URLBuilder;
import com.quavatro.ingkee.network.http.param.IParamEntity;
import com.quavatro.ingkee.network.http.param.ParamEntityInternal;
import com.quavatro.ingkee.network.http.priority.Priority;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * ================================================
 * Buidler模式处理Url
 * <p>
 * ================================================
 */
public abstract class AbstractURLBuilder implements URLBuilder {

    /**
     * CUSTOM_URL, HEADER_MAP and BUILDER name paramsMap entries that carry control data rather
     * than request params; removeTempParams strips them before the map is exposed.
     */
    private final String CUSTOM_URL = "requestUrl";         //自定义地址字符串关键字
    private final String HEADER_MAP = "headerMap";          //自定义请求头关键字
    private final String BUILDER = "builder";
    private final String CODE = "code";
    public String url;
    protected boolean isRetry;                              //是否开启重连
    protected boolean isParseSuccess;                       //解析成功
    private Priority priority;
    private RetryStrategy mRetryStrategy;
    /**
     * Insertion order is kept: atom headers go in first, then any headerMap from params; a later
     * put with the same key replaces the value but keeps the original position.
     */
    protected LinkedHashMap headerMap = new LinkedHashMap();                        //请求头
    public Map<String, Object> paramsMap = new HashMap<>();          //业务参数
    public Map<String, Object> commonParamsMap = new HashMap<>();    //公共参数
    protected long cacheTimeout;

    public AbstractURLBuilder() {
        // Set once here, so getRetryStrategy returns the same DefaultRetryStrategy unless a
        // subclass replaces it.
        mRetryStrategy = new DefaultRetryStrategy();
    }

    @Override
    public void parse(URLBuilder.ClassParam annotation, Map<String, Field> entityMap, IParamEntity paramEntity) {
        // Retry, timeout and priority are copied before the URL is checked, so they are set even
        // when the parse fails.
        isRetry = annotation.retry();
        cacheTimeout = annotation.timeoutMillis();
        priority = annotation.priority();
        // Params are read first because the URL itself may come from a requestUrl field of the
        // entity.
        parseParams(entityMap, paramEntity, paramsMap);

        /**
         * ==========================================================================================
         * 解析URL保存到url变量
         * ==========================================================================================
         * @see 如果paramsMap中有 requestUrl, 使用requestUrl指定的地址，并从paramsMap中移除
         * @see 否则如果注解中cacheKey不为"", 使用cacheKey指定的地址
         * @see 否则使用parseUrlInterceptor()方法得到的地址
         */
        if (paramsMap.get(CUSTOM_URL) != null) {
            url = (String) paramsMap.get(CUSTOM_URL);
            paramsMap.remove(CUSTOM_URL);
        } else if (!TextUtils.isEmpty(annotation.cacheKey())) {
            url = annotation.cacheKey();
        } else {
            url = parseUrlInterceptor(annotation.urlKey());
        }
        // On a blank URL, headers, common params, validation and parseAfter are all skipped. This
        // overload uses isBlank, so a whitespace-only URL fails here but passes the isEmpty check
        // in the other overload.
        if (StringUtils.isBlank(url)) {
            isParseSuccess = false;
            return;
        } else {
            isParseSuccess = true;
        }
        if (url.endsWith("?") && url.length() > 2) url = url.substring(0, url.length() - 1);

        LinkedHashMap<String,String> atomHeaderMap = getAtomHeaderMap(this.url);
        if (atomHeaderMap != null){
            headerMap.putAll(atomHeaderMap);
        }

        // Only a LinkedHashMap is merged; any other type is logged and ignored, and the key is
        // still removed later by removeTempParams.
        if (paramsMap.get(HEADER_MAP) != null) {
            if (paramsMap.get(HEADER_MAP) instanceof LinkedHashMap) {
                headerMap.putAll((LinkedHashMap) paramsMap.get(HEADER_MAP));
            } else {
                Log.e("IKNetwork", "paramsMap headerMap must be Map,使用UpLoadFileParamEntity.class");
            }
        }

        parseCommonParams(this.url, commonParamsMap);

        /**
         * ==========================================================================================
         * 过滤参数map
         * ==========================================================================================
         */
        ParamValidator.validateParams(this.url, entityMap, paramsMap);

        /**
         * ==========================================================================================
         * 移除paramsMap中的临时参数
         * ==========================================================================================
         */
        removeTempParams();
        // Called last so the subclass sees the final url, paramsMap and commonParamsMap.
        parseAfter();
    }

    @Override
    public void parse(ParamEntityInternal.ParamInfo annotation, Map<String, String> paramsMap) {
        // Unlike the annotation overload, this path does no reflection, no requestUrl or headerMap
        // handling and no validation.
        isRetry = annotation.isRetry;
        cacheTimeout = annotation.cacheTimeout;
        priority = annotation.priority;
        this.paramsMap.putAll(paramsMap);

        if (!TextUtils.isEmpty(annotation.url)) {
            url = annotation.url;
       }else{
            // With no URL in the info, an empty key is passed to parseUrlInterceptor.
            url = parseUrlInterceptor("");
        }

        if (TextUtils.isEmpty(url)) {
            isParseSuccess = false;
            return;
        } else {
            isParseSuccess = true;
        }

        if (url.endsWith("?") && url.length() > 2) url = url.substring(0, url.length() - 1);
        LinkedHashMap<String,String> atomHeaderMap = getAtomHeaderMap(this.url);
        if (atomHeaderMap != null){
            headerMap.putAll(atomHeaderMap);
        }

        parseCommonParams(this.url, commonParamsMap);


        removeTempParams();
        parseAfter();

    }

    /**
     * 获取参数列表
     *
     * @param entityMap   该类所有字段名与字段对象构成的Map
     * @param paramEntity 该类所有字段 与 值的实例
     * @param paramsMap   该类所有字段 与 非空字段的值
     */
    protected void parseParams(Map<String, Field> entityMap, IParamEntity paramEntity, Map<String, Object> paramsMap) {
        // A null entityMap leaves paramsMap untouched, so only a URL from the annotation or
        // parseUrlInterceptor can make the parse succeed.
        if (entityMap == null) return;

        try {
            for (Map.Entry<String, Field> entry : entityMap.entrySet()) {
                // If reading a field throws IllegalAccessException the loop stops there; entries
                // already copied stay in the map. Null values are skipped, so unset fields are not
                // sent.
                Object value = entry.getValue().get(paramEntity);
                //参数过滤
               if (value == null) continue;
                paramsMap.put(entry.getKey(), value);
                Log.d("IKNetwork", "parse: entityMap.put" + entry.getKey() + "/value:" + value);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        Log.d("IKNetwork", "parse: paramsMap.toString" + paramsMap.toString());
    }

    /**
     * 请求参数
     */
    private void parseCommonParams(String url, Map<String, Object> commonParamsMap) {
        // Https common params are added after atom params, so they win when both hold the same
        // key.
        if (commonParamsMap != null) {
            Map<String, String> atomParamsMap = getAtomParamsMap();
            if (atomParamsMap != null) {
                commonParamsMap.putAll(atomParamsMap);
            }
            Map<String, String> httpsCommonParamsMap = getHttpsCommonParams();
            if(httpsCommonParamsMap != null){
                commonParamsMap.putAll(httpsCommonParamsMap);
            }
        }
        //code参数
        addTimestampParam(commonParamsMap);
        //添加xid参数
        addXidParam(url, commonParamsMap);
        //增加sign_from参数
        addSignFrom(url, commonParamsMap);
    }

    /**
     * 移除参数表中非法的字段
     */
    private void removeTempParams() {
        // Only non-null entries are removed; a key mapped to null stays in the map.
        if (paramsMap.get(CUSTOM_URL) != null) paramsMap.remove(CUSTOM_URL);
        if (paramsMap.get(HEADER_MAP) != null) paramsMap.remove(HEADER_MAP);
        if (paramsMap.get(BUILDER) != null) paramsMap.remove(BUILDER);
    }

    private void addTimestampParam(Map<String, Object> param) {
        if (param == null) {
            return;
        }
        // The key is "code" followed by a random number (for example "code123456"), with the
        // current time in milliseconds as its value. A fresh key is drawn on each call, so
        // repeated parses add further code entries to the same map.
        String key = CODE + Math.abs(new Random().nextInt());
        //键已存在时不覆盖
        if (param.containsKey(key)) {
            return;
        }
        param.put(key, String.valueOf(System.currentTimeMillis()));
    }

    private void addXidParam(String url, Map<String, Object> paramsMap) {
        if (TextUtils.isEmpty(url) || paramsMap == null) {
            return;
        }
        // An id is drawn even when an xid is already present; an existing xid is never
        // overwritten.
        int id = IdGenerator.nextId();
        if (!paramsMap.containsKey("xid")) {
            paramsMap.put("xid", id);
        }
    }

    private void addSignFrom(String url, Map<String, Object> paramsMap) {
        if (TextUtils.isEmpty(url) || paramsMap == null) {
            return;
        }
        // A caller-supplied sign_from is kept; otherwise "android" is set.
        if (!paramsMap.containsKey("sign_from")) {
            paramsMap.put("sign_from", "android");
        }
    }

    // =============================================================================================
    // IURLBuilder override methods
    // =============================================================================================

    @Override
    public boolean isReTry() {
        return isRetry;
    }

    @Override
    public RetryStrategy getRetryStrategy() {
        return mRetryStrategy;
    }

    @Override
    public boolean isParseSuccess() {
        return isParseSuccess;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    public String getRSAPublicKey() {
        // No key at this level; a subclass must override this to supply one.
        return null;
    }


    @Override
    public Triple<String, String, String> getSecretInfo(){
        return null;
    }

    @Override
    public Map<String, Object> getCommonParams() {
        // Returns the live map, not a copy, so changes made by callers affect this builder.
        return commonParamsMap;
    }

    @Override
    public LinkedHashMap<String, String> getHeaderMap() {
        return headerMap;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, Object> getParams() {
        return paramsMap;
    }

    @Override
    public long getCacheTimeout() {
        return cacheTimeout;
    }


    //获取原子参数
    protected abstract Map<String, String> getAtomParamsMap();

    //获取原子请求头
    protected abstract LinkedHashMap<String,String> getAtomHeaderMap(String url);

    //获取默认URL
    public abstract String parseUrlInterceptor(String urlKey);

    //解析URL后的回调
    protected abstract void parseAfter();

}
