package com.galleza.windmoon

/* Names the complete-info page calls that stand on start-path classes (parked with them). */

/** The page-path tracker (it records the camera page too). */
typealias TrackingManager = PagePathTrackTask

object AppFlags {
    /** Broadcasts swallow a SecurityException only while this is set. */
    @JvmField
    var ignoreSecurityErrors = false

    /** The hide config lists this package white: help entries are hidden. */
    fun isHelpHidden(): Boolean = HideConfigTask.isReady()
}

/** The folder the gift resources are downloaded to. */
object ResourceDirs {
    fun getGiftDir(): java.io.File = GiftResourceManager.getGiftDir()
}
typealias GiftResourceHelper = ResourceDirs

/** The family holders by fid, under the name the profile's view model reaches them by. */
object FamilyGlue {
    fun forFamily(fid: Int): FamilyModelGlue = FamilyModelGlue.getOrCreate(fid)
}

/** The recommendation behaviour log (views, chats, follows of recommended users), as the profile page names it. */
typealias BehaviorReporter = BehaviorTracker
typealias SpanTracker = BehaviorTracker

/** The hide config, as the settings page asks whether it is on (price setting hidden). */
typealias UserStateManager = AppState
