/*
 * Writes a message body onto the codec's output sink e using HTTP/1.1 chunked transfer coding.
 * Each write becomes one chunk: the chunk-size line, CRLF, the bytes, then CRLF. Closing writes
 * the final zero-size chunk. Writes after close throw IllegalStateException.
 */
package net.prirerix;

import je.b0_2;
import je.i_2;
import je.j_2;
import je.n_2;
import je.x_2;

public final class ChunkedSink implements x_2 {

    public boolean closed;
    public final h_2 connection;
    public final n_2 timeoutWrapper;

    public ChunkedSink(h_2 codec) {
        connection = codec;
        timeoutWrapper
                = new n_2(((j_2) this.connection.e).b());
    }

    @Override
    public final void K(i_2 source, long byteCount) {
        j_2 sink = (j_2) this.connection.e;
        if (!closed) {
            // A zero byteCount writes nothing, because a zero-size chunk would mark the end of the
            // body.
            if (byteCount != 0) {
                sink.e(byteCount);
                sink.I("\r\n");
                sink.K(source, byteCount);
                sink.I("\r\n");
            }
        } else {
            throw new IllegalStateException("closed");
        }
    }

    @Override
    public final b0_2 b() {
        return timeoutWrapper;
    }

    @Override
    public final synchronized void close() {
        // closed makes sure the terminating "0" chunk with its empty trailer is written once. The
        // old timeout delegate is then replaced by b0_2.d, a and b are called on it, and the
        // codec's a is set to 3.
        if (!closed) {
            closed = true;
            ((j_2) this.connection.e)
                    .I("0\r\n\r\n");
            n_2 forwardingTimeout = timeoutWrapper;
            b0_2 delegate = forwardingTimeout.e;
            forwardingTimeout.e = b0_2.d;
            delegate.a();
            delegate.b();
            connection.a = 3;
        }
    }

    @Override
    public final synchronized void flush() {
        if (!closed) {
            ((j_2) this.connection.e).flush();
        }
    }
}
