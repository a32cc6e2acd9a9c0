/*
 * Round-trips one face level through the server. One BeautySettingViewModel saves level 3 with
 * updateFaceConfig, and a second, new model fetches with reqConfig. The offered levels are seeded
 * first and uid 1002 is signed in through LoginManager before any request. The test then polls the
 * server until the save is stored, so the read-back cannot race it.
 */
package com.galleza.soulmatch.link

import com.galleza.soulmatch.link.bean.BeautyFaceBean
import com.galleza.soulmatch.link.viewmodel.BeautySettingViewModel
import com.galleza.windmoon.LoginManager
import com.galleza.windmoon.StandIn
import com.quavatro.ingkee.entity.account.LoginResultModel
import com.quavatro.ingkee.entity.account.LoginTypeModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The beauty page's model: a face level the user picks is kept by the server, and the page's model
 * opened anew reads it back (after the levels on offer, which an operator sets).
 */
@RunWith(RobolectricTestRunner::class)
class BeautySettingKeptTest {

    @Test
    fun aPickedLevelIsReadBackWhenThePageOpensAgain() {
        val server = StandIn.start().asHosts()
        try {
            // Two offered levels, 1 and 3, which is what settings.beauty.size is checked against
            // later; the filter list is empty.
            server.seed("/api/calling/sys_beauty_config", "{\"beauty\":[{\"level\":1,\"white\":0.2,\"smooth\":0.2,\"eye_enlarge\":0.1,\"face_thin\":0.1}," +
                    "{\"level\":3,\"white\":0.6,\"smooth\":0.6,\"eye_enlarge\":0.3,\"face_thin\":0.3}],\"filter\":[]}")
            // Both the login type and the login result carry uid 1002, the uid whose stored
            // configuration is polled below.
            val type = LoginTypeModel("login_type_phone", "13800001002")
            type.loginUid = 1002
            LoginManager.getInstance().setLoginType(type)
            val login = LoginResultModel()
            login.uid = 1002
            login.session = "s-1002"
            LoginManager.getInstance().setLoginResult(login)

            BeautySettingViewModel().updateFaceConfig(BeautyFaceBean(3, 0.6f, 0.6f, 0.3f, 0.3f))
            // Waits on the server's own copy rather than on the model, so the second model is
            // created only after the save is stored.
            StandIn.until { server.read("/api/calling/get_beauty_config?uid=1002").contains("\"level\":3") }

            // A new instance, so the level read back cannot come from the first model's memory.
            val reopened = BeautySettingViewModel()
            reopened.reqConfig()
            StandIn.until { reopened.userBeautyConfig.value != null }
            assertEquals(2, reopened.settings!!.beauty.size)
            assertEquals(3, reopened.userBeautyConfig.value!!.beauty.level)
        } finally {
            server.stop()
        }
    }
}
