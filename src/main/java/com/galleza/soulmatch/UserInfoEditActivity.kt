/*
 * Lets the signed-in user edit their own profile. The nested Builder starts the screen with the
 * target user id in the "user_id" extra, plus a result receiver wrapping an optional callback.
 * onCreate reads that id back and only inflates the layout and builds the view model through
 * UserInfoEditViewModelFactory when it equals UserManager's current uid; otherwise the activity
 * finishes at once. Permission results are scanned for a storage or camera permission that was
 * denied with no rationale left to show, and the first one found brings up a tip dialog.
 */
package com.galleza.soulmatch

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.viewmodel.UserInfoEditViewModel
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.PermissionHelper
import com.galleza.windmoon.PermissionTipDialog
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.ViewModelProvider
import com.quavatro.ingkee.common.widget.webkit.SoulmatchResultReceiver

class UserInfoEditActivity : BaseActivity() {

    /**
     * Set only on the matching-user path of onCreate; when the activity finishes instead, reading
     * it throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: UserInfoEditViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(18295)
        super.onCreate(savedInstanceState)
        // Only the logged-in user may edit their own profile
        if (userId > 0 && userId == UserManager.ins().uid) {
            setContentView(R.layout.activity_user_info_edit)
            viewModel = ViewModelProvider(viewModelStore, UserInfoEditViewModelFactory()).get(UserInfoEditViewModel::class.java)
        } else {
            finish()
        }
        MethodTrace.exit(18295)
    }

    private val userId: Int
        @JvmName("userIdExtra") get() {  // android-all's Context has a hidden getUserId()
            MethodTrace.enter(18296)
            // A missing extra yields 0, which fails the userId > 0 check, so Builder(context) with
            // its default id always closes the screen.
            val userId = intent.getIntExtra("user_id", 0)
            MethodTrace.exit(18296)
            return userId
        }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        MethodTrace.enter(18301)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val length = permissions.size
        // Indexes permissions and grantResults together, so both arrays must have the same length.
        for (i in 0 until length) {
            // Denied without a rationale to show: tell the user which permission to enable
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED && !PermissionHelper.shouldShowRationale(this, permissions[i])) {
                val permission = when (permissions[i]) {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE -> "存储"
                    Manifest.permission.CAMERA -> "照相机"
                    else -> ""
                }
                if (permission.isNotEmpty()) {
                    PermissionTipDialog().show(this, "需要打开${permission}权限,才能正常使用")
                    // At most one dialog per callback: if storage and camera were both refused,
                    // only the one listed first is reported.
                    break
                }
            }
        }
        MethodTrace.exit(18301)
    }

    override fun isStatusBarColorTransparent(): Boolean {
        return true
    }

    @Suppress("OverridingDeprecatedMember")
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Forwards focus changes to MethodTrace after the base handling.
        MethodTrace.onWindowFocusChanged(this, hasFocus)
    }

    class Builder @JvmOverloads constructor(
            private val context: Context,
            private val userId: Int = 0) {
        init {
            MethodTrace.enter(23102)
            MethodTrace.exit(23102)
        }

        fun start(callback: ((resultCode: Int, resultData: Bundle) -> Unit)? = null) {
            MethodTrace.enter(23100)
            val intent = Intent(context, UserInfoEditActivity::class.java)
            intent.putExtra("user_id", userId)
            if (callback != null) {
                intent.putExtra("result", SoulmatchResultReceiver(callback))
            }
            // Starting an activity from a non-Activity context, such as the application, needs
            // FLAG_ACTIVITY_NEW_TASK; CLEAR_TOP is added with it.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
            MethodTrace.exit(23100)
        }
    }
}
