/*
 * Models the audio recorder lifecycle as a sealed state machine over one RecordAudioManager. Each
 * operation calls the manager and returns the next state object, so the caller must replace its
 * reference with the returned value. Operations a state doesn't override fall to the base class,
 * which logs and throws IllegalStateException. The allowed paths are Idle to Opened via open, and
 * Opened or Stopped to Recording via start. Recording goes to Stopped via stop, and Opened,
 * Recording and Stopped go to Closed via close. Closed can open again.
 */
package com.galleza.windmoon

import com.quavatro.meelivevideo.RecordAudioManager

sealed class RecorderState constructor(val manager: RecordAudioManager) {
    companion object Factory {
        /**
         * Every machine starts in Idle, so open must be called before start.
         */
        internal fun create(manager: RecordAudioManager): IdleState {
            Trace.enter(7907)
            val idleState = IdleState(manager)
            Trace.exit(7907)
            return idleState
        }
    }

    /**
     * Base versions reject the call. Only overrides in the concrete states make a transition
     * legal.
     */
    internal open fun open(): RecorderState {
        AppLog.info("RecorderState.open():$this")
        throw IllegalStateException("Illegal call open().$this")
    }

    internal open fun start(path: String): RecorderState {
        AppLog.info("RecorderState.start()::$this, $path")
        throw IllegalStateException("Illegal call start()..$this")
    }

    internal open fun stop(): RecorderState {
        AppLog.info("RecorderState.stop():$this")
        throw IllegalStateException("Illegal call stop()..$this")
    }

    internal open fun close(): RecorderState {
        AppLog.info("RecorderState.close():$this")
        throw IllegalStateException("Illegal call close()..$this")
    }

    internal class IdleState(manager: RecordAudioManager) : RecorderState(manager) {

        init {
            Trace.enter(7903)
            Trace.exit(7903)
        }

        /**
         * Idle has only open as a real transition. close and stop return this, and start throws.
         */
        override fun open(): RecorderState {
            Trace.enter(7901)
            manager.openAudioRecorder()
            val openedState = OpenedState(manager)
            Trace.exit(7901)
            return openedState
        }

        override fun close(): RecorderState {
            return this
        }

        override fun stop(): RecorderState {
            return this
        }

    }

    internal class OpenedState(manager: RecordAudioManager) : RecorderState(manager) {

        init {
            Trace.enter(7921)
            Trace.exit(7921)
        }

        /**
         * Opened accepts only start and close. open and stop throw here.
         */
        override fun start(path: String): RecorderState {
            Trace.enter(7918)
            manager.startAudioRecorder(path, 20)
            val recordingState = RecordingState(manager)
            Trace.exit(7918)
            return recordingState
        }

        override fun close(): RecorderState {
            Trace.enter(7919)
            manager.closeAudioRecorder()
            val closedState = ClosedState(manager)
            Trace.exit(7919)
            return closedState
        }

    }

    internal class RecordingState(manager: RecordAudioManager) : RecorderState(manager) {

        init {
            Trace.enter(7913)
            Trace.exit(7913)
        }

        /**
         * A second start while recording ignores the new path and keeps the current recording.
         */
        override fun start(path: String): RecorderState {
            Trace.enter(7909)
            Trace.exit(7909)
            return this
        }

        override fun stop(): RecorderState {
            Trace.enter(7910)
            manager.stopAudioRecorder()
            val stoppedState = StoppedState(manager)
            Trace.exit(7910)
            return stoppedState
        }

        /**
         * close runs stop first, which calls stopAudioRecorder, and discards the StoppedState it
         * returns. It then calls closeAudioRecorder, so the recorder is stopped before it is
         * closed.
         */
        override fun close(): RecorderState {
            Trace.enter(7911)
            this.stop()
            manager.closeAudioRecorder()
            val closedState = ClosedState(manager)
            Trace.exit(7911)
            return closedState
        }

    }

    internal class StoppedState(manager: RecordAudioManager) : RecorderState(manager) {

        init {
            Trace.enter(7916)
            Trace.exit(7916)
        }

        /**
         * Stopped can record again with a new path without reopening, but open throws here.
         */
        override fun start(path: String): RecorderState {
            Trace.enter(7912)
            manager.startAudioRecorder(path, 20)
            val recordingState = RecordingState(manager)
            Trace.exit(7912)
            return recordingState
        }

        override fun stop(): RecorderState {
            return this
        }

        override fun close(): RecorderState {
            Trace.enter(7914)
            manager.closeAudioRecorder()
            val closedState = ClosedState(manager)
            Trace.exit(7914)
            return closedState
        }

    }

    internal class ClosedState(manager: RecordAudioManager) : RecorderState(manager) {

        init {
            Trace.enter(7900)
            Trace.exit(7900)
        }

        /**
         * Closed accepts open again, while start throws. Reopening creates a fresh OpenedState on
         * the same manager.
         */
        override fun open(): RecorderState {
            Trace.enter(7897)
            manager.openAudioRecorder()
            val openedState = OpenedState(manager)
            Trace.exit(7897)
            return openedState
        }

        override fun close(): RecorderState {
            // Repeated close or stop on a closed recorder is a no-op that returns this.
            return this
        }

        override fun stop(): RecorderState {
            return this
        }

    }
}
