package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.cancelOnDetach
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

//家族群聊
class FamilyGroupChatActivity : BaseListActivity() {
}
