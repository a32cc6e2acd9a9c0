package com.galleza.windmoon

/** The video appointment service ([Present]) under the name its callers use. */
typealias VideoAppointmentApi = Present

/** The same service under the name the video date page's calls are written against. */
typealias VideoDateApi = Present
