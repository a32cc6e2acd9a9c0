/*
 * Builds display strings for a user's profile. Each one prefers the entity's own field and falls
 * back to a birth-date calculation, the raw JSON text, or a fixed default. getMore joins age with
 * job and either income or height, parsing the JSON once and handing it to the field readers.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.UserModelEntity
import org.json.JSONObject
import java.util.Calendar

fun getAge(entity: UserModelEntity, concat: String = "岁"): String {
    // 年龄
    return if (entity.age > 0) {
        "${entity.age}$concat"
    } else if (entity.birth.isNullOrBlank()) {
        "${18}$concat"
    } else {
        val birthDate = BirthdayUtils.parseBirthday(entity.birth)
        val age = BirthdayUtils.getAge(birthDate)
        "$age$concat"
    }
}

fun getConstellation(entity: UserModelEntity): String {
    // 星座
    return if (entity.constellation.isNullOrBlank()) {
        // Without a stored constellation or a birth date, the default "狮子座" is returned.
        if (entity.birth.isNullOrBlank()) {
            "狮子座"
        } else {
            val birthDate: Calendar = BirthdayUtils.parseBirthday(entity.birth)
            BirthdayUtils.getZodiac(birthDate)
        }
    } else {
        entity.constellation
    }
}

fun getLocation(entity: UserModelEntity): String {
    // 所在地
    return if (entity.location.isNullOrBlank()) {
        "未知"
    } else {
        entity.location
    }
}

fun getJob(entity: UserModelEntity, json: JSONObject?): String {
    // 职位
    return if (entity.job.isNullOrBlank()) {
        if (!entity.rawString.isNullOrBlank()) {
            (json ?: JSONObject(entity.rawString)).optString("job", "")
        } else {
            ""
        }
    } else {
        entity.job
    }
}

fun getIncoming(entity: UserModelEntity, json: JSONObject?): String {
    // 收入
    return if (entity.incoming.isNullOrBlank()) {
        if (!entity.rawString.isNullOrBlank()) {
            (json ?: JSONObject(entity.rawString)).optString("income", "")
        } else {
            ""
        }
    } else {
        entity.incoming
    }
}

fun getHeight(entity: UserModelEntity, json: JSONObject?): String {
    // 身高
    return if (entity.height.isNullOrBlank()) {
        if (!entity.rawString.isNullOrBlank()) {
            (json ?: JSONObject(entity.rawString)).optString("height", "")
        } else {
            ""
        }
    } else {
        entity.height
    }
}

fun getMore(entity: UserModelEntity): String {
    // 更多：gender == 1 时为 年龄｜职位｜收入，否则为 年龄｜职位｜身高
    // 年龄
    var result = getAge(entity)

    // A blank rawString returns the age alone, even if job, income or height fields are set on the
    // entity.
    if (entity.rawString.isNullOrBlank()) {
        return result
    }

    val json = JSONObject(entity.rawString)
    // Example: gender 1, age 30, job "工程师" and no income gives "30岁｜工程师". Any other gender uses
    // height instead of income.
    if (entity.gender == 1) {
        // 职位
        val job = getJob(entity, json)

        // 收入
        val incoming = getIncoming(entity, json)

        // When both extras are blank, the age is returned unchanged.
        if (job.isNullOrBlank() && incoming.isNullOrBlank()) {
            return result
        }

        val resultBuilder = StringBuilder(result)

        if (job.isNotBlank()) {
            resultBuilder.append("｜").append(job)
        }

        if (incoming.isNotBlank()) {
            resultBuilder.append("｜").append(incoming)
        }

        result = resultBuilder.toString()
    } else {
        // 职位
        val job = getJob(entity, json)

        // 身高
        val height = getHeight(entity, json)

        if (job.isNullOrBlank() && height.isNullOrBlank()) {
            return result
        }

        val resultBuilder = StringBuilder(result)

        if (job.isNotBlank()) {
            resultBuilder.append("｜").append(job)
        }

        if (height.isNotBlank()) {
            resultBuilder.append("｜").append(height)
        }

        result = resultBuilder.toString()
    }
    return result
}
