/*
 * Turns a page-numbered suspend query into a cold flow: pages are fetched from 0 upward on
 * Dispatchers.IO, each non-empty page is emitted, and the first empty page ends it.
 */
package com.galleza.windmoon

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

/**
 * MediaStore Cursor 分页工具 —— 将按页执行的挂起查询转换为"逐页返回"的冷流。
 *
 * 从第 0 页开始，每页查询在 [Dispatchers.IO] 上执行，非空结果会被发射，
 * 查询返回空列表时结束分页。
 *
 * @param cursorBlock 返回本页数据的挂起查询，返回空列表表示无更多数据，终止分页
 */
fun <T> cursorPagingFlow(
    cursorBlock: suspend CoroutineScope.(page: Int) -> List<T>,
): Flow<List<T>> = flow {
    coroutineScope {
        var page = 0
        var data = withContext(Dispatchers.IO) { cursorBlock(page) }
        while (data.isNotEmpty()) {
            emit(data)
            // The page number is incremented before the call, so if pages 0 and 1 return rows and
            // page 2 is empty, exactly two lists are emitted.
            data = withContext(Dispatchers.IO) { cursorBlock(++page) }
        }
    }
}
