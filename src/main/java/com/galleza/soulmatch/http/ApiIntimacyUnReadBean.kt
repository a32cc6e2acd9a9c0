package com.galleza.soulmatch.http

import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiIntimacyUnReadBean : ProguardKeep
