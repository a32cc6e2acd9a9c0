/*
 * Keeps a user's cached timeline posts in step with the remote feed. observer streams repository
 * entities filtered to one uid, calling resume on subscribe and suspend on error or unsubscribe.
 * execute first fetches only the newest post to learn the total count, then fetches the older
 * posts and saves the merged, de-duplicated list. A response with no first post clears the user's
 * cache, and a request error records NET_ERROR for the user.
 */
package com.galleza.windmoon

import android.os.Bundle
import com.galleza.soulmatch.bean.TimelinePostBean
import com.galleza.soulmatch.http.ApiPostFeedListBean
import com.galleza.soulmatch.http.ApiPostList
import com.galleza.soulmatch.repository.entity.UserTimelineEntity
import com.galleza.soulmatch.repository.user.UserTimelineRepository
import rx.Observable

class UserTimelineLoader(private val repository: UserTimelineRepository) : LoaderBase<UserTimelineEntity>() {
  override fun observer(id: Int, args: Bundle): Observable<UserTimelineEntity> {
    // A uid of zero or below yields an error stream, so the repository is never subscribed to.
    return if (id <= 0) {
      Observable.error(Throwable("observer uid must not <= 0.$id"))
    } else {
      repository.observer().filter { it.uid == id }.doOnSubscribe { resume(id) }.doOnError { suspend(id) }.doOnUnsubscribe { suspend(id) }
    }
  }

  // Loads the newest post first, then the remaining posts older than it, and caches them for the user.
  override fun execute(id: Int, priority: Int): Boolean {
    launchIo {
      // Start time 0 with limit 1 asks for just the newest post; its allPostCount decides whether
      // a second request is needed.
      fetchPostsRemote(id, 0L, 1) { result ->
        launchIo {
          val allPostCount = result.data?.allPostCount ?: 0
          val post = result.data?.list?.firstOrNull()?.post
          if (post != null) {
            if (allPostCount <= 1) { // just cache one
              val first = post.toEntity().apply { uid = id }
              repository.save(id, listOf(first))
            } else {
              // For example, allPostCount 5 requests 4 more posts starting from the newest post's
              // createTime.
              loadPostsAndStore(id, post.createTime, allPostCount - 1) { others ->
                launchIo {
                  val posts = arrayListOf<TimelinePostBean>().also { list ->
                    list.add(post)
                    list.addAll(others)
                  }
                  // distinctBy keeps the first copy of each postId, so the newest post wins if the
                  // second page repeats it.
                  val timelinePosts = posts.map { postBean -> postBean.toEntity().apply { uid = id } }.distinctBy { post -> post.postId }
                  repository.save(id, timelinePosts)
                }
              }
            }
          }
          if (post == null) {
            repository.clear(id)
          }
        }
      }
    }
    // Returns at once; fetching and saving happen later on IO.
    return true
  }

  private fun loadPostsAndStore(id: Int, startTime: Long, limit: Int, function: (List<TimelinePostBean>) -> Unit) {
    fetchPostsRemote(id, startTime, limit) { result ->
      val posts = result.data?.list?.map { it.post } ?: emptyList()
      function.invoke(posts)
    }
  }

  private fun fetchPostsRemote(id: Int, startCreateTime: Long, limit: Int, function: (ApiResult<ApiPostList?>) -> Unit) {
    ApiRequester.request(PostApi::class.java, { api ->
      api.fetchFeed(ApiPostFeedListBean(id, startCreateTime, limit))
    }, function, onError = {
      launchIo {
        repository.setError(id, UserTimelineRepository.ErrorState.NET_ERROR)
      }
    })
  }
}
