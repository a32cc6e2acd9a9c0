/*
 * Concrete builder configured through chained setters that must be called before parse, because
 * the base class reads the atom params, atom headers and https common params during parsing. After
 * a successful parse it derives the cache key as an MD5 hash of the string UrlSigner builds from
 * the URL, common params and business params. parseUrlInterceptor returns null here, so a parse
 * succeeds only when the annotation, request info or a requestUrl param supplies the URL.
 */
package com.quavatro.ingkee.network.builder;

import com.galleza.windmoon.HashUtil;
import com.galleza.windmoon.MethodTrace;
import com.galleza.windmoon.UrlSigner;

import java.util.LinkedHashMap;
import java.util.Map;

public class DefaultURLBuilder extends AbstractURLBuilder {

    private Map<String,String> mHttpsCommonParams;
    private LinkedHashMap<String,String> mAtomHeaderMap;
    private Map<String, String> mAtomParamsMap;
    /**
     * Request type defaults to 0 until setRequestType is called.
     */
    private byte mRequestType = 0;

    public void setHttpsCommonParams(Map<String,String> httpsCommonParams){
        this.mHttpsCommonParams = httpsCommonParams;
    }

    public DefaultURLBuilder setCacheKey(String cacheKey) {
        // A value set here is replaced by parseAfter on a successful parse; it stays only if
        // parsing fails or never runs.
        this.cacheKey = cacheKey;
        return this;
    }

    public DefaultURLBuilder setAtomParamsMap(Map<String, String> atomParamsMap){
        mAtomParamsMap = atomParamsMap;
        return this;
    }

    public DefaultURLBuilder setAtomHeaderMap(LinkedHashMap<String,String> atomHeaderMap){
        mAtomHeaderMap = atomHeaderMap;
        return this;
    }

    public DefaultURLBuilder setRequestType(byte type){
        mRequestType = type;
        return this;
    }

    @Override
    protected Map<String, String> getAtomParamsMap(){
        return mAtomParamsMap;
    }

    @Override
    protected LinkedHashMap<String,String> getAtomHeaderMap(String url){
        // The url argument is ignored, so the same header map is used for every URL.
        return mAtomHeaderMap;
    }

    @Override
    public String urlEncryption(String url) {
        return url;
    }


    private String cacheKey;

    @Override
    protected void parseAfter() {
        MethodTrace.begin(64436);
        /**
         * ==========================================================================================
         * 生成缓存key
         * ==========================================================================================
         * cacheKey=md5(url + commonParams + paramsMap)
         */
        parseCacheKey();
        MethodTrace.end(64436);
    }

    @Override
    public String getCacheKey() {
        return cacheKey;
    }

    public void parseCacheKey() {
        MethodTrace.begin(64438);
        // Common params are passed before business params, and the hash is taken over the combined
        // string.
        cacheKey = parseCacheKey(url, commonParamsMap, paramsMap);
        MethodTrace.end(64438);
    }


    private String parseCacheKey(String url, Map... paramsArgs) {
        MethodTrace.begin(64439);
        String allUrl = UrlSigner.newInstance().buildUrl(url, paramsArgs);
        String key = HashUtil.md5Of(allUrl);
        MethodTrace.end(64439);
        return key;
    }

    @Override
    public byte getReqType(){
        return mRequestType;
    }

    @Override
    public Map<String,String> getHttpsCommonParams(){
        return mHttpsCommonParams;
    }

    @Override
    public String parseUrlInterceptor(String url){
        // Returning null makes the blank-URL check in parse fail when no other URL source is
        // given.
        return null;
    }
}
