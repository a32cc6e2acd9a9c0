/*
 * Fetches a statement at most once per calendar day and caches its enable flag and text lines.
 * showStatement runs the request only when the stored last-show time is not today. isEnabled needs
 * the flag to equal 1 and that day check to still pass, and updateLastShowTime records a display.
 */
package com.galleza.windmoon

/**
 * 开关控制
 */
class StatementHolder {

    companion object {

        private val statementStorage = SharedPrefsHelper("SafeStatement")
        private val lastShowTimeKey = "lastShowTime"

        private var enableFlag: Int = 0
        private var statementLines = emptyList<String>()

        fun showStatement() {
            if (shouldShowStatement()) {
                RequestLauncher.launch(
                    AppStatementApi::class.java,
                    { it.fetchAppStatement() },
                    {
                        // A null data field leaves the earlier flag and lines in place.
                        it.data?.also { data ->
                            enableFlag = data.enable
                            statementLines = data.list
                        }
                    }
                )
            }

        }

        fun isEnabled(): Boolean =
            (enableFlag == 1) && shouldShowStatement()

        fun buildStatementText(): String =
            buildString {
                // Each line gets two leading spaces and no separator, so ["a","b"] gives "  a  b".
                statementLines.forEach { line -> append("  ").append(line) }
            }

        // not shown again on the same day as the last time
        private fun shouldShowStatement(): Boolean {
            // The default 0 means the check passes when no time has been stored yet.
            val lastShowTime = statementStorage.getValue(lastShowTimeKey, 0L).toLong()

            return !DateTimeUtils.isSameDay(lastShowTime, System.currentTimeMillis())
        }

        fun updateLastShowTime() {
            statementStorage.putValue(lastShowTimeKey, false, System.currentTimeMillis())
        }


    }


}
