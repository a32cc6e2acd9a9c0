/*
 * Exception that carries only a message, with trace calls around its construction.
 */
package com.galleza.imagepipeline

import com.galleza.windmoon.Tracer

class ImagePipelineException(msg: String) : Exception(msg) {
	init {
		Tracer.enter(27030)
		Tracer.exit(27030)
	}
}
