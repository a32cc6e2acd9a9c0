/*
 * An empty type: it declares no fields and carries no data.
 */
package com.galleza.soulmatch.http

import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiV2AllUnReadBean : ProguardKeep
