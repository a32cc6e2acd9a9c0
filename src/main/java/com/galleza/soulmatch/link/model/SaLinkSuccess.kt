/*
 * A single shared PortState instance that carries no data.
 */
package com.galleza.soulmatch.link.model

object SaLinkSuccess : PortState()
