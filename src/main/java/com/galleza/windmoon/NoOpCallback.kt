/*
 * Callback that accepts any value, null included, and does nothing.
 */
package com.galleza.windmoon

object NoOpCallback: (Any?) -> Unit by {}
