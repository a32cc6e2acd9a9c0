package com.galleza.windmoon;

/**
 * The device, SIM and network identifiers that {@link DeviceInfoCollector} reads on start and
 * merges from its builder.
 */
public class DeviceInfo {
    public String aid;
    public String model;
    public String imsi;
    public String imei;
    public String icc;
    public String osVersion;
    public String devName;
    public String connType;
    public String ssid;
    public String mtxId;
    public String locale;
    public String clientVersion;
    public String channelCode;
    public String[] wifiInfo;
    public String networkOperator;
    public String simImsi;
    public String wifiMac;
    public String deviceImei;
    public String androidId;
    public String deviceModel;
    public String simIccid;
    public String wifiSsid;
    public String productName;
    public String osVersionName;
}
