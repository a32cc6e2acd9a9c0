/*
 * Holds long-connection settings decoded from JSON and converts the host lists on demand.
 * getUaHost and getSaSlotHost pass ip:port strings through transIpList2ServerAddresss, which
 * parses each entry with trans2ServerAddress, drops the failures and shuffles the rest.
 * getSaBackupSlotUrl walks the same slot_saip list but returns the backup URI strings unparsed.
 * The getters read the public fields at call time, so any field change shows up on the next call.
 */
package com.quavatro.ingkee.conn.config;

import android.text.TextUtils;

import com.galleza.windmoon.CollectionUtils;
import com.galleza.windmoon.ServerAddress;
import com.galleza.windmoon.linkHelper;
import com.google.gson.annotations.SerializedName;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.common.plugin.model.BaseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Long-connection configuration parsed by Gson. The getters turn the raw ip:port strings into
 * ServerAddress lists.
 */
public class ConnConfig extends BaseModel implements ProguardKeep {

    @SerializedName("uaip")
    public List<String> uaip;

    @SerializedName("slot_saip")
    public List<ConnConfig.SaHost> slot_saip;
    /**
     * When a timeout key is absent, Gson leaves the int at 0, because only keys present in the
     * JSON are written to fields.
     */
    @SerializedName("uaconnect_timeout")
    public int uaconnect_timeout;
    @SerializedName("saconnect_timeout")
    public int saconnect_timeout;
    @SerializedName("sa_backup_connect_timeout")
    public int sa_backup_connect_timeout;
    @SerializedName("sa_backup_readtimeout")
    public int sa_backup_readtimeout;
    @SerializedName("heartbeat_interval")
    public int heartbeat_interval;
    @SerializedName("handshake_timeout")
    public int handshake_timeout;
    @SerializedName("ua_login_timeout")
    public int ua_login_timeout;
    @SerializedName("subscribe_timeout")
    public int subscribe_timeout;

    /**
     * Maps each slot number to its parsed, shuffled addresses. A slot whose ip list is null, empty
     * or has no valid entry is left out. When two SaHost entries share a slot number, the later
     * one replaces the earlier. A null or empty slot_saip returns the immutable empty map.
     */
    Map<Integer, List<ServerAddress>> getSaSlotHost() {
        linkHelper.enter(546);
        if (CollectionUtils.isNullOrEmpty(slot_saip)) {
            Map<Integer, List<ServerAddress>> integerListMap = Collections.emptyMap();
            linkHelper.exit(546);
            return integerListMap;
        } else {
            HashMap<Integer, List<ServerAddress>> result = new HashMap<>();
            for (SaHost saHost : slot_saip) {
                List<ServerAddress> socketAddrs = transIpList2ServerAddresss(saHost.ip);
                if (!CollectionUtils.isNullOrEmpty(socketAddrs)) {
                    result.put(saHost.slot, socketAddrs);
                }
            }
            linkHelper.exit(546);
            return result;
        }
    }

    /**
     * Walks the slots the same way as getSaSlotHost, but stores each backup_uri list by reference,
     * unparsed and unshuffled. A caller that modifies a returned list therefore also changes that
     * SaHost's field.
     */
    public Map<Integer, List<String>> getSaBackupSlotUrl() {
        linkHelper.enter(549);
        if (CollectionUtils.isNullOrEmpty(slot_saip)) {
            Map<Integer, List<String>> integerListMap = Collections.emptyMap();
            linkHelper.exit(549);
            return integerListMap;
        } else {
            HashMap<Integer, List<String>> result = new HashMap<>();
            for (SaHost saHost : slot_saip) {
                List<String> backUpUrls = saHost.backup_uri;
                if (!CollectionUtils.isNullOrEmpty(backUpUrls)) {
                    result.put(saHost.slot, backUpUrls);
                }
            }
            linkHelper.exit(549);
            return result;
        }
    }

    public List<ServerAddress> getUaHost() {
        linkHelper.enter(550);
		/*null返回空集合*/
        List<ServerAddress> list = transIpList2ServerAddresss(uaip);
        linkHelper.exit(550);
        return list;
    }

    /**
     * Null or empty input returns an immutable empty list. Otherwise the result is a new ArrayList
     * holding only the entries that parsed, shuffled on every call, so two calls can return
     * different orders. Example: ["a:80", "b", "c:x"] yields one address, a on port 80, because b
     * has no port and c's port does not parse.
     */
    private List<ServerAddress> transIpList2ServerAddresss(List<String> ipList) {
        linkHelper.enter(552);
        if (CollectionUtils.isNullOrEmpty(ipList)) {
            linkHelper.exit(552);
            return Collections.emptyList();
        } else {
            ArrayList<ServerAddress> list = new ArrayList<ServerAddress>(ipList.size());
            for (String addr : ipList) {
                ServerAddress remoteSocketAddr = trans2ServerAddress(addr);
                if (remoteSocketAddr != null) {
                    list.add(remoteSocketAddr);
                }
            }
            Collections.shuffle(list);
            linkHelper.exit(552);
            return list;
        }
    }

    /**
     * Splitting on ':' must give exactly two parts, so a bare host or an address with extra colons
     * returns null. The port is not range-checked. An empty host, as in ":80", also returns null.
     * Every return path calls linkHelper.exit with the matching number.
     */
    private static ServerAddress trans2ServerAddress(String addr) {
        linkHelper.enter(553);
        String[] ipPort = addr.split(":");
        if (ipPort.length != 2) {
            linkHelper.exit(553);
            return null;
        } else {
            try {
                int port = Integer.parseInt(ipPort[1]);
                String ip = ipPort[0];
                if (!TextUtils.isEmpty(ip)) {
                    ServerAddress remoteSocketAddr = new ServerAddress(ip, port);
                    linkHelper.exit(553);
                    return remoteSocketAddr;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                linkHelper.exit(553);
                return null;
            }

            linkHelper.exit(553);
            return null;
        }
    }

    @Override
    public String toString() {
        linkHelper.enter(554);
        String s1 = "ConnConfig{uaip=" + uaip + ", slot_saip=" + slot_saip + ", uaconnect_timeout=" + uaconnect_timeout + ", saconnect_timeout=" + saconnect_timeout + ", sa_backup_connect_timeout=" + sa_backup_connect_timeout + ", sa_backup_readtimeout=" + sa_backup_readtimeout + ", heartbeat_interval=" + heartbeat_interval + ", handshake_timeout=" + handshake_timeout + ", ua_login_timeout=" + ua_login_timeout + ", subscribe_timeout=" + subscribe_timeout + '}';
        linkHelper.exit(554);
        return s1;
    }

    /**
     * One slot's entry: its slot number, its ip:port strings for getSaSlotHost and its backup URIs
     * for getSaBackupSlotUrl.
     */
    public static class SaHost implements ProguardKeep {
        @SerializedName("slot")
        public int slot;
        @SerializedName("ip")
        public List<String> ip;

        @SerializedName("backup_uri")
        public List<String> backup_uri;

        @Override
        public String toString() {
            linkHelper.enter(616);
            String s1 = "SaHost{" + "slot=" + slot + ", ip=" + ip + ", backup_uri=" + backup_uri + '}';
            linkHelper.exit(616);
            return s1;
        }
    }
}
