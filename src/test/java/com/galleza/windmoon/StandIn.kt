package com.galleza.windmoon

import java.io.File
import java.net.URLClassLoader
import java.nio.file.Files
import javax.tools.ToolProvider

/**
 * The stand-in server of stubs/server, compiled from its source and started in this process on a
 * free port of 127.0.0.1.
 */
class StandIn private constructor(private val server: Any) {
    val baseUrl: String = server.javaClass.getMethod("baseUrl").invoke(server) as String

    /** host:port, as the host settings' SLB list names a server. */
    val hostPort: String get() = baseUrl.removePrefix("http://")

    fun stop() {
        server.javaClass.getMethod("stop").invoke(server)
    }

    companion object {
        fun start(): StandIn {
            val out = Files.createTempDirectory("stand-in").toFile()
            val source = listOf("../stubs/server/StandInServer.java", "stubs/server/StandInServer.java").map(::File).first { it.exists() }
            check(ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", out.path, source.path) == 0) { "StandInServer does not compile" }
            val type = URLClassLoader(arrayOf(out.toURI().toURL()), ClassLoader.getSystemClassLoader()).loadClass("StandInServer")
            val server = type.getConstructor(Int::class.javaPrimitiveType).newInstance(0)
            type.getMethod("start").invoke(server)
            return StandIn(server)
        }
    }
}
