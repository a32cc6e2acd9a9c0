package com.galleza.windmoon

/** The date tab's appointment calls (user lists, carousel, state, upload) stand in ChatUpVoiceService. */
typealias AppointmentService = ChatUpVoiceService

/** The date tab's batch greeting stands in SoulMatchApi. */
typealias MessageBatchService = SoulMatchApi
