/*
 * Opens one user's gift wall. The Builder puts a user id and an optional MiddleGroundParam into
 * the intent, and onCreate reads both back. If the id is not positive, onCreate closes the screen
 * at once; otherwise it builds a UserGiftWallViewModel from the id and param before inflating the
 * layout.
 */
package com.galleza.soulmatch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.viewmodel.UserGiftWallViewModel
import com.galleza.windmoon.GiftWallViewModelProvider as ImageCloseable

class UserGiftWallActivity : BaseActivity(), ImageCloseable {
    override lateinit var viewModel: UserGiftWallViewModel

    /**
     * Read from the intent on every access, and a missing extra yields 0, which onCreate rejects.
     */
    private val userIdExtra: Int
        get() = intent.getIntExtra("user_id", 0)

    private val extraParam: MiddleGroundParam?
        get() = intent.getParcelableExtra("extra_param")

    override fun isStatusBarColorTransparent(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        if (userIdExtra <= 0) {
            finish()
            return
        }

        // The factory ignores modelClass and always builds a UserGiftWallViewModel. The
        // viewModelStore keeps that instance across configuration changes, so the extras are only
        // read when no instance exists yet.
        viewModel = ViewModelProvider(viewModelStore, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return UserGiftWallViewModel(userIdExtra, extraParam) as T
            }
        }).get(UserGiftWallViewModel::class.java)

        setContentView(R.layout.activity_user_gift_wall)
    }

    class Builder @JvmOverloads constructor(
            private val context: Context,
            private val userId: Int = 0,
            private val param: MiddleGroundParam? = null
    ) {
        fun start(intentBlock: ((Int, Bundle?) -> Unit)? = null) {
            val intent = Intent(context, UserGiftWallActivity::class.java)
            intent.putExtra("user_id", userId)

            if(param != null) {
                intent.putExtra("extra_param", param)
            }
            // A non-Activity context has no task for the new screen to join, so
            // FLAG_ACTIVITY_NEW_TASK is needed for startActivity to succeed.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            context.startActivity(intent)
        }
    }
}
