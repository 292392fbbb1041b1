/*
 * A connection-refused exception that also carries an optional underlying IOException as its
 * cause.
 */
package app.net.errors

import java.io.IOException
import java.net.ConnectException

class ConnectExceptionWithCause(message: String, override val cause: IOException?) :
    ConnectException(message)
