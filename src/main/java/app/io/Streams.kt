package app.io

import java.io.InputStream
import java.io.OutputStream

object Streams {
    fun copy(input: InputStream, output: OutputStream): Long = input.copyTo(output)
}
