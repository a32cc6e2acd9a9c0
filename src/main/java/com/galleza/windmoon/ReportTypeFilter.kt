package com.galleza.windmoon

import com.wellara.apm.base.request.SubType

/** An APM plugin that reports only the issue types that the server's config allows. */
interface ReportTypeFilter {
    fun setAllowedTypes(types: Array<SubType>)
}
