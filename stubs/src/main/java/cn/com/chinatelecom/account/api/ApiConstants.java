// Stand-in for the renamed cn.com.chinatelecom.account.api.ApiConstants of China Telecom's account SDK (cn.com.chinatelecom.account.api, not served here):
// the network type of the primary number-fetch endpoint.
package cn.com.chinatelecom.account.api;

public class ApiConstants {
    public static final int PRIMARY_TYPE = 0;
}
