package com.galleza.windmoon

/** A host switch's shunt item, as HostSwitcherLambda1 takes it (written from it, which reads nothing of it). */
class ShuntItem
