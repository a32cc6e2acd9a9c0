package com.galleza.windmoon

import android.app.Dialog

/** Shows [dialog]. */
fun showDialog(dialog: Dialog) = dialog.show()
