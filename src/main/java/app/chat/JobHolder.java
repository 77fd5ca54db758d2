/*
 * Wraps one coroutine Job in a final field so it can be passed as an object.
 */
package app.chat;

import kotlinx.coroutines.Job;

public final class JobHolder {
    public final Job value;

    public JobHolder(Job job) {
        this.value = job;
    }
}
