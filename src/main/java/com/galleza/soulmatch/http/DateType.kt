package com.galleza.soulmatch.http

/** The two date broadcasts of the date tab; value is the API's appointment_type. */
enum class DateType(val value: Int) {
    VOICE(1),
    MESSAGE(2);

    companion object {
        /** The selection listener's names for the same two kinds. */
        @JvmField
        val VoiceDate = VOICE

        @JvmField
        val TextDate = MESSAGE
    }
}
