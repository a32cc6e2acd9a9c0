/*
 * Holds a connection configuration payload that Gson fills from JSON, using the @SerializedName
 * keys to map JSON fields onto the public fields. toString renders every field into one string
 * between a MethodTracer enter and exit that share the same id.
 */
package com.wellara.conn.adapter.network;

import com.galleza.windmoon.MethodTracer;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class ConnConfigResponse implements Serializable {
    /**
     * Gson reads this from the key "uaconnect_timeout", not "connect_timeout". The login and
     * backup timeouts below are also read under keys that differ from their field names.
     */
    @SerializedName("uaconnect_timeout")
    public int connect_timeout;
    @SerializedName("dm_error")
    public int dm_error;
    @SerializedName("error_msg")
    public String error_msg;
    @SerializedName("handshake_timeout")
    public int handshake_timeout;
    @SerializedName("heartbeat_interval")
    public int heartbeat_interval;
    @SerializedName("single_backup_uri")
    public String[] single_backup_uri;
    @SerializedName("single_ips")
    public ArrayList<String> single_ips;
    @SerializedName("ua_login_timeout")
    public int login_timeout;
    @SerializedName("sa_backup_connect_timeout")
    public int backup_connect_timeout;
    @SerializedName("sa_backup_readtimeout")
    public int backup_read_timeout;
    @SerializedName("subscribe_timeout")
    public int subscribe_timeout;

    public String toString() {
        MethodTracer.enter(88244);
        // The array goes through Arrays.toString, because plain concatenation would print only its
        // identity. The ArrayList prints its elements directly. A null field prints as "null" in
        // both cases.
        String text = "ConnConfigResponse{" +
                "dm_error=" + dm_error +
                ", error_msg='" + error_msg + '\'' +
                ", connect_timeout=" + connect_timeout +
                ", heartbeat_interval=" + heartbeat_interval +
                ", handshake_timeout=" + handshake_timeout +
                ", login_timeout=" + login_timeout +
                ", subscribe_timeout=" + subscribe_timeout +
                ", backup_connect_timeout=" + backup_connect_timeout +
                ", backup_read_timeout=" + backup_read_timeout +
                ", single_ips=" + single_ips +
                ", single_backup_uri=" + Arrays.toString(single_backup_uri) +
                '}';
        MethodTracer.exit(88244);
        return text;
    }
}
