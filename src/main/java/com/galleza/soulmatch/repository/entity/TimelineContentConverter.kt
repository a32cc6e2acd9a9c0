/*
 * Stores a TimelineContent in one ObjectBox string column by turning it into JSON on write and
 * parsing it back on read. A null value stays null in both directions.
 */
package com.galleza.soulmatch.repository.entity

import com.galleza.windmoon.JsonHelper
import com.galleza.windmoon.MethodTracer

import io.objectbox.converter.PropertyConverter

class TimelineContentConverter : PropertyConverter<TimelineContent?, String?> {

    override fun convertToEntityProperty(databaseValue: String?): TimelineContent? {
        MethodTracer.enter(21338)
        var content: TimelineContent? = null
        if (databaseValue != null) {
            // A stored string that Gson cannot parse into TimelineContent gives null here instead
            // of throwing. A corrupt row therefore loads as having no content.
            content = try {
                JsonHelper.getGson().fromJson(databaseValue, TimelineContent::class.java)
            } catch (e: Exception) {
                null
            }
        }

        MethodTracer.exit(21338)
        return content
    }

    override fun convertToDatabaseValue(entityProperty: TimelineContent?): String? {
        MethodTracer.enter(21331)
        // A null entity property is stored as a null column, which convertToEntityProperty turns
        // back into null.
        val databaseValue = if (entityProperty != null) JsonHelper.toJson(entityProperty) else null
        MethodTracer.exit(21331)
        return databaseValue
    }
}
