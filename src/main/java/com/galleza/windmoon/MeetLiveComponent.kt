/*
 * Sets up the video SDK and headset tracking in three tasks. App create loads native libraries and
 * configures SDKToolkit. Login sets the user ID. App ready copies two assets, starts headset
 * monitoring and initialises the adapt cache. Headset state lives in two companion flags, wired
 * and wireless. The startup probe and the receiver update these flags and post their OR into
 * headsetStateLive.
 */
package com.galleza.windmoon

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import com.quavatro.meelivevideo.VideoEngine
import com.quavatro.meelivevideo.device_adapt.AdaptConfigMgr
import com.quavatro.meelivevideo.device_adapt.AdaptReqCallback
import com.quavatro.meelivevideo.utilities.SDKToolkit
import java.io.FileOutputStream
import java.util.concurrent.atomic.AtomicBoolean

class MeetLiveComponent : BaseComponent() {
    companion object {
        /**
         * Holds the latest line passed to SdkLogListener, and stays empty until the SDK logs
         * something.
         */
        var lastSdkLog: String = ""

        /**
         * Both flags are declared before headsetStateLive because its initialiser reads them;
         * moving them after it would read them while still null.
         */
        private val wiredHeadsetPlugged = AtomicBoolean(false)
        private val wirelessHeadsetConnected = AtomicBoolean(false)

        val headsetStateLive = StateLiveData<Boolean>(isHeadsetConnected())

        /**
         * True if either source reports a headset; for example, wired false and wireless true
         * gives true.
         */
        fun isHeadsetConnected() =
            wiredHeadsetPlugged.get() || wirelessHeadsetConnected.get()
    }

    private val headsetReceiver: HeadsetStateReceiver = HeadsetStateReceiver()

    /**
     * Has no required tasks, so SdkInitAction sets the UID only if a user is already logged in at
     * this point.
     */
    override fun onAppCreateTask(): ComponentTask<Unit> = BaseComponentTask.create<Unit>(
        "${MeetLiveComponent::class.java.canonicalName}:create",
        requires = null,
        asyncOnly = false,
        containsMainThreadTask = false,
        criticalTask = false,
        onRun = SdkInitAction
    )

    /**
     * Requires AtomLoginTask and re-applies the UID, so a login made after app create still
     * reaches SDKToolkit.
     */
    override fun onLoginTask(): ComponentTask<Unit>
        = BaseComponentTask.create<Unit>(
        "${MeetLiveComponent::class.java.canonicalName}:login",
        requires = listOf(AtomLoginTask::class.java),
        asyncOnly = true,
        containsMainThreadTask = false,
        criticalTask = false,
        onRun = LoginUserAction
    )

    /**
     * Waits on both listed tasks; if the context is not an Application, the whole body is skipped.
     */
    override fun onAppReadyTask(): ComponentTask<Unit>
        = BaseComponentTask.create<Unit>(
        "${MeetLiveComponent::class.java.canonicalName}:ready",
        requires = listOf(
            ReadyDependencyTask::class.java,
            ReadyPrerequisiteTask::class.java
        ),
        asyncOnly = false,
        containsMainThreadTask = false,
        criticalTask = false,
        onRun = {
            val application = it as? Application
            if (application != null) {

                // Each asset is tried on its own: a failure is logged and shown as a toast, then
                // the loop goes on to the next file.
                arrayListOf(
                    "fake_video_cover.png",
                    "337-20-5f7800ed34db571f97709eb112d3c79b.lic"
                ).forEach { file ->
                    // 从复制Assets文件
                    try {
                        copyAsset(application, file)
                    } catch (e: Exception) {
                        logError("MeetLiveComponent.releaseResource():error=${e.message}")
                        postToast("请打开存储读写权限")
                    }
                }


                monitorHeadsetState(application)


                // The callbacks only log the result code and text; nothing else here depends on
                // the cache outcome.
                AdaptConfigMgr.getInstance().setContext(application).initCache(object : AdaptReqCallback {
                    override fun onAdaptReqSuccess(code: Int, result: String?) {
                        logDebug("AdaptConfigMgr.onAdaptReqSuccess():$code, $result")
                    }

                    override fun onAdaptReqFailure(code: Int, error: String?) {
                        logDebug("AdaptConfigMgr.onAdaptReqFailure():$code, $error")
                    }
                })
            }
        }
    )

