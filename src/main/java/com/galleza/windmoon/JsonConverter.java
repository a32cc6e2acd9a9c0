package com.galleza.windmoon;

import java.lang.reflect.Type;

/**
 * <p>
 * JSON序列化和反序列化接口。
 *
 */

public interface JsonConverter {

    /**
     * 从字符串化的JSON转换为对象
     *
     * @param jsonString 字符串化的JSON
     * @param type 对象类型的Type
     * @param <T> 对象类型
     * @return 泛型对象
     */
    <T> T fromJson(String jsonString, Type type);

    /**
     * 从对象转换为字符串化的JSON
     *
     * @param <T> 对象类型
     * @return 字符串化的JSON
     */
    <T> String toJson(T t);

}
