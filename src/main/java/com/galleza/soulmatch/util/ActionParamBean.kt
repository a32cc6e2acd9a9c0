package com.galleza.soulmatch.util

/** The parameter of one highlight action, read from the action's JSON param. */
interface ActionParamBean
