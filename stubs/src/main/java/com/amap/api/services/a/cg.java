// Stand-in for com.amap.api.services.a. cg, the AMap SDK's obfuscated column annotation (not served here): a() is
// the column name, b() its type code (1 short, 2 int, 3 float, 4 double, 5 long, 6 text, 7 blob).
package com.amap.api.services.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface cg {
    String a();

    int b();
}
