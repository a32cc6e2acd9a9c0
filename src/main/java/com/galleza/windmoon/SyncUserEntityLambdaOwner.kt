package com.galleza.windmoon

/** The user-entity sync's block as CompletionResultBlock's owner (written from it, which reads nothing of it). */
class SyncUserEntityLambda
