// Stand-in for com.webank.normal.thread.ThreadOperate of the WeBank face-verification SDK (not served here).
package com.webank.normal.thread;

public class ThreadOperate {
}
