/*
 * Stand-in for the core client's meeting metadata (the real client can't be had here). The start
 * timestamp is UTC, in the form yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'.
 */
package io.dyte.core.models

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class DyteMeta internal constructor(val meetingTitle: String) {
    var meetingStartedTimestamp: String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'")
        .apply { timeZone = TimeZone.getTimeZone("UTC") }
        .format(Date())
}
