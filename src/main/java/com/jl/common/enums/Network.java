/*
 * String labels for network connection types, plus a source-retention marker annotation for
 * parameters, fields and methods that carry one. EventFiled stores one label per event and uses
 * UNKNOWN when it has no Context.
 */
package com.jl.common.enums;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 网络类型定义
 * <p>标记网络类型，当前有 2g，3g，4g，5g，wifi 以及未知（UNKNOWN）几种，定义如下</p>
 */
public interface Network {

    String MOBILE_2G = "2G";
    String MOBILE_3G = "3G";
    String MOBILE_4G = "4G";
    String MOBILE_5G = "5G";
    String WIFI = "wifi";
    String UNKNOWN = "unknown";

    @Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
    @Retention(RetentionPolicy.SOURCE)
    @interface NetworkType { }
}