    /**
     * Expects the Application as context; any other Context makes the cast throw after the
     * libraries load but before any SDKToolkit setting.
     */
    object SdkInitAction : (Context) -> Unit {
        override fun invoke(context: Context) {
            // 加载 nativeLibraries
            VideoEngine.loadLibraries()
            SDKToolkit.setApplicationContext(context as Application)
            SDKToolkit.setAppName("soulmatch")
            SDKToolkit.setLogListener(SdkLogListener)
            // 设置UID
            if (UserManager.getInstance().isLoggedIn) {
                SDKToolkit.setUID(UserManager.getInstance().uid.toString())
            }
        }
        object SdkLogListener : SDKToolkit.LogListener {
            override fun onSDKLog(log: String) {
                // Keeps the newest SDK line for later reads and also writes it to the app log.
                lastSdkLog = log
                writeLog(formatLogMessage("onSDKLog():$log"))
            }
        }
    }

    object LoginUserAction : (Context) -> Unit {
        override fun invoke(context: Context) {
            // 设置UID
            if (UserManager.getInstance().isLoggedIn) {
                SDKToolkit.setUID(UserManager.getInstance().uid.toString())
            }
        }

    }

    /**
     * Registers the receiver before reading the current state, so later changes are caught. It
     * then seeds both flags from the Bluetooth adapter and AudioManager and posts their combined
     * value once.
     */
    private fun monitorHeadsetState(application: Application) {
        val intentFilter = IntentFilter().apply {
            addAction("android.intent.action.HEADSET_PLUG")
            addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED")
        }
        application.registerReceiver(headsetReceiver, intentFilter)
        // With no Bluetooth adapter, the wireless flag keeps its previous value.
        BluetoothAdapter.getDefaultAdapter()?.also { adapter ->
            val connectedState = adapter.getProfileConnectionState(BluetoothProfile.HEADSET)
            logDebug("MeetLiveComponent.onWirelessReceive():${connectedState}")
            // Only a headset profile state of 2 counts as connected; any other value clears the
            // flag.
            wirelessHeadsetConnected.set(2 == connectedState)
        }
        val audio = application.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        logDebug("MeetLiveComponent.onWiredReceive():${if (audio.isWiredHeadsetOn) 1 else 0}")
        wiredHeadsetPlugged.set(audio.isWiredHeadsetOn)
        headsetStateLive.postValue(isHeadsetConnected())
    }

    /**
     * 检测耳机插拔[BroadcastReceiver]
     */
    class HeadsetStateReceiver : BroadcastReceiver() {
        /**
         * Null intents and other actions are ignored. Each handled action updates one flag and
         * reposts the OR, so a wired unplug still posts true while wireless stays connected.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            logDebug("MeetLiveComponent.onReceive():${intent}")
            intent?.also {
                when (it.action) {
                    BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED -> {
                        val state = BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(
                            BluetoothProfile.HEADSET
                        )
                        logDebug("MeetLiveComponent.onWirelessReceive():${state}")
                        wirelessHeadsetConnected.set(
                            when (state) {
                                2 -> true
                                else -> false
                            }
                        )
                        headsetStateLive.postValue(isHeadsetConnected())
                    }
                    Intent.ACTION_HEADSET_PLUG -> {
                        // A missing state extra defaults to 0 and is read as unplugged; only 1
                        // sets the flag. Name and microphone are only logged.
                        val state = it.getIntExtra("state", 0)
                        val name = it.getStringExtra("name") ?: "Unknown"
                        val microphone = it.getIntExtra("microphone", 0)
                        logDebug("MeetLiveComponent.onWiredReceive():${state}")
                        logDebug("MeetLiveComponent.onWiredReceive():${name}")
                        logDebug("MeetLiveComponent.onWiredReceive():${microphone}")
                        wiredHeadsetPlugged.set(
                            when (state) {
                                1 -> true
                                else -> false
                            }
                        )
                        headsetStateLive.postValue(isHeadsetConnected())
                    }
                }
            }
        }
    }

    /**
     * Copies the asset into the files directory once; a file that already exists is not copied
     * again.
     */
    private fun copyAsset(application: Application, fileName: String) {
        val file = FileUtils.getFilesFile(application, fileName)
        if (file.exists()) return

        val ins = application.resources.assets.open(fileName)
        // If the output file cannot be opened, the asset stream is closed here before rethrowing,
        // because the finally below does not yet apply.
        val fos = try {
            FileOutputStream(file)
        } catch (e: Exception) {
            ins.close()
            throw e
        }
        var copied = false
        try {
            FileUtils.copyStream(ins, fos)
            copied = true
        } finally {
            FileUtils.closeAll(ins, fos)
            // Deletes a partly written file so the exists check above does not skip it on the next
            // run.
            if (!copied) file.delete()
        }
    }
}
