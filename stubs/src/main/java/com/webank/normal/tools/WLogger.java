// Stand-in for com.webank.normal.tools.WLogger of the WeBank face-verification SDK (not served here).
package com.webank.normal.tools;

public class WLogger {
}
