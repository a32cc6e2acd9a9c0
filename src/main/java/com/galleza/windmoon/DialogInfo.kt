package com.galleza.windmoon

/** A dialog's enter (0) and exit (1) callback under the name the web dialog takes it by. */
typealias DialogInfo = DialogStateCallback
