package com.galleza.windmoon

import android.app.Application
import com.galleza.soulmatch.networkretrofit.UploadType
import java.io.File
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UploadTypeTest {

    @Test
    fun uploadGoesToTheUploadHostAndFailuresComeBackAsResults() {
        val server = StandIn.start()
        try {
            val file = File.createTempFile("voice", ".aac").apply { writeText("voice") }

            // The upload host is looked up under the UPLOAD_HOST key, so it has to be registered
            // before the upload. StandIn.start has already emptied the registry.
            HostRegistry.instance.put(mapOf("UPLOAD_HOST" to server.baseUrl), "UPLOAD_HOST")
            val ok = UploadType.VOICE.uploadSync(file.path)
            assertNotNull(ok)
            assertTrue(ok!!.isSuccess)

            // No such file: nothing is sent.
            assertNull(UploadType.IMAGE.uploadSync(File(file.parentFile, "missing.jpg").path))
            assertNull(UploadType.IMAGE.uploadSync(null))

            // Nothing listens there: the network error comes back inside a failed result.
            HostRegistry.instance.put(mapOf("UPLOAD_HOST" to "http://127.0.0.1:9"), "UPLOAD_HOST")
            val failed = UploadType.VOICE.uploadSync(file.path)!!
            assertFalse(failed.isSuccess)
            assertNotNull(failed.error)
        } finally {
            server.stop()
        }
    }
}
