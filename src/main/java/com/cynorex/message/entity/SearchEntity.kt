/*
 * Holds searchable text for a message, with at most one record per messageId.
 */
package com.cynorex.message.entity

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Unique

@Entity
class SearchEntity : BaseEntity() {

    @Unique
    var messageId: Long = 0

    var content: String = ""
}
