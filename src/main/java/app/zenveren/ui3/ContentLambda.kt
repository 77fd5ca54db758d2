/*
 * Packs four unrelated two-argument callbacks into one class. The variant picks the branch, and
 * captured is cast to the type that branch expects, so a mismatched pair throws
 * ClassCastException. Variants 0 and 1 read the arguments as a composer and an Int of change bits
 * and pass them to a single call, or to U. Variant 2 and the fallback search a CharSequence from a
 * start index and return the hit position with the matched length, or null.
 */
package app.zenveren.ui3

class ContentLambda(
    private val captured : Any,
    private val variant : Int
) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any? {
        return when(this.variant) {
            0 -> {
                val ok = captured as s0.c1_2
                val composer = first as s0.r_2
                val changed = second as Int
                if (composer.R(changed and 1, changed and 3 != 2)) {
                    // The tint argument is l1.s_2.c as is when h() is positive; otherwise it is
                    // the value b builds from it with 0.35f.
                    p0.f1_2.b(EditorComposables.UndoIcon, "Urungkan", null, if (ok.h() > 0) l1.s_2.c else l1.s_2.b(0.35f, l1.s_2.c), composer, 54, 4)
                } else composer.U()
                Unit
            }
            1 -> {
                val openDialog = captured as EditLabel
                val composer = first as s0.r_2
                val changed = second as Int
                // An id of 0 selects the first title string, and any other id selects the second.
                if (composer.R(changed and 1, changed and 3 != 2)) p0.f4_2.b(if (openDialog.id == 0) "Tambah tulisan" else "Ubah tulisan", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                else composer.U()
                Unit
            }
            2 -> {
                val needles = captured as List<String>
                val sequence = first as CharSequence
                var index = second as Int
                val hit: Pair<Int, Int>? = when {
                    // With a single needle the search goes straight to v0, which pairs the hit
                    // index with the needle's length and turns a negative index into null.
                    needles.size == 1 -> {
                        val needle = ec.n_2.j1(needles) as String
                        zc.m_2.v0(sequence, needle, index, false, 4).let { if (it >= 0) Pair(it, needle.length) else null }
                    }
                    else -> {
                        // A negative start is clamped to 0. A start past the sequence length gives
                        // an empty range, so the loop never runs and the result is null.
                        index = if (index < 0) 0 else index
                        var found: Pair<Int, String>? = null
                        val range = index..sequence.length
                        val step = range.step
                        val end = range.last
                        val isString = sequence is String
                        // Walk the positions until some needle matches at one of them.
                        if (step > 0 && index <= end || step < 0 && end <= index) while (true) {
                            var matchedNeedle: String? = null
                            // Needles are tried in list order at each position, so if "ab" and
                            // then "a" both match at index 3, the result is (3, 2).
                            for (needle in needles) {
                                val matches = if (isString) {
                                    zc.t_2.d0(0, index, needle.length, needle, sequence as String, false)
                                } else {
                                    zc.m_2.C0(needle, 0, sequence, index, needle.length, false)
                                }
                                if (matches) {
                                    matchedNeedle = needle
                                    break
                                }
                            }
                            if (matchedNeedle != null) {
                                found = Pair(index, matchedNeedle)
                                break
                            }
                            if (index == end) break
                            index += step
                        }
                        found?.let { (at, match) -> Pair(at, match.length) }
                    }
                }
                hit
            }
            else -> {
                val needles = captured as CharArray
                val sequence = first as CharSequence
                val idx = zc.m_2.w0(sequence, needles, second as Int, false)
                // A hit from the char array always covers one character, so its length is 1.
                if (idx < 0) null else Pair(idx, 1)
            }
        }
    }
}
