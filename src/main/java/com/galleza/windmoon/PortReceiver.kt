/*
 * Receives JSON messages from JsonEventBus on every channel and pushes them through an RxJava
 * pipeline that drops consecutive duplicates, parses each into a LinkEvent, filters it by live id
 * and user id, and expands its "ms" array into one dispatch per entry. observe must run before
 * onResult matters: it registers this handler and subscribes to the subject, and a PublishSubject
 * drops anything published while nobody subscribes. dispose clears the subscriptions and
 * unregisters the handler. Parsing, flattening, error reporting and equality live in stateless
 * nested objects.
 */
package com.galleza.windmoon

import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.tencent.bugly.crashreport.CrashReport
import org.json.JSONArray
import org.json.JSONObject
import rx.Observable
import rx.Subscriber
import rx.functions.Action1
import rx.functions.Func1
import rx.functions.Func2
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject
import rx.subjects.SerializedSubject
import rx.subjects.Subject
import rx.subscriptions.CompositeSubscription

/**
 * configType supplies the live id used for filtering and receives each dispatched entry; when it
 * is null, no live filtering happens and dispatch does nothing.
 */
class PortReceiver(val configType: SurfaceConfig.ConfigType? = null) : MessageHandler {

    /**
     * Serialized so that onNext calls arriving from different threads reach the pipeline one at a
     * time.
     */
    private val subjectLazy = lazy { SerializedSubject<JSONObject, JSONObject>(PublishSubject.create()) }
    private val subscriptionsLazy = lazy { CompositeSubscription() }

    private val subject: Subject<JSONObject, JSONObject>
        get() = subjectLazy.value

    private val subscriptions: CompositeSubscription
        get() = subscriptionsLazy.value

    fun observe() {
        LinkLog.debug("PortReceiver.observe()")

        // 注册
        JsonEventBus.registerCallback("*", "*", this)

        // distinctUntilChanged drops a message only when its text equals the message directly
        // before it, not any earlier one.
        var subscription = subject.ofType(JSONObject::class.java)
                .onBackpressureBuffer()
                .observeOn(Schedulers.computation())
                .distinctUntilChanged(JsonEqualityComparator)
                .doOnError(ErrorReporter)
                .map(LinkEventParser)
                .filter {
                    LinkLog.debug("PortReceiver.event filter: now = ${it.event}")
                    if (it.event.isBlank()) {
                        return@filter false
                    }

                    // A missing or blank live id becomes "0", which accepts everything; with
                    // config live "12", a message with live "0" passes and one with live "15" is
                    // dropped.
                    val liveId = configType?.getLive().let { if (it.isNullOrBlank()) "0" else it }
                    LinkLog.debug("PortReceiver.live id filter: now = $liveId, receive = ${it.live}")
                    if (liveId != "0" && it.live != "0" && it.live != liveId) {
                        return@filter false
                    }

                    val uid = UserManager.ins().uid
                    LinkLog.debug("PortReceiver.user id filter: dest = ${it.dest}, now = ${UserManager.ins().uid}, receive = ${it.user}")
                    // For dest other than 3, a positive user targets one user: user 7 passes only
                    // when the current uid is 7, while user 0 passes for everyone.
                    if (it.dest != 3 && it.user > 0 && it.user != uid) {
                        return@filter false
                    }

                    // With dest 3 the rule is reversed, so the message reaches everyone except the
                    // user whose uid equals user.
                    if (it.dest == 3 && it.user == uid) {
                        return@filter false
                    }

                    return@filter true
                }
                .flatMap(LinkEventFlattener)
                .doOnNext {
                    LinkLog.debug("PortReceiver.dispatch():$it")

                    // Catching here reports a failing handler without terminating the subscription
                    // for later messages.
                    try {
                        configType?.onMessageArrival(it.live, it.event, it.type, it.json)
                    } catch (e: Exception) {
                        ErrorReporter.reportError(e)
                    }
                }
                .subscribe(DefaultSubscriber("dispatch message error."))

        subscriptions.add(subscription)
    }

    /**
     * 接收到新消息后通知处理
     */
    override fun onResult(json: JSONObject?) {
        LinkLog.debug("PortReceiver.onNewMsg():$json")

        try {
            json?.let {
                subject.onNext(it)
            }
        } catch (ignore: Exception) {
        }
    }

