/*
 * Hosts the ID-card flow: onCreate reads a user id and a status code from the launch intent, then
 * shows the upload screen or the verifying screen, or closes at once for status 1. IntentStarter
 * builds that intent and can attach a SoulmatchResultReceiver under "result". notifyResultReceiver
 * later reports RESULT_OK to that receiver. showVerifyingFragment switches the container to the
 * verifying screen. The permission callback shows a toast when a camera or storage permission is
 * denied.
 */
package com.galleza.soulmatch.user.idcard

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.ResultReceiver
import android.widget.FrameLayout
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.windmoon.ClickGuard
import com.galleza.windmoon.ClickViews
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.PermissionHelper
import com.galleza.windmoon.ToastHelper
import com.quavatro.ingkee.common.widget.webkit.SoulmatchResultReceiver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class UserIdCardActivity : BaseActivity() {
    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTracer.enter(19250)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_idcard)
        val intent = intent
        if (intent != null) {
            // -1 marks a missing user id and is passed unchanged to UploadFragment.
            val userId = intent.getIntExtra("user_id", -1)
            // A missing status defaults to 0, which leads to the upload screen.
            val status = intent.getIntExtra("status", 0)
            val backBtn = findViewById<FrameLayout>(R.id.back)
            ClickViews.prepare(backBtn)
            backBtn.setOnClickListener { view ->
                MethodTracer.enter(19258)
                // Ignore clicks the guard rejects
                if (ClickGuard.isBlocked(view)) {
                    MethodTracer.exit(19258)
                    return@setOnClickListener
                }
                // The back action runs in a main-thread coroutine after the click handler has
                // returned, so it checks again that the activity is still alive before calling
                // onBackPressed.
                val job = GlobalScope.launch(Dispatchers.Main) {
                    MethodTracer.enter(19276)
                    if (!isFinishing && !isDestroyed) {
                        onBackPressed()
                    }
                    MethodTracer.exit(19276)
                }
                ClickViews.bindJob(job, view)
                MethodTracer.exit(19258)
            }
            // Statuses 0 and 2 both show the upload form, 1 closes the activity and 3 shows the
            // verifying screen; any other value leaves only the back button and an empty
            // container.
            when (status) {
                0 -> showUploadFragment(userId)
                2 -> showUploadFragment(userId)
                1 -> finish()
                3 -> showVerifyingFragment()
            }
        }
        MethodTracer.exit(19250)
    }


    /**
     * Sets the upload title and adds an UploadFragment whose arguments carry the user id under
     * "user_id"; it adds rather than replaces, so it expects the container to be empty.
     */
    private fun showUploadFragment(userId: Int) {
        MethodTracer.enter(19251)
        findViewById<TextView>(R.id.txTitle).text = getString(R.string.id_card_upload_title)
        val fragment = UploadFragment()
        val args = Bundle()
        args.putInt("user_id", userId)
        fragment.arguments = args
        supportFragmentManager.beginTransaction()
            .add(R.id.fragmentContainer, fragment)
            .commit()
        MethodTracer.exit(19251)
    }

    fun showVerifyingFragment() {
        MethodTracer.enter(19252)
        findViewById<TextView>(R.id.txTitle).text = getString(R.string.id_card_verifying_title)
        val fragment = VerifyingFragment()
        val container = findViewById<FrameLayout>(R.id.fragmentContainer)
        // The container's child view count decides between replace and add: if a fragment view
        // such as the upload form is already attached, it is replaced, and if there is none, the
        // verifying fragment is simply added.
        if (container.childCount > 0) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, fragment)
                .commit()
        } else {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, fragment)
                .commit()
        }
        MethodTracer.exit(19252)
    }

    /**
     * Reports success to whoever started the activity through IntentStarter with a listener; if
     * there is no "result" extra, nothing is sent.
     */
    fun notifyResultReceiver() {
        MethodTracer.enter(19253)
        intent?.run {
            getParcelableExtra<ResultReceiver>("result")?.apply {
                send(Activity.RESULT_OK, Bundle.EMPTY)
            }
        }
        MethodTracer.exit(19253)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        MethodTracer.enter(19254)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Shows a toast only for a denied permission for which PermissionHelper reports no
        // rationale. The break limits this to one toast per result. Permissions not named below
        // give an empty name and don't stop the loop.
        for (index in permissions.indices) {
            if (grantResults[index] != PackageManager.PERMISSION_GRANTED
                && !PermissionHelper.shouldShowRationale(this, permissions[index])
            ) {
                // Read and write storage map to the same name, so a denial of either gives the
                // same message.
                val name = when (permissions[index]) {
                    Manifest.permission.CAMERA -> "照相机"
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE -> "存储"
                    else -> ""
                }
                if (name.isNotEmpty()) {
                    ToastHelper.show(this, "需要打开${name}权限,才能正常使用", android.widget.Toast.LENGTH_SHORT)
                    break
                }
            }
        }
        MethodTracer.exit(19254)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        MethodTracer.onWindowFocusChanged(this, hasFocus)
    }

    /**
     * Builds and sends the launch intent with the same "user_id" and "status" extras that onCreate
     * reads.
     */
    internal class IntentStarter(private val context: Context, private val userId: Int, private val status: Int) {
        fun start(resultReceiverListener: ((Int, Bundle) -> Unit)? = null) {
            MethodTracer.enter(19234)
            val intent = Intent(context, UserIdCardActivity::class.java)
            intent.putExtra("user_id", userId)
            intent.putExtra("status", status)

            // The "result" extra is added only when a listener is given, which is why
            // notifyResultReceiver treats it as optional.
            if (resultReceiverListener != null) {
                intent.putExtra("result", SoulmatchResultReceiver(resultReceiverListener))
            }
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK;
            // CLEAR_TOP also brings an existing instance in that task to the top and closes the
            // activities above it.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            MethodTracer.exit(19234)
        }
    }

}
