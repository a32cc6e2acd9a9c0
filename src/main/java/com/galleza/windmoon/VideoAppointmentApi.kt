package com.galleza.windmoon

/** The video appointment service ([VideoAppointmentService]) under the name its callers use. */
typealias VideoAppointmentApi = VideoAppointmentService

/** The same service under the name the video date page's calls are written against. */
typealias VideoDateApi = VideoAppointmentService
