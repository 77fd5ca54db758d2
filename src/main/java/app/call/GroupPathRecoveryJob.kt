/*
 * Each poll forwards the scope's current value together with this job's index.
 */
package app.call

class GroupPathRecoveryJob(
    private val valueScope: v.q_2,
    private val index: Int,
) {
    suspend fun poll(owner: q.c1_2) {
        val r = q.r1_2(1, owner, valueScope)
        val data = (valueScope.f.getValue() as v.m_2).i
        w.f0_2.a(r, index, 100, data)
    }
}
