package com.galleza.windmoon

/** A new file path, in the app's files folder, for a photo about to be taken. */
fun newCameraFilePath(): String =
    FileUtils.getFilesFile(GlobalContext.getAppContext(), "image_${System.currentTimeMillis()}.jpg").absolutePath
