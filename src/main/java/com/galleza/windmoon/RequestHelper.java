/*
 * Static entry points onto the RxNetworkRequester obtained for the context in ContextHolder.
 * sendRequest forwards to loadGet, sendListRequest to load with a DataResult result object, and
 * sendPostRequest to loadPost. Each passes its parameters, result object, callback and priority
 * through unchanged and returns the Observable it gets back.
 */
package com.galleza.windmoon;

import com.quavatro.ingkee.network.http.param.IParamEntity;

import rx.Observable;

public class RequestHelper {

    /**
     * 执行请求
     *
     * @param priority
     *            优先级
     */
    public static <T extends BaseHttpResult> Observable<T> sendRequest(IParamEntity param, T listener,
            RequestCallback<T> reflect, byte priority) {
        KLog.methodIn(104542);
        // The requester is looked up through getInstance on every call; this class keeps no
        // reference to it.
        Observable<T> cancel = RxNetworkRequester.getInstance(ContextHolder.getContext())
                .loadGet(param, listener, reflect, priority);
        KLog.methodOut(104542);
        return cancel;
    }

    /**
     * 列表请求
     * @param param 参数
     * @param priority 该请求的优先级
     */
    public static <E> Observable<DataResult<E>> sendListRequest(IParamEntity param, DataResult<E> entry,
            RequestCallback<DataResult<E>> refletor, byte priority) {
        KLog.methodIn(104543);
        // Uses load rather than loadGet or loadPost, with DataResult fixing the result type to a
        // wrapped element type E.
        Observable<DataResult<E>> cancel = RxNetworkRequester.getInstance(ContextHolder.getContext()).load(param, entry, refletor, priority);
        KLog.methodOut(104543);
        return cancel;
    }

    /**
     * post请求
     *
     * @param param
     *            post参数
     * @param priority
     *            优先级
     */
    public static <T extends BaseHttpResult> Observable<T> sendPostRequest(IParamEntity param, T listener,
            RequestCallback<T> refletor, byte priority) {
        KLog.methodIn(104544);
        Observable<T> cancel = RxNetworkRequester.getInstance(ContextHolder.getContext()).loadPost(param, listener, refletor,
                priority);
        KLog.methodOut(104544);
        return cancel;
    }
}
