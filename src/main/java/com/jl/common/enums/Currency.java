/*
 * Integer currency codes kept as interface constants, plus a source-only marker annotation for
 * parameters and fields that hold one of these codes.
 */
package com.jl.common.enums;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 货币类型
 * <p>货币类型，标记用户货币类型</p>
 */
@Deprecated
public interface Currency {
    int UNSET = 999;
    int CNY = 1;
    int HKD = 2;
    int USD = 3;
    int VND = 4;
    int NTW = 5;

    @Target({ElementType.PARAMETER, ElementType.FIELD})
    @Retention(RetentionPolicy.SOURCE)
    @interface Currencies { }
}
