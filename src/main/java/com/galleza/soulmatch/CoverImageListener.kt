/*
 * Observes a value and shows it as the cover image: onChanged casts each emitted value to a
 * nullable String and forwards it to setCoverImage.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ValueObserver
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView

internal class CoverImageListener<T>(private val view: View) : ValueObserver<T> {

    override fun onChanged(o: T) {
        MethodTrace.enter(17286)
        setCoverImage(o as String?)
        MethodTrace.exit(17286)
    }

    fun setCoverImage(url: String?) {
        MethodTrace.enter(17287)
        view.findViewById<SafetySimpleDraweeView>(R.id.mediaPickCover).setImageURI("file:///$url")
        MethodTrace.exit(17287)
    }
}
