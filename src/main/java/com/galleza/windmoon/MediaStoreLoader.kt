/*
 * Reads local images and videos from MediaStore and turns the rows into beans, skipping any row
 * whose file path is blank or fails FileUtils.isFileNonEmpty. queryVideoPage scans the whole video
 * collection inside one suspend call and returns a list. imageFlow and videoFlow walk a single
 * cursor on Dispatchers.IO and emit batches of pageSize items, grouped into MediaAlbum lists by
 * bucket id. Every kept video gets a cover: the system thumbnail when it points to a non-empty
 * file, otherwise a first frame extracted into a cache file named from its path hash. MediaScanner
 * only forwards to the two flows.
 */
package com.galleza.windmoon

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import com.galleza.soulmatch.util.AbsMediaBean
import com.galleza.soulmatch.util.ImageMediaBean
import com.galleza.soulmatch.util.MediaType
import com.galleza.soulmatch.util.VideoMediaBean
import com.quavatro.meelivevideo.VideoEffect
import com.tencent.bugly.crashreport.CrashReport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/*
 * 本地媒体 Loader —— 纯 MediaStore 查询工具。
 *
 * - [queryVideos]/[queryVideoPage] 一次性查询本地视频；
 * - [imageFlow]/[videoFlow] 返回的 Flow 运行在 [Dispatchers.IO]，内部逐页查询、`emit` 给消费方。
 *
 * 没有任何 UI 副作用——调用方在拿到结果后自行更新界面状态。
 *
 * @see VideoEffect.obtainVideoFirstFrame 视频首帧截取
 */

private val MIME_JPEG  = "image/jpeg"
/**
 * Together with MIME_JPEG, these are passed to imageFlow as MIME_TYPE selection pairs; how the
 * pairs are combined is decided by QueryConfigBuilder.
 */
private val MIME_PNG   = "image/png"
private val MIME_JPG   = "image/jpg"

// ================================================================
// 一次性查询（suspend）
// ================================================================

/** 一次性查询所有本地视频。 */
suspend fun queryVideos(context: Context): List<LocalVideoInfo>
    = queryVideoPage(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI)

/**
 * 逐条游标读取视频并过滤：路径非空 → 文件有效 → 时长在范围内。
 */
suspend fun queryVideoPage(
    context: Context,
    collectionUri: Uri,
    thumbnailsUri: Uri,
    durationRangeMs: IntRange = IntRange(0, Int.MAX_VALUE),
): List<LocalVideoInfo> = suspendCancellableCoroutine { cont ->
    val result = mutableListOf<LocalVideoInfo>()
    // Whatever happens inside, the finally block resumes the continuation exactly once with the
    // rows collected so far, so an exception partway through the scan gives the caller a partial
    // list instead of an error.
    try {
        context.contentResolver.query(
            collectionUri,
            arrayOf(
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.DISPLAY_NAME
            ),
            null, null, MediaStore.Video.VideoColumns.DATE_MODIFIED + " DESC"
        )?.use { cur ->
            while (cur.moveToNext()) {
                if (!cont.isActive) break  // 协程取消检查
                val path     = cur.getString(cur.getColumnIndex(MediaStore.Video.Media.DATA))
                // A row is kept only if its path is non-blank, its file is non-empty, DURATION and
                // _ID are non-null, and the parsed duration falls within durationRangeMs.
                if (path.isNullOrBlank()) continue
                if (!FileUtils.isFileNonEmpty(path)) continue      // 跳过无效文件
                val rawDur   = cur.getString(cur.getColumnIndex(MediaStore.Video.Media.DURATION)) ?: continue
                val duration = parseDurationMs(rawDur)
                // The range is checked against the output of parseDurationMs; for example, raw
                // "125000" becomes 125, which passes the default range.
                if (duration !in durationRangeMs) continue  // 过滤时长范围外的视频
                val id       = cur.getString(cur.getColumnIndex(MediaStore.Video.Media._ID)) ?: continue
                val added    = cur.getString(cur.getColumnIndex(MediaStore.Video.Media.DATE_ADDED)) ?: ""
                // One extra thumbnail query runs for each kept video, matched on VIDEO_ID; a
                // missing thumbnail row gives an empty string and a null cursor gives null, and
                // the next steps treat both as no cover.
                val coverQ   =
                    context.contentResolver.query(
                        thumbnailsUri,
                        arrayOf(MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID),
                        MediaStore.Video.Thumbnails.VIDEO_ID + "=?",
                        arrayOf(id), null
                    )?.use { if (it.moveToFirst()) it.getString(it.getColumnIndex(MediaStore.Video.Thumbnails.DATA)) else "" }
                var cover = coverQ ?: ""
                // 系统缩略图可能不存在 → 自行截取首帧
                if (cover.isBlank() || !FileUtils.isFileNonEmpty(cover)) {
                    // The cache name depends only on the file path, so a frame extracted in an
                    // earlier call is reused.
                    cover = "${CacheDirs.coverDir()}/${HashUtil.md5Of(path)}.png"
                    // A frame is extracted only when no cached file exists yet; the cache path
                    // becomes the cover in both cases.
                    if (!FileUtils.isFileNonEmpty(cover)) VideoEffect.obtainVideoFirstFrame(path, cover)
                }
                // Results keep the DATE_MODIFIED DESC order of the cursor, minus the skipped rows.
                result.add(LocalVideoInfo(id, path, added, MediaType.VIDEO, duration, cover))
            }
        }
    } catch (e: Exception) {
        AppLog.errorLine(LogFormat.formatLogMessage("error when cursoring video"), e)
        CrashReport.postCatchedException(Exception("error when cursoring video", e))
    } finally {
        AppLog.infoLine(LogFormat.formatLogMessage("cursoring video $collectionUri size ${result.size}"))
        cont.resume(result)
    }
}

