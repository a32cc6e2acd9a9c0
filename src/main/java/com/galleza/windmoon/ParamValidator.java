/*
 * Checks a request's parameter map against annotated fields before an API call, throwing
 * IllegalArgumentException naming the API and the parameter when a required or bound value is
 * null.
 */
package com.galleza.windmoon;

import com.quavatro.ingkee.network.http.When;

import java.lang.reflect.Field;
import java.util.Map;

public class ParamValidator {
    public static void validateParams(String apiName, Map<String, Field> fieldList, Map<String, Object> params) {
        MethodTracer.enter(69968);
        // A null field map or null params skips all checks.
        if (fieldList != null && params != null) {
            for (Map.Entry<String, Field> entry : fieldList.entrySet()) {
                URLBuilder.FieldParam fieldParam = entry.getValue().getAnnotation(URLBuilder.FieldParam.class);
                // Fields without a FieldParam annotation are not validated.
                if (fieldParam == null) {
                    continue;
                }
                // For a non-BIND condition with no keys, only ALWAYS demands a non-null value, and
                // other conditions accept null.
                if (fieldParam.condition() != When.BIND && fieldParam.keys().length <= 0) {
                    if (fieldParam.condition() == When.ALWAYS && (params.get(entry.getKey()) == null)) {
                        String loseParam = entry.getKey();
                        IllegalArgumentException e = new IllegalArgumentException("接口" + apiName + "的参数" + loseParam + "不能为Null");
                        MethodTracer.exit(69968);
                        throw e;
                    }
                    continue;
                }
                // Example: field b with keys {a} and params {a:1} throws for b, while params {}
                // passes because no bound key is present.
                if (params.get(entry.getKey()) == null) {
                    // A missing parameter is an error only when one of its bound keys is present
                    for (String bindingKey : fieldParam.keys()) {
                        if (params.get(bindingKey) == null) {
                            continue;
                        }
                        String loseParam = entry.getKey();
                        String paramName = entry.getKey();
                        IllegalArgumentException e = new IllegalArgumentException("接口" + apiName + "的参数" + loseParam + "与" + bindingKey + "绑定," + paramName + "不能为Null");
                        MethodTracer.exit(69968);
                        throw e;
                    }
                }
            }
        }
        MethodTracer.exit(69968);
    }
}
