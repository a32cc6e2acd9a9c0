package com.galleza.windmoon

/**
 * The group chat gift content's name for the gift list lookup.
 */
typealias GiftsManager = GiftConfig
