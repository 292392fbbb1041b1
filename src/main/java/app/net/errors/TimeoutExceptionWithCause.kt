/*
 * A socket timeout exception that also carries an optional underlying IOException as its cause.
 */
package app.net.errors

import java.io.IOException
import java.net.SocketTimeoutException

class TimeoutExceptionWithCause(message: String, override val cause: IOException?) :
    SocketTimeoutException(message)
