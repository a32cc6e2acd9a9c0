/*
 * Plays queued SVGA animations one at a time in a single inflated player view, filling named image
 * slots with user avatars or gift pictures. Callers hand effects to startGuardEffect, which queues
 * them in pendingEffects and starts the head only when nothing is playing. Each effect is routed
 * by type to the avatar or gift path, which loads the mapped asset through the shared parser and
 * starts the player. When playback finishes, or any step fails, the next queued effect is pulled,
 * so the playing flag and the queue together keep effects strictly sequential.
 */
package com.galleza.soulmatch.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout

import com.galleza.soulmatch.R
import com.galleza.soulmatch.repository.entity.UserModelEntity
import com.galleza.windmoon.SvgaDynamicItem
import com.galleza.windmoon.TLog
import com.galleza.windmoon.UserRepository
import com.galleza.windmoon.BitmapHelper.decodeResourceScaled
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAVideoEntity
import com.quavatro.ingkee.common.plugin.model.UserModel
import com.opensource.svgaplayer.SVGAParser
import kotlinx.android.synthetic.main.guardian_effect_view_layout.view.guardEffectSVGA

import kotlin.collections.ArrayDeque

class SVGAEffectView @JvmOverloads constructor(context: Context,
                                               attrs: AttributeSet)
    : FrameLayout(context, attrs) {

    /**
     * Maps effect ids to asset paths: 1 to 3 are guardian files, 100 and 101 are box files; ids
     * outside this set are skipped by gift effects and fall back to id 3 for avatar effects.
     */
    private val effectPaths = SparseArray<String>()
    private val svgaParser = SVGAParser.shareParser()
    /**
     * FIFO of effects still waiting to play; it is only filled by startGuardEffect and emptied
     * from the front.
     */
    private val pendingEffects = ArrayDeque<EffectObject>();

    /**
     * Last decoded default avatar, kept so repeated fallbacks of the same gender skip decoding
     * again.
     */
    private var defaultAvatar: Bitmap? = null
    /**
     * Records whether defaultAvatar was decoded from the female drawable, which is chosen when
     * gender is 0.
     */
    private var defaultAvatarFemale = false
    // true while an effect is playing; later effects wait in pendingEffects
    private var playing = false;

    init {
        View.inflate(context, R.layout.guardian_effect_view_layout, this)
        effectPaths.put(1, "guardian/guardian_buy_effect_one.svga")
        effectPaths.put(2, "guardian/guardian_buy_effect_two.svga")
        effectPaths.put(3, "guardian/guardian_buy_effect_three.svga")
        effectPaths.put(100, "box/box_effet_single.svga")
        effectPaths.put(101, "box/box_effect_multi.svga")


        guardEffectSVGA.loops = 1
        // Each effect plays once, so onFinished() fires once per effect and is the only place that
        // starts the next queued one.
        guardEffectSVGA.callback = object : SVGACallback {
            override fun onFinished() {
                // The view stays hidden between effects and only becomes visible again once the
                // next file has parsed and its slots are bound.
                visibility = View.GONE

                if (!hasNoPendingEffects()) {
                    val effect = dequeueEffect()
                    processEffect(effect)
                } else playing = false
            }

            override fun onStep(frame: Int, percentage: Double) {
            }

            override fun onPause() {
            }

            override fun onRepeat() {
            }
        }
    }

    private fun hasNoPendingEffects(): Boolean {
        return pendingEffects.isEmpty()
    }

    private fun enqueueEffect(effect: EffectObject) {
        pendingEffects.addLast(effect)
    }

    private fun dequeueEffect(): EffectObject {
        return pendingEffects.removeFirst()
    }

    /**
     * Same hand-off as onFinished, used on every failure path so a skipped effect still releases
     * the queue instead of leaving playing stuck at true.
     */
    private fun playNextEffect() {
        visibility = View.GONE
        if (!hasNoPendingEffects()) {
            processEffect(dequeueEffect())
        } else playing = false
    }

    /**
     * Type 0 selects the avatar animation and type 1 the gift animation; any other type starts
     * nothing.
     */
    private fun processEffect(effect: EffectObject) {
        when (effect.type) {
            0 -> playAvatarEffect(effect)
            1 -> playGiftEffect(effect)
        }
    }

    private fun playGiftEffect(effect: EffectObject) {

        val peerUser = effect.peerUser
        val peerUserEffect = effect.effect
        val selfRelative = UserRepository.getInstance()
        val selfUser : UserModelEntity? = selfRelative.loadUserModel()
        val effectPath = effectPaths[peerUserEffect]

        // Unknown gift ids are dropped before any parsing, e.g. effect 5 logs and moves straight
        // to the next queued effect.
        if (effectPath == null) {
            TLog.debug("no effect")
            playNextEffect()
            return
        }

        svgaParser.`K0$XI`(effectPath, object : SVGAParser.ParseCompletion {

            override fun onComplete(videoItem: SVGAVideoEntity) {

                // Without a stored local user, the parsed animation is discarded and the queue
                // moves on.
                if (selfUser == null) {
                    playNextEffect()
                    return
                }
                selfUser?.let {
                    TLog.debug("GuardianEffectView, onComplete, peerPortrait = ${peerUser.portrait}, minePortrait = ${selfUser.portrait}")
                    visibility = View.VISIBLE
                    try {
                        val imageView = guardEffectSVGA
                        val pid = SvgaDynamicItem()

                        val extraParam = effect.params

                        if (extraParam != null) {
                            // A "pictures" value that is not a List becomes null here, and the
                            // effect then plays with no gift images bound.
                            val pictures = extraParam["pictures"] as? List<String>
                            if (pictures.isNullOrEmpty().not()) {

                                // Effect 100 binds only the first picture to key "gift1"; other
                                // ids bind every picture in order, so ["a","b"] fills "gift1" and
                                // "gift2".
                                if (100 == peerUserEffect) {

                                    addImageSource(pid, selfUser.gender, pictures!![0], "gift1", false)
                                } else {

                                    for (i in pictures!!.indices) {
                                        addImageSource(pid, 0, pictures[i], "gift${i+1}", false)
                                    }
                                }
                            }

                        }

                        // If no pictures were bound, the animation still plays with an empty
                        // dynamic item.
                        imageView.setVideoItem(videoItem, pid)
                        imageView.start()

                    } catch (ignore: Exception) {
                        // Any exception while binding or starting skips this effect and advances
                        // the queue.
                        TLog.error("GuardianEffectView, gift effect failed")
                        playNextEffect()
                    }
                }
            }

            override fun onError() {
                TLog.debug("GuardianEffectView, parse error")
                playNextEffect()
            }
        })
    }

    private fun playAvatarEffect(effect: EffectObject) {
        val peerUser = effect.peerUser
        val selfRelative = UserRepository.getInstance()
        val selfUser: UserModelEntity? = selfRelative.loadUserModel()
        // Avatar effects never skip on an unknown id: effect 7 has no entry, so the id 3 file is
        // used.
        val effectPath = effectPaths[effect.effect] ?: effectPaths[3]

        svgaParser.`K0$XI`(effectPath, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (selfUser == null) {
                    playNextEffect()
                    return
                }
                selfUser?.let {
                    val peerPortrait = peerUser.portrait
                    val minePortrait = selfUser.portrait

                    TLog.debug("GuardianEffectView, onComplete, peerPortrait = $peerPortrait, minePortrait = $minePortrait")

                    visibility = View.VISIBLE
                    val pid = SvgaDynamicItem()
                    // Avatar slots allow the default fallback, so a user with a blank or non-http
                    // portrait still shows a local image.
                    addImageSource(pid, selfUser.gender, minePortrait, "avatar1", true)
                    addImageSource(pid, peerUser.gender, peerPortrait, "avatar2", true)
                    guardEffectSVGA.setVideoItem(videoItem, pid)
                    guardEffectSVGA.start()


                }
            }

            override fun onError() {
                TLog.debug("GuardianEffectView, parse error")
                playNextEffect()
            }
        })
    }

    /**
     * Detaching stops the player and drops every queued effect.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        guardEffectSVGA.clear()
        pendingEffects.clear()
    }

    /**
     * Public entry point; type chooses the playback path, effect chooses the asset and params may
     * carry a "pictures" list for gift slots.
     */
    fun startGuardEffect(type: Int, peerUser: UserModel, effect: Int, params: Map<String, Any>? = null) {
        TLog.debug("startGuardEffect, effect = $effect, size = ${effectPaths.size()}")
        val effectObject = EffectObject(type, peerUser, effect, params)
        enqueueEffect(effectObject)

        // When idle, the effect just queued is pulled back out and started at once; calls made
        // during playback only queue and wait for onFinished.
        if (!playing) {
            playing = true
            val effectObjectEnqueued = dequeueEffect()
            processEffect(effectObjectEnqueued)
        }
    }

    /**
     * Only URLs beginning with "http" are loaded remotely; other values get the local default
     * avatar only when defaultAvatar is true, and gift slots pass false so they stay empty.
     */
    private fun addImageSource(pid: SvgaDynamicItem, gender:Int, url: String, what: String, defaultAvatar: Boolean) {
        if (url.isNotBlank() && url.startsWith("http")) {
            pid.loadBitmap(url, what)
        } else if (defaultAvatar) {
            addDefaultAvatar(pid, gender, what)
        }
    }

    /**
     * Reuses the cached bitmap when the requested gender matches; a gender switch, such as female
     * then male, decodes the other drawable and replaces the cache.
     */
    private fun addDefaultAvatar(pid: SvgaDynamicItem, gender:Int, what: String) {
        // The last decoded bitmap is reused for later keys of the same gender.
        defaultAvatar?.takeIf { defaultAvatarFemale == (gender == 0) }?.let {
            pid.cacheBitmap(it, what)
            return
        }
        defaultAvatarFemale = gender == 0

        // Both defaults are decoded scaled to 230 by 230; if decoding returns null, the slot is
        // left empty and an error is logged.
        defaultAvatar =  if (gender == 0) {
            decodeResourceScaled(context.resources, R.drawable.ic_avatar_default_female, 230, 230)
        } else {
            decodeResourceScaled(context.resources, R.drawable.ic_avatar_default_male, 230, 230)
        }

        defaultAvatar?.let {
            pid.cacheBitmap(it, what)
        } ?: let {
            TLog.error("setDefaultDynamicImage, local decode failure")
        }
    }

    /**
     * One queued request: type picks the avatar or gift path, effect keys into effectPaths and
     * params is only read by gift effects.
     */
    data class EffectObject(val type: Int, val peerUser: UserModel, val effect: Int, val params: Map<String, Any>?)
}
