/*
 * Holds a request parameter entity with a single bizNo field, annotated for InkeDefaultURLBuilder
 * under the ZMXY_CERTIFICATION_RESULT URL key.
 */
package com.quavatro.ingkee.common.widget.webkit;

import com.galleza.windmoon.HttpAnnotations;
import com.quavatro.ingkee.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;

public class WebkitNetManager {
    @HttpAnnotations.ParamAnnotation(target = InkeDefaultURLBuilder.class, urlKey = "ZMXY_CERTIFICATION_RESULT")
    public static class ReqMainTabParam extends ParamEntity {
        String bizNo;
    }
}
