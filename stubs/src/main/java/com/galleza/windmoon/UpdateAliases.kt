// Stand-in names: the app-update SDK's proxy and prompter types under the names that
// UpdatePromptDialog and the click listeners use for them (no registry serves the SDK).
package com.galleza.windmoon

typealias UpdateProxy = IUpdateProxy
typealias PromptListener = UpdatePrompter
