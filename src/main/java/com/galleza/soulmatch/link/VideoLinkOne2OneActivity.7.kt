package com.galleza.soulmatch.link

import android.graphics.RectF
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.link.rain.PacketView
import com.galleza.soulmatch.link.rain.RainTipsView
import com.galleza.soulmatch.link.rain.RedPacketProgressContainer
import com.galleza.soulmatch.link.service.RedPacketRainConfigBean
import com.galleza.soulmatch.link.view.QiXiVideoView
import com.galleza.soulmatch.user.charge.UserChargeDialog
import com.galleza.windmoon.DisplayUtil
import com.galleza.windmoon.QiXiConfig
import com.galleza.windmoon.SvgaPlayCallback
import com.galleza.windmoon.SvgaVideoItem
import com.galleza.windmoon.VideoLinkModel
import com.galleza.windmoon.WalletManager
import com.galleza.windmoon.info
import com.opensource.iksvgaplayer.IKSVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.tencent.bugly.crashreport.CrashReport

class VideoLinkOne2OneActivity : BaseActivity() {

    lateinit var model: VideoLinkModel

    // Screen Y of the hangup button, refreshed whenever a region is computed
    private var giftScale = 0f
}
