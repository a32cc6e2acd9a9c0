package com.quavatro.ingkee.mechanism.http.build;

/**
 * Builder for requests addressed by a host_config.json key (urlKey): InkeURLBuilder resolves the
 * key to its URL and adds the common parameters.
 */
public class InkeDefaultURLBuilder extends InkeURLBuilder {
}
