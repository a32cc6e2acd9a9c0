/*
 * Declares an empty SessionConfig holder with a nested SessionError class that has no members.
 */
package com.galleza.windmoon

class SessionConfig {
    class SessionError
}
