// Stand-in for an obfuscated internal of Huawei HiAnalytics (com.huawei.hianalytics.f.b.a; the SDK
// is not served here): the value type that the first-commit analytics policy hands out as its
// serial. Nothing is held.
package com.huawei.hianalytics.f.b;

public class a_2 {
}
