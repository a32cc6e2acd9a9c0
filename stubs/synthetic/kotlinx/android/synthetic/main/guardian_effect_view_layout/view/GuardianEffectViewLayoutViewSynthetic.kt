// Stands in for the kotlin-android-extensions synthetic properties of layout guardian_effect_view_layout (.view: on View receivers)
// (R.layout.guardian_effect_view_layout): each property looks its view up by id, as the plugin did.
package kotlinx.android.synthetic.main.guardian_effect_view_layout.view

import android.view.View
import com.galleza.soulmatch.R
import com.opensource.iksvgaplayer.IKSVGAImageView

val View.guardEffectSVGA: IKSVGAImageView get() = findViewById<IKSVGAImageView>(R.id.guardEffectSVGA)!!
