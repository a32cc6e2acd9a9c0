package com.galleza.windmoon

/* The notification list's holders, under the names its adapter and holders use. */

typealias TimelineNotifyHolder = TimelineNotifyViewHolder

typealias NotifyBaseViewHolder = TimelineNotifyViewHolder

typealias BaseNotifyViewHolder = TimelineNotifyViewHolder

/** A comment on one of the user's posts. */
internal typealias CommentNotifyHolder = NotifyViewHolder

/** A like of one of the user's posts. */
internal typealias LikeNotifyHolder = PostNotifyViewHolder
