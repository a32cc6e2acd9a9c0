/*
 * Hands out a DataSource on request.
 */
package com.galleza.windmoon

interface SourceProvider {

    /**
     * 获取数据源
     */
    fun getSource(): DataSource
}
