/*
 * Serializable data model for one pass-through push message, with routing fields (type, cmd, link,
 * user), display text (title, subtitle, abs, image_url, alert), live details in LiveInfo and IM
 * parameters in rand. The class only stores and prints values, and the type constants are plain
 * strings kept beside the model. The nested Alert and LiveInfo are Serializable too, because a
 * non-null field of a non-serializable type would make serializing the whole model fail.
 */
package com.galleza.soulmatch.business.push.passthrough;

import com.galleza.windmoon.MethodTrace;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;
import java.util.ArrayList;

public class PushModel implements Serializable, ProguardKeep {

    /**
     * A fixed serialVersionUID keeps previously serialized instances readable after compatible
     * field changes.
     */
    private static final long serialVersionUID = -8268152195856307222L;

	public String push_channel;
	public String client_config = "";//客户端静音配置
	public String cmd = "";         //点击通知后的行为
	public String type = "";        //通知类型，如：link
	public String abs = "";         //通知内容
	public String link = "";        //点击通知后的跳转地址
	public int sys;              //来源是否是系统 0:用户 1:系统
	/**
	 * The deprecated fields are private and have no setters here, so within this class only
	 * toString reads them.
	 */
	@Deprecated
    private String badge = "";
	public String user = "";        //需要跳转的用户id（有就取，没有就忽略）
	@Deprecated
    private String msgid = "";      //对应积压消息队列中的 msgid
	public int status;           //消息类型 1系统消息 5 单聊消息
	@Deprecated
    private String logid = "";      //日志id
	public int timestamp;        //消息的推送时间
	public String taskid = "";      //消息的taskid
	@Deprecated
    private boolean needack;        //应答等级
	public String title;            //推送消息的标题
	public String subtitle;         //推送消息的副标题
	public String image_url;        //推送消息的图片
	public LiveInfo live_info;      //推送消息的需要点击的live日志
	/**
	 * Starts as an empty list rather than null, so toString prints [] when nothing fills it.
	 */
	public ArrayList<String> rand = new ArrayList<>(); // msg_seq_id等需要传给im服务器的参数
	public String busi_type = ""; // 可演化参数
	public Alert alert;
	public int peerid;
	public int sender;
	public String app_id;

	/**
	 * Only brackets itself with trace calls. The string fields initialized to "" start empty,
	 * while push_channel, title and the other uninitialized references start null.
	 */
	public PushModel() {
		MethodTrace.enter(816);
		MethodTrace.exit(816);
	}

	public static class Alert implements Serializable, ProguardKeep {
		public String image;			//图片
		public String title;			//标题
		public String body;				//正文

		@Override
		public String toString() {
			MethodTrace.enter(1140);
			String text = "Alert{" +
						"image: " + image +
						" title: " + title +
						" body: " + body +
						"}";
			MethodTrace.exit(1140);
			return text;
		}
	}

	public static class LiveInfo implements Serializable, ProguardKeep {
		public String liveid;
		public String nick;
		public String portrait;
		public int id;
		public int gender;
        public int agree;
        public String friend_rand_id;
    }

	public static final String PUSH_TYPE_MESSAGE = "msg";   	// 单聊
	public static final String PUSH_TYPE_LINK = "link";
	public static final String PUSH_TYPE_LINK_NEW = "link_new";
	public static final String PUSH_TYPE_VIDEO = "video";
	public static final String PUSH_TYPE_SERVICE = "service"; 	// 系统服务
	public static final String PUSH_TYPE_CALLING = "call";   	// 音视频会话呼叫
	public static final String PUSH_TYPE_TASK = "task";     	// 任务系统
	public static final String PUSH_TYPE_SDK = "sdk";
	public static final String PUSH_TYPE_POP = "popup";			// 首页弹出框

	public static final String PUSH_TYPE_USER = "user";
	public static final String PUSH_TYPE_CARD_LIKE = "card_like";	// 点赞引导push

	/**
	 * 音视频相关推送通知
	 */
	public static final String PUSH_TYPE_VIDEO_CALLING = "video.call";				// 呼叫对方视频
	public static final String PUSH_AUTO_LINK_RESULT = "auto_link_result";	// 自动连麦上麦结果

    // 客户端上传诊断包专用
    public static final String PUSH_TYPE_DIAGNOSIS = "diagnosis";
    public static final String PUSH_TYPE_FEED_NOTIFY = "feed_notify";

    @Override
	public String toString() {
		MethodTrace.enter(820);
		// live_info prints through Object.toString because LiveInfo overrides nothing, while alert
		// uses Alert.toString; null references print as "null".
		String text = "PushModel{" +
				"push_channel='" + push_channel + '\'' +
				", client_config='" + client_config + '\'' +
				", cmd='" + cmd + '\'' +
				", type='" + type + '\'' +
				", abs='" + abs + '\'' +
				", link='" + link + '\'' +
				", sys=" + sys +
				", badge='" + badge + '\'' +
				", user='" + user + '\'' +
				", msgid='" + msgid + '\'' +
				", status=" + status +
				", logid='" + logid + '\'' +
				", timestamp=" + timestamp +
				", taskid='" + taskid + '\'' +
				", needack=" + needack +
				", title='" + title + '\'' +
				", subtitle='" + subtitle + '\'' +
				", image_url='" + image_url + '\'' +
				", live_info=" + live_info +
				", alert=" + alert +
				", peerid=" + peerid +
				", sender=" + sender +
				", app_id='" + app_id + '\'' +
				", rand=" + rand +
				", busi_type='" + busi_type + '\'' +
				'}';
		MethodTrace.exit(820);
		return text;
	}
}
