/*
 * Holds the process-wide set of supported channel names. loadChannels gets each carrier helper's
 * singleton, whose getInstance first asks isChannelSupported here, and merges the helpers' channel
 * names into that set. getChannelList reads the set back. A non-null localChannelList takes
 * precedence over the merged set in all three methods.
 */
package cn.jiguang.verifysdk.carrier;

import android.content.Context;

import cn.jiguang.verifysdk.test.ReportHelper;
import cn.jiguang.verifysdk.util.VerifyLog;

import com.galleza.windmoon.MethodTracer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AuthHelperManager {

    /**
     * Merged names from every helper; as a HashSet, a name added again by a repeated loadChannels
     * call is stored once.
     */
    private static Set<String> channelList;
    /**
     * While this is null, every channel passes isChannelSupported and the merged set is the one
     * used.
     */
    private static Set<String> localChannelList;

    static {
        MethodTracer.begin(41121);
        channelList = new HashSet<String>();
        localChannelList = null;
        MethodTracer.end(41121);
    }

    public static Set<String> getChannelList() {
        MethodTracer.begin(41120);
        VerifyLog.warn("AuthHelperManager", "channelList:" + channelList);
        VerifyLog.warn("AuthHelperManager", "channelListLoacl:" + localChannelList);
        if (localChannelList != null) {
            MethodTracer.end(41120);
            return localChannelList;
        }
        MethodTracer.end(41120);
        return channelList;
    }

    /**
     * Returns whether the effective list is non-empty; a helper whose getInstance yields null
     * (channel not supported, SDK classes missing, or an init failure) adds nothing.
     */
    public static boolean loadChannels(Context context) {
        MethodTracer.begin(41118);
        CmAuthHelper cmHelper = CmAuthHelper.getInstance(context);
        if (cmHelper != null) {
            List<String> cmChannels = cmHelper.getChannelNames();
            if (cmChannels != null) {
                channelList.addAll(cmChannels);
            }
        }
        CtAuthHelper ctHelper = CtAuthHelper.getInstance(context);
        if (ctHelper != null) {
            List<String> ctChannels = ctHelper.getChannelNames();
            if (ctChannels != null) {
                channelList.addAll(ctChannels);
            }
        }
        CuAuthHelper cuHelper = CuAuthHelper.getInstance(context);
        if (cuHelper != null) {
            List<String> cuChannels = cuHelper.getChannelNames();
            if (cuChannels != null) {
                channelList.addAll(cuChannels);
            }
        }
        // The merged set is reported in both branches; only the return value switches to the local
        // list.
        if (localChannelList != null) {
            ReportHelper.reportSet(7008, "本地支持的供应商", channelList);
            boolean hasLocalChannels = localChannelList.size() > 0;
            MethodTracer.end(41118);
            return hasLocalChannels;
        }
        ReportHelper.reportSet(7008, "本地支持的供应商", channelList);
        boolean hasChannels = channelList.size() > 0;
        MethodTracer.end(41118);
        return hasChannels;
    }


    public static boolean isChannelSupported(String channel) {
        MethodTracer.begin(41117);
        // Starts true, so without a local list any name, even null, counts as supported.
        boolean isChannelSupported = true;
        if (localChannelList != null) {
            isChannelSupported = localChannelList.contains(channel);
        }
        MethodTracer.end(41117);
        return isChannelSupported;
    }
}
