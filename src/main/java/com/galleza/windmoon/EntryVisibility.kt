package com.galleza.windmoon

/**
 * The mine page's local rule for its earnings, tasks, invite and feedback entries: they are hidden
 * while the server lists this package as white-listed ("add_white" of the hide config). The flag
 * is kept, so the rule holds from the first pass of a later start, before the config arrives.
 */
object EntryVisibility {

    private val whitePackage get() = PreferenceStore.booleanStore("entry_visibility_white_package", false)

    fun shouldHideEntries(): Boolean = whitePackage.value

    fun remember(whitePackage: Boolean) {
        this.whitePackage.value = whitePackage
    }
}
