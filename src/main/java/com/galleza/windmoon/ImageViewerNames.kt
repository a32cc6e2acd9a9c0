package com.galleza.windmoon

/* The post viewer's picture pager contract, under the names the viewer pages use. */

interface SharingComponentContract {
    /** A pager of pictures: [setData] shows them from [showWhich] on; the presenter hears when it closes. */
    interface ShareView {
        fun setData(imgList: List<ShareItem>, showWhich: Int)

        fun setPresent(present: ImageViewerPresenter)
    }

    /** One picture of the pager. */
    open class ShareItem {
        var imageUrl: String = ""
        var title: String = ""
    }
}

object ImageGallery {
    class ShareItem : ShareContract.ShareItem()
}

/** Hears when the viewer is done. */
typealias ImageViewerPresenter = ReadyCallback

class ResultListeners {
    /** A page whose results can be asked for (see [ReadyCallback.ResultListener2]). */
    interface ResultListener2 : ReadyCallback.ResultListener2
}
