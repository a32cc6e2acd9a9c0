// Stands in for the kotlin-android-extensions synthetic properties of layout activity_voice
// (R.layout.activity_voice): each property looks its view up by id, as the plugin did.
package kotlinx.android.synthetic.main.activity_voice

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.custom.HomeBigAvatarView
import com.galleza.soulmatch.voice.widget.CircleProgressBar
import com.galleza.soulmatch.voice.widget.ScriptBackgroundView
import com.galleza.soulmatch.voice.widget.ListenableViewFlipper
import com.meicam.sdk.NvsLiveWindow

/**
 * The plugin caches each view in a per-activity map after the first lookup and returns null when
 * the id is absent. These getters search the view tree on every access, and the !! throws
 * NullPointerException instead.
 */
val Activity.script_background: ScriptBackgroundView get() = findViewById<ScriptBackgroundView>(R.id.script_background)!!
val Activity.voice_avatar: HomeBigAvatarView get() = findViewById<HomeBigAvatarView>(R.id.voice_avatar)!!
val Activity.voice_back: View get() = findViewById<View>(R.id.voice_back)!!
val Activity.voice_back_record: LinearLayout get() = findViewById<LinearLayout>(R.id.voice_back_record)!!
val Activity.voice_change_background: View get() = findViewById<View>(R.id.voice_change_background)!!
val Activity.voice_change_volume: View get() = findViewById<View>(R.id.voice_change_volume)!!
val Activity.voice_navigator: ListenableViewFlipper get() = findViewById<ListenableViewFlipper>(R.id.voice_navigator)!!
val Activity.voice_publish: View get() = findViewById<View>(R.id.voice_publish)!!
val Activity.voice_random_btn: View get() = findViewById<View>(R.id.voice_random_btn)!!
val Activity.voice_record_btn: View get() = findViewById<View>(R.id.voice_record_btn)!!
val Activity.voice_recording_btn: CircleProgressBar get() = findViewById<CircleProgressBar>(R.id.voice_recording_btn)!!
val Activity.voice_recording_duration: TextView get() = findViewById<TextView>(R.id.voice_recording_duration)!!
val Activity.voice_recording_duration_max: TextView get() = findViewById<TextView>(R.id.voice_recording_duration_max)!!
val Activity.voice_scenario: TextView get() = findViewById<TextView>(R.id.voice_scenario)!!
val Activity.voice_select_btn: View get() = findViewById<View>(R.id.voice_select_btn)!!
val Activity.voice_surface: NvsLiveWindow get() = findViewById<NvsLiveWindow>(R.id.voice_surface)!!
