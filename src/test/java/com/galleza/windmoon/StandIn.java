package com.galleza.windmoon;

import java.io.File;
import java.net.URLClassLoader;
import java.nio.file.Files;

import javax.tools.ToolProvider;

/**
 * The stand-in server of stubs/server, compiled from its source and started in this process on a
 * free port of 127.0.0.1.
 */
final class StandIn {
    private final Object server;
    final String baseUrl;

    private StandIn(Object server) throws ReflectiveOperationException {
        this.server = server;
        baseUrl = (String) server.getClass().getMethod("baseUrl").invoke(server);
    }

    /** host:port, as the host settings' SLB list names a server. */
    String hostPort() {
        return baseUrl.substring("http://".length());
    }

    void stop() throws ReflectiveOperationException {
        server.getClass().getMethod("stop").invoke(server);
    }

    static StandIn start() throws Exception {
        // The host registry is process-wide: hosts an earlier test put there would win over this server's.
        java.lang.reflect.Field hosts = HostRegistry.class.getDeclaredField("hosts");
        hosts.setAccessible(true);
        ((java.util.Map<?, ?>) hosts.get(HostRegistry.getInstance())).clear();
        File source = new File("../stubs/server/StandInServer.java");
        if (!source.exists()) {
            source = new File("stubs/server/StandInServer.java");
        }
        File out = Files.createTempDirectory("stand-in").toFile();
        if (ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", out.getPath(), source.getPath()) != 0) {
            throw new IllegalStateException("StandInServer does not compile");
        }
        Class<?> type = new URLClassLoader(new java.net.URL[]{out.toURI().toURL()}, ClassLoader.getSystemClassLoader()).loadClass("StandInServer");
        Object server = type.getConstructor(int.class).newInstance(0);
        type.getMethod("start").invoke(server);
        return new StandIn(server);
    }
}
