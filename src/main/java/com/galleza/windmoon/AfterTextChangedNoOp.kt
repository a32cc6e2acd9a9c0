/*
 * Defines one shared handler that takes a nullable Editable and does nothing.
 */
package com.galleza.windmoon

import android.text.Editable

internal val afterTextChangedNoOp: (Editable?) -> Unit = { }
