// Stand-in for com.amap.api.services.a. cf, the AMap SDK's obfuscated table annotation (not served here): a() is
// the table of the annotated class; b() true takes the columns from its superclass's fields.
package com.amap.api.services.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface cf {
    String a();

    boolean b() default false;
}