/**
 * Columns read by videoFlow; BUCKET_ID and BUCKET_DISPLAY_NAME feed the album grouping, and
 * DISPLAY_NAME becomes the title.
 */
private val VIDEO_PROJECTION = arrayOf(
    MediaStore.Video.VideoColumns._ID,
    MediaStore.Video.VideoColumns.DATA,
    MediaStore.Video.VideoColumns.DURATION,
    MediaStore.Video.VideoColumns.DATE_ADDED,
    MediaStore.Video.VideoColumns.DISPLAY_NAME,
    MediaStore.Video.VideoColumns.BUCKET_ID,
    MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME
)

/**
 * Projection for the thumbnail lookup that videoFlow runs once per video; only DATA is read back.
 */
private val VIDEO_THUMBNAIL_PROJECTION = arrayOf(
    MediaStore.Video.Thumbnails.DATA,
    MediaStore.Video.Thumbnails.VIDEO_ID
)

/** 去掉毫秒时长字符串的末三位后解析；过短或空白时返回 1，无法解析时返回 0。 */
private fun parseDurationMs(raw: String): Int {
    // Examples: "125000" becomes "125" and returns 125; "999" (length 3) returns 1; "ab12" becomes
    // "a", which fails to parse and returns 0.
    return if (raw.length >= 4 && raw.isNotBlank()) {
        try {
            raw.substring(0, raw.length - 3).toInt()
        } catch (_: NumberFormatException) {
            0
        }
    } else {
        1
    }
}

// ================================================================
// 游标读取
// ================================================================

/** 从游标中按列名读取字符串值。 */
private fun getColumnString(cursor: Cursor, columnName: String) =
    cursor.getString(cursor.getColumnIndex(columnName))

// ================================================================
// 查询工具
// ================================================================

/** 执行 MediaStore 查询，返回游标或 null。 */
fun runQuery(context: Context, config: QueryConfig): Cursor? =
    context.contentResolver.query(
        config.uri, config.projection,
        config.selection, config.selectionArgs, config.sortOrder
    )

// ================================================================
// 图片 Flow 分页流
// ================================================================

/**
 * 图片分页流：每读满 [pageSize] 张图片，按 albumId 分组后发射一次；没有图片时发射空列表。
 *
 * @param context Android Context
 * @param pageSize 每页图片总数（注意：这是图片总数，非相册数）
 */
