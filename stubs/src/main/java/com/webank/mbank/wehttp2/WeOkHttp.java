// Stand-in for com.webank.mbank.wehttp2.WeOkHttp of the WeBank cloud face-verification SDK (its HTTP client, wehttp2) (not served here): the SDK's HTTP client; nothing is
// sent here.
package com.webank.mbank.wehttp2;

public class WeOkHttp {
}