    fun dispose() {
        LinkLog.debug("PortReceiver.dispose()")

        // clear unsubscribes but leaves the composite usable, so observe can be called again
        // afterwards.
        subscriptions.clear()
        JsonEventBus.unregisterCallback(this)
    }

    private data class LinkEventWithType(val live: String, val event: String, val type: String, val json: JSONObject)

    private data class LinkEvent(val live: String, val dest: Int, val event: String, val user: Int, val tp: String, val array: JSONArray)

    private object LinkEventParser : Func1<JSONObject, LinkEvent> {

        override fun call(input: JSONObject): LinkEvent = parse(input)

        fun parse(input: JSONObject): LinkEvent {
            var live = input.optString("liveid", "0")
            var dest = input.optInt("dest")
            // The event name is "ev" inside object "b"; a missing "b" yields an empty name, which
            // the filter then rejects.
            var event = OptionalValue.ofNullable(input.optJSONObject("b")).map(EventNameExtractor).orElse("") as String
            var user = input.optInt("userid", 0)

            val from = input.optString("from", "")
            val tp = input.optString("tp", "")
            // Without "ms", a non-blank "from" becomes a one-entry array holding {"from": value};
            // otherwise the array is empty and nothing is dispatched.
            val array = input.optJSONArray("ms") ?: JSONArray().also {
                if (from.isNotBlank()) {
                    it.put(JSONObject().put("from", from))
                }
            }

            // live is normalized to "0" here so the filter can compare against "0" only.
            val parsed = LinkEvent(live.let { if (it.isBlank()) "0" else it }, dest, event, user, tp, array)

            return parsed
        }

        private object EventNameExtractor : Func1<JSONObject, String> {

            override fun call(json: JSONObject): String = extractEvent(json)

            fun extractEvent(json: JSONObject): String {
                return json.optString("ev")
            }

        }

    }

    private object LinkEventFlattener : Func1<LinkEvent, Observable<LinkEventWithType>> {

        override fun call(event: LinkEvent): Observable<LinkEventWithType> = createEvents(event)

        fun createEvents(event: LinkEvent): Observable<LinkEventWithType> {
            return Observable.create(LinkEventEmitter(event))
                    .onBackpressureBuffer()
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
        }


        class LinkEventEmitter(val event: LinkEvent) : Observable.OnSubscribe<LinkEventWithType> {

            override fun call(subscriber: Subscriber<in LinkEventWithType>) {
                emitEvents(subscriber)
            }

            fun emitEvents(subscriber: Subscriber<in LinkEventWithType>) {
                val array = event.array
                val live = event.live
                val eventName = event.event
                val size = array.length()

                try {
                    for (i in 0 until size) {
                        val json = array.getJSONObject(i)
                        // An entry's own "tp" overrides the message-level tp, which is used only
                        // when the entry lacks one.
                        val type = json.optString("tp", event.tp)
                        val wrapped = LinkEventWithType(live, eventName, type, json)
                        subscriber.onNext(wrapped)
                    }
                } catch (e: Exception) {
                    // A non-object entry stops the loop; entries before it were already emitted,
                    // and onCompleted still runs.
                    ErrorReporter.reportError(e)
                }

                subscriber.onCompleted()
            }

        }

    }

    private object ErrorReporter : Action1<Throwable> {

        override fun call(exception: Throwable) {
            reportError(exception)
        }

        fun reportError(exception: Throwable) {
            LinkLog.debug("PortReceiver.observe error:$exception")
            // The original throwable is wrapped as the cause, so the crash report keeps its stack
            // trace.
            CrashReport.postCatchedException(Exception("dispatch message error.", exception))
        }

    }

    private object JsonEqualityComparator : Func2<JSONObject?, JSONObject?, Boolean> {

        override fun call(first: JSONObject?, second: JSONObject?): Boolean {
            return isSameJson(first, second)
        }

        fun isSameJson(first: JSONObject?, second: JSONObject?): Boolean {
            // Comparison is by serialized text, so the same keys in a different order count as
            // different; when either side is null the result is true only if second is null.
            return if (first != null && second != null) {
                first.toString() == second.toString()
            } else {
                second == null
            }
        }

    }

}