@ExperimentalCoroutinesApi
fun imageFlow(context: Context, pageSize: Int): Flow<List<MediaAlbum>> = flow<List<MediaAlbum>> {
    val host = QueryConfigBuilder(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
    host.setProjection(IMAGE_PROJECTION)
    host.setSelectionPairs(
        MediaStore.Images.Media.MIME_TYPE to MIME_JPEG,
        MediaStore.Images.Media.MIME_TYPE to MIME_PNG,
        MediaStore.Images.Media.MIME_TYPE to MIME_JPG
    )
    // A null cursor ends the flow with no emission at all, whereas a cursor with no rows emits one
    // empty list.
    val cursor = runQuery(context, host.build()) ?: return@flow
    cursor.use { cur ->
        if (cur.count > 0) {
            val images = mutableListOf<ImageMediaBean>()
            while (cur.moveToNext()) {
                // Rows are dropped when DATA is null, blank, or a file that
                // FileUtils.isFileNonEmpty rejects, or when _ID is null; missing bucket or date
                // values become empty strings.
                val data = getColumnString(cur, MediaStore.Images.Media.DATA) ?: continue
                if (data.isNullOrBlank() || !FileUtils.isFileNonEmpty(data)) continue
                val id = getColumnString(cur, MediaStore.Images.Media._ID) ?: continue
                val albumId = getColumnString(cur, MediaStore.Images.Media.BUCKET_ID) ?: ""
                val albumName = getColumnString(cur, MediaStore.Images.Media.BUCKET_DISPLAY_NAME) ?: ""
                val addedDate = getColumnString(cur, MediaStore.Images.Media.DATE_ADDED) ?: ""
                images.add(ImageMediaBean(id, data, addedDate, albumId, albumName))
                // Batches count kept images, not cursor rows: with pageSize 50 and 120 kept
                // images, the flow emits groupings of 50, 50 and 20. A pageSize of 0 or less emits
                // after every image.
                if (images.size >= pageSize) {
                    emit(bucketGroup(images))
                    // Clearing the list is safe because bucketGroup copies the images into new
                    // per-album lists.
                    images.clear()
                }
            }
            if (images.isNotEmpty()) emit(bucketGroup(images))
        } else {
            emit(emptyList())
        }
    }
}.flowOn(Dispatchers.IO)

private val IMAGE_PROJECTION = arrayOf(
    MediaStore.Images.ImageColumns._ID,
    MediaStore.Images.ImageColumns.DATA,
    MediaStore.Images.ImageColumns.BUCKET_ID,
    MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
    MediaStore.Images.ImageColumns.DATE_ADDED
)

/**
 * Groups one batch by albumId in a LinkedHashMap, so albums appear in first-seen order and images
 * keep cursor order; an album that spans several batches appears again in later emissions. The
 * cast to MutableList<AbsMediaBean> is unchecked at runtime.
 */
private fun bucketGroup(images: List<ImageMediaBean>): List<MediaAlbum> {
    val map = mutableMapOf<String, MutableList<ImageMediaBean>>()
    for (image in images) {
        map.getOrPut(image.albumId) { mutableListOf() }.add(image)
    }
    return map.map { (_, group) ->
        MediaAlbum(group[0].albumId, group as MutableList<AbsMediaBean>)
    }
}

// ================================================================
// 视频 Flow 分页流
// ================================================================

/**
 * 视频分页流：每读满 [pageSize] 个视频，按 albumId 分组后发射一次；没有视频时发射空列表。
 *
 * 每个视频 bean 会查询系统缩略图作为 cover，系统无缩略图时截取视频首帧兜底。
 *
 * @param context Android Context
 * @param pageSize 每页视频总数
 */
@ExperimentalCoroutinesApi
fun videoFlow(context: Context, pageSize: Int): Flow<List<MediaAlbum>> = flow<List<MediaAlbum>> {
    val host = QueryConfigBuilder(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
    host.setProjection(VIDEO_PROJECTION)
    // As in imageFlow, a null cursor ends the flow silently, while an empty cursor emits a single
    // empty list.
    val cursor = runQuery(context, host.build()) ?: return@flow
    cursor.use { cur ->
        if (cur.count > 0) {
            val videos = mutableListOf<VideoMediaBean>()
            while (cur.moveToNext()) {
                val path = getColumnString(cur, MediaStore.Video.VideoColumns.DATA) ?: continue
                if (path.isNullOrBlank() || !FileUtils.isFileNonEmpty(path)) continue
                val id = getColumnString(cur, MediaStore.Video.Media._ID) ?: continue
                val albumId = getColumnString(cur, MediaStore.Video.Media.BUCKET_ID) ?: ""
                val albumName = getColumnString(cur, MediaStore.Video.Media.BUCKET_DISPLAY_NAME) ?: ""
                val addedDate = getColumnString(cur, MediaStore.Video.Media.DATE_ADDED) ?: ""
                // A null DURATION drops the video, but a null DISPLAY_NAME is kept as a null
                // title.
                val durationRaw = getColumnString(cur, MediaStore.Video.VideoColumns.DURATION) ?: continue
                val title = getColumnString(cur, MediaStore.Video.Media.DISPLAY_NAME)
                val duration = parseDurationMs(durationRaw)
                val bean = VideoMediaBean(id, path, addedDate, albumId, albumName, title, duration)
                // 查询系统缩略图
                val coverHost = QueryConfigBuilder(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI)
                coverHost.setProjection(
                    VIDEO_THUMBNAIL_PROJECTION
                )
                coverHost.setSelectionPairs(MediaStore.Video.Thumbnails.VIDEO_ID to id)
                // The cover is set only when a thumbnail row exists; otherwise bean.cover stays
                // unchanged and the fallback below decides.
                val coverCursor = runQuery(context, coverHost.build())
                coverCursor?.use { cc ->
                    if (cc.moveToFirst())
                        bean.cover = getColumnString(cc, MediaStore.Video.Thumbnails.DATA)
                }
                // 封面兜底：系统无缩略图时截取视频首帧，避免列表渲染空白
                val cover = bean.cover
                if (cover.isNullOrBlank() || !FileUtils.isFileNonEmpty(cover)) {
                    // Uses the same cache naming as queryVideoPage, so a frame extracted by either
                    // path is reused by the other.
                    val file = "${CacheDirs.coverDir()}/${HashUtil.md5Of(bean.path)}.png"
                    if (!FileUtils.isFileNonEmpty(file)) VideoEffect.obtainVideoFirstFrame(bean.path, file)
                    bean.cover = file
                }
                videos.add(bean)
                // Batches the same way as imageFlow, counting kept videos; the thumbnail query and
                // frame extraction above have already run for each video in the batch.
                if (videos.size >= pageSize) {
                    emit(bucketVideoGroup(videos))
                    videos.clear()
                }
            }
            if (videos.isNotEmpty()) emit(bucketVideoGroup(videos))
        } else {
            emit(emptyList())
        }
    }
}.flowOn(Dispatchers.IO)

/**
 * Groups videos the same way bucketGroup groups images: one MediaAlbum per albumId in first-seen
 * order, built from copies of the batch.
 */
private fun bucketVideoGroup(videos: List<VideoMediaBean>): List<MediaAlbum> {
    val map = mutableMapOf<String, MutableList<VideoMediaBean>>()
    for (video in videos) {
        map.getOrPut(video.albumId) { mutableListOf() }.add(video)
    }
    return map.map { (_, group) ->
        MediaAlbum(group[0].albumId, group as MutableList<AbsMediaBean>)
    }
}

/** The picker's scanner: the paged image and video flows above. */
object MediaScanner {
    /**
     * The fully qualified call is required; an unqualified imageFlow here would resolve to this
     * member and recurse.
     */
    @ExperimentalCoroutinesApi
    fun imageFlow(context: Context, pageSize: Int) = com.galleza.windmoon.imageFlow(context, pageSize)

    /**
     * Qualified for the same reason as imageFlow above.
     */
    @ExperimentalCoroutinesApi
    fun videoFlow(context: Context, pageSize: Int) = com.galleza.windmoon.videoFlow(context, pageSize)
}
