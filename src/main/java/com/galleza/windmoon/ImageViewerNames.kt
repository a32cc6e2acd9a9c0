package com.galleza.windmoon

/** The post viewer's picture items. */
object ImageGallery {
    class ShareItem : ShareContract.ShareItem()
}

/** Hears when the viewer is done. */
typealias ImageViewerPresenter = ReadyCallback

class ResultListeners {
    /** A page whose results can be asked for (see [ReadyCallback.ResultListener2]). */
    interface ResultListener2 : ReadyCallback.ResultListener2
}
