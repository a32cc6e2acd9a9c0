package com.galleza.windmoon

/** A bottom dialog's enter (0) and exit (1) callback under the names the guard dialogs take it by. */
typealias DialogConfig = DialogStateCallback

typealias BottomDialogParams = DialogStateCallback
