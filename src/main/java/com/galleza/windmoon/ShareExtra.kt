package com.galleza.windmoon

/**
 * What a voice card's share sheet shares, under the names the card pages set: [requestCode] is the
 * share kind (1001: a voice card), [sizeLimit] the card id, [onChange] the card's picture,
 * [handleMessage] the card owner's uid, [content] the background id, [title] the script (drama) id.
 */
class ShareExtra {
    var requestCode = 0
    var sizeLimit = 0
    var onChange = ""
    var handleMessage = 0
    var content = ""
    var title = ""
}
