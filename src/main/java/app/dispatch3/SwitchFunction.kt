/*
 * Packs many unrelated one-argument callbacks into a single class. The constructor fixes a case
 * number and two captured values, and each invoke casts them, together with the argument, to the
 * types that case needs. The cases cover drawing, writes through DAO adapters on a
 * SQLiteConnection, state updates, font matching with a typeface cache, placement, listener setup
 * and list building. Some cases build further SwitchFunction or DisposeAction objects, so one call
 * can return another callback: case 0 wraps a case 1 instance, and case 21 builds the j0_2 holder
 * that case 20 expects as its first value. Shared state lives in the captured objects, under their
 * locks where shown.
 */
package app.dispatch3

import android.app.NotificationManager
import android.database.SQLException
import android.view.View
import androidx.sqlite.SQLiteConnection
import app.common.ProgressTracker
import app.common.WrapperFunction
import app.database.ContactDao
import app.database.ContactEntity
import app.database.GroupDao
import app.database.GroupEntity
import app.database.GroupMemberEntity
import app.database.GroupReceiptEntity
import app.database.IntegrationDao
import app.database.IntegrationEntity
import app.database.KvDao
import app.database.KvEntity
import app.database.MessageDao
import app.database.MessageEntity
import app.database.SignalRecordDao
import app.database.SignalRecordEntity
import app.dispatch.CaptureFunction
import app.dispatch.DisposeAction
import app.dispatch.SuspendAction
import app.zenveren.ZenverenApp
import app.zenveren.call.CallController
import app.zenveren.call.CallSession
import app.zenveren.session.SessionController
import app.zenveren.ui.ItemContentLambda
import app.zenveren.ui.ItemLambda
import app.zenveren.ui.ItemTypeLambda
import app.zenveren.ui.NotificationSettingsKt
import b2.y0_2
import b2.z0_2
import fd.u0_2
import j.p0_2
import j.q0_2
import java.util.concurrent.CancellationException
import app.kit.i0_2
import app.kit.m0
import p0.a4_2
import s0.q1_2
import s0.s1_2
import s0.x0_2
import s2.b0_2
import s2.d0_2
import s2.e0_2
import t.k0_2
import t.l0_2
import w.j0_2

/** Single-argument function whose behaviour is selected by [caseId]. */
class SwitchFunction(val caseId: Int, val first: Any?, val second: Any?) : (Any?) -> Any? {
    /**
     * Dispatches on caseId alone. first and second are cast again on every call, so a caseId
     * paired with the wrong captured values fails with a ClassCastException when invoked, not when
     * constructed. Cases 18, 20 and 22 ignore p1, so any argument is accepted there.
     */
    override fun invoke(p1: Any?): Any? {
        when (caseId) {
            0 -> {
                val shape = first as m0
                val colorState = second as a4_2
                val cacheScope = p1 as i1.c_2
                // The outline comes from cacheScope.f.d(), the layout direction and the scope
                // itself. It is computed once per invocation of this case and captured by the case
                // 1 callback below, so every call of that callback reuses this one outline until
                // case 0 runs again.
                val outline = shape.a(cacheScope.f.d(), cacheScope.f.layoutDirection, cacheScope)
                val drawOutline = SwitchFunction(1, outline, colorState)
                return cacheScope.a(WrapperFunction(drawOutline, 12))
            }
            1 -> {
                val outline = first as i0_2
                val colorState = second as a4_2
                // colorState.a() is read on each invocation, so a new colorState value appears at
                // the next call even though the outline stays fixed.
                i0_2.l(p1 as n1.d_2, outline, colorState.a())
                return Unit
            }
            2 -> {
                // Cases 2, 3, 4, 6, 7, 8 and 10 have the same shape. Each casts the DAO and the
                // entity, hands the entity to one adapter's q together with the connection, and
                // returns Unit. Any exception from q goes to the caller, unlike case 5, where an
                // SQLException from the first write is caught.
                val dao = first as KvDao
                val entity = second as KvEntity
                val connection = p1 as SQLiteConnection
                dao.kvAdapter.q(connection, entity)
                return Unit
            }
            3 -> {
                val dao = first as GroupDao
                val member = second as GroupMemberEntity
                val connection = p1 as SQLiteConnection
                dao.memberAdapter.q(connection, member)
                return Unit
            }
            4 -> {
                val dao = first as GroupDao
                val receipt = second as GroupReceiptEntity
                val connection = p1 as SQLiteConnection
                dao.receiptAdapter.q(connection, receipt)
                return Unit
            }
            5 -> {
                val dao = first as GroupDao
                val members = second as List<*>?
                val connection = p1 as SQLiteConnection
                // A null members list does nothing and returns Unit. Each element is written
                // separately and untyped, so an SQLException from A affects only that member,
                // which then goes through F. An exception thrown by F itself ends the loop and
                // propagates.
                val upsertAdapter = dao.memberAdapter
                if (members != null) {
                    for (member in members) {
                        // Insert first; on a constraint failure fall back to an update
                        try {
                            (upsertAdapter.g as f4.c_2).A(connection, member)
                        } catch (e: SQLException) {
                            j7.s_2.g(e)
                            (upsertAdapter.h as de.l_2).F(connection, member)
                        }
                    }
                }
                return Unit
            }
            6 -> {
                val dao = first as GroupDao
                val group = second as GroupEntity
                val connection = p1 as SQLiteConnection
                dao.groupAdapter.q(connection, group)
                return Unit
            }
            7 -> {
                val dao = first as ContactDao
                val contact = second as ContactEntity
                val connection = p1 as SQLiteConnection
                dao.contactAdapter.q(connection, contact)
                return Unit
            }
            8 -> {
                val dao = first as IntegrationDao
                val integration = second as IntegrationEntity
                val connection = p1 as SQLiteConnection
                dao.integrationAdapter.q(connection, integration)
                return Unit
            }
            9 -> {
                val dao = first as MessageDao
                val message = second as MessageEntity?
                val connection = p1 as SQLiteConnection
                // Returns a Long row id, or -1 when message is null or when de.l_2.E(connection)
                // returns 0 after the INSERT OR IGNORE. Callers must read -1 as "no new row" and
                // never use it as an id.
                val helper = dao.helper
                val rowId: Long
                if (message != null) {
                    // The statement lists 22 columns and 22 placeholders, and helper.bind supplies
                    // all of them for this message, so adding a column means changing this SQL and
                    // the binder together.
                    connection.prepare("INSERT OR IGNORE INTO `messages` (`id`,`threadId`,`senderId`,`body`,`timestamp`,`status`,`attachmentId`,`attachmentKey`,`attachmentName`,`attachmentMime`,`attachmentSize`,`attachmentPath`,`attachmentStatus`,`attachmentDurationMs`,`latitude`,`longitude`,`replyToId`,`mentionsMe`,`forwarded`,`waveform`,`linkPreview`,`wuzz`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)").use { statement ->
                        helper.bind(statement, message)
                        // step runs the insert once, and use closes the statement even if bind or
                        // step throws.
                        statement.step()
                    }
                    // Only read the row id when a row was actually inserted
                    if (de.l_2.E(connection) != 0) {
                        // last_insert_rowid() is read on the same connection right after the
                        // insert, before any other statement runs on it, so it refers to the row
                        // just written.
                        rowId = connection.prepare("SELECT last_insert_rowid()").use { statement ->
                            statement.step()
                            statement.getLong(0)
                        }
                    } else {
                        rowId = -1L
                    }
                } else {
                    rowId = -1L
                }
                return rowId
            }
            10 -> {
                val dao = first as SignalRecordDao
                val record = second as SignalRecordEntity
                val connection = p1 as SQLiteConnection
                dao.signalRecordAdapter.q(connection, record)
                return Unit
            }
            11 -> {
                val state = first as s0.x_2
                // observer may be null, in which case only state.A runs. When it is present, it is
                // called after state.A and receives the same p1.
                val observer = second as q0_2?
                state.A(p1)
                observer?.a(p1)
                return Unit
            }
            12 -> {
                val recomposer = first as s1_2
                val closeCause = second as Throwable?
                val runnerCause = p1 as Throwable?
                synchronized(recomposer.b) {
                    if (closeCause != null && runnerCause != null && runnerCause !is CancellationException) {
                        de.l_2.j(closeCause, runnerCause)
                    }
                    recomposer.d = closeCause
                    recomposer.t.i(null, q1_2.ShutDown)
                }
                return Unit
            }
            13 -> {
                val resolver = first as s2.j_2
                val request = second as b0_2
                val onAsyncCompletion = p1 as (Any?) -> Any?
                val fontListAdapter = resolver.d
                val platformLoader = resolver.a
                val createDefaultTypeface = resolver.f
                val fontFamily = request.a
                var result: Any?
                if (fontFamily !is s2.l_2) {
                    result = null
                } else {
                    var fonts: List<*> = fontFamily.i
                    val weight = request.b
                    val style = request.c
                    // Exact match on weight and style
                    var matching: List<*> = fonts.filter { (it as s2.y_2).a == weight && style == 0 }
                    // If no font matches the exact weight, the candidates narrow to styleMatches,
                    // but only when that filter kept something; otherwise the full font list is
                    // searched.
                    if (matching.isEmpty()) {
                        val styleMatches = fonts.filter { style == 0 }
                        if (styleMatches.isNotEmpty()) {
                            fonts = styleMatches
                        }
                        val targetWeight = weight.f
                        // Worked example with f values: for target 250 and candidates 100, 300 and
                        // 400, the scan gives lower 100 (the largest below) and higher 300 (the
                        // smallest above), and lower ?: higher picks 100. A candidate exactly at
                        // 250 sets both and stops the scan.
                        if (weight.a(s2.r_2.g) < 0) {
                            // Below normal weight: prefer the closest lighter weight
                            var lower: s2.r_2? = null
                            var higher: s2.r_2? = null
                            for (index in fonts.indices) {
                                val candidate = (fonts[index] as s2.y_2).a
                                val candidateWeight = candidate.f
                                if (candidateWeight < targetWeight) {
                                    if (lower == null || candidateWeight > lower.f) {
                                        lower = candidate
                                    }
                                } else if (candidateWeight <= targetWeight) {
                                    lower = candidate
                                    higher = candidate
                                    break
                                } else if (higher == null || candidateWeight < higher.f) {
                                    higher = candidate
                                }
                            }
                            val best = lower ?: higher
                            // Every font whose weight equals best is kept, so fonts sharing that
                            // weight all stay in matching, and only the first is used below. An
                            // empty fonts list leaves best null and matching empty.
                            matching = fonts.filter { (it as s2.y_2).a == best }
                        } else {
                            val mediumWeight = s2.r_2.h
                            // Worked example: for target 800 and candidates 600 and 900, lower is
                            // 600 and higher is 900, and higher ?: lower picks 900. With only 600
                            // present, higher stays null and 600 is used.
                            if (weight.a(mediumWeight) > 0) {
                                // Above medium weight: prefer the closest heavier weight
                                var lower: s2.r_2? = null
                                var higher: s2.r_2? = null
                                for (index in fonts.indices) {
                                    val candidate = (fonts[index] as s2.y_2).a
                                    val candidateWeight = candidate.f
                                    if (candidateWeight < targetWeight) {
                                        if (lower == null || candidateWeight > lower.f) {
                                            lower = candidate
                                        }
                                    } else if (candidateWeight <= targetWeight) {
                                        lower = candidate
                                        higher = candidate
                                        break
                                    } else if (higher == null || candidateWeight < higher.f) {
                                        higher = candidate
                                    }
                                }
                                val best = higher ?: lower
                                matching = fonts.filter { (it as s2.y_2).a == best }
                            } else {
                                // Between normal and medium: first look at weights up to medium
                                var lower: s2.r_2? = null
                                var higher: s2.r_2? = null
                                for (index in fonts.indices) {
                                    val candidate = (fonts[index] as s2.y_2).a
                                    if (candidate.f <= mediumWeight.f) {
                                        val candidateWeight = candidate.f
                                        if (candidateWeight < targetWeight) {
                                            if (lower == null || candidateWeight > lower.f) {
                                                lower = candidate
                                            }
                                        } else if (candidateWeight <= targetWeight) {
                                            lower = candidate
                                            higher = candidate
                                            break
                                        } else if (higher == null || candidateWeight < higher.f) {
                                            higher = candidate
                                        }
                                    }
                                }
                                val best = higher ?: lower
                                matching = fonts.filter { (it as s2.y_2).a == best }
                                if (matching.isEmpty()) {
                                    // Then fall back to weights of medium and above
                                    val heavierBound = s2.r_2.h
                                    var heavierLower: s2.r_2? = null
                                    var heavierHigher: s2.r_2? = null
                                    for (index in fonts.indices) {
                                        val candidate = (fonts[index] as s2.y_2).a
                                        if (heavierBound == null || candidate.f >= heavierBound.f) {
                                            val candidateWeight = candidate.f
                                            if (candidateWeight < targetWeight) {
                                                if (heavierLower == null || candidateWeight > heavierLower.f) {
                                                    heavierLower = candidate
                                                }
                                            } else if (candidateWeight <= targetWeight) {
                                                heavierLower = candidate
                                                heavierHigher = candidate
                                                break
                                            } else if (heavierHigher == null || candidateWeight < heavierHigher.f) {
                                                heavierHigher = candidate
                                            }
                                        }
                                    }
                                    val heavierBest = heavierHigher ?: heavierLower
                                    matching = fonts.filter { (it as s2.y_2).a == heavierBest }
                                }
                            }
                        }
                    }
                    // The lookup tries g first and then h, both while holding typefaceCache.i. The
                    // load itself runs outside the lock, so two threads that miss at once can both
                    // call the platform loader for the same font.
                    val typefaceCache = fontListAdapter.a
                    val pair: Pair<List<*>?, Any?>
                    if (matching.size > 0) {
                        val font = matching[0] as s2.y_2
                        val cached = synchronized(typefaceCache.i as s4.h_2) {
                            val key = s2.e_2(font)
                            (typefaceCache.g as j.u_2).a(key) as s2.d_2?
                                ?: (typefaceCache.h as p0_2).g(key) as s2.d_2?
                        }
                        val typeface: Any?
                        if (cached != null) {
                            typeface = cached.a
                        } else {
                            // If the loader throws an Exception, the default typeface is used and
                            // nothing is cached, so the next request for this font calls the
                            // loader again. A null load is stored through h and a non-null one
                            // through g, the two holders the lookup reads.
                            var loadFailed = false
                            val loaded: Any? = try {
                                platformLoader.c(font)
                            } catch (e: Exception) {
                                loadFailed = true
                                createDefaultTypeface.invoke(request)
                            }
                            val key = s2.e_2(font)
                            if (!loadFailed) synchronized(typefaceCache.i as s4.h_2) {
                                if (loaded == null) {
                                    (typefaceCache.h as p0_2).m(key, s2.d_2(null))
                                } else {
                                    (typefaceCache.g as j.u_2).b(key, s2.d_2(loaded))
                                }
                            }
                            typeface = loaded
                        }
                        // A null typeface, whether cached or just loaded, falls back to the
                        // default typeface. tc.a_2.J then receives request.d, the chosen font and
                        // the requested weight and style rather than the font's own.
                        val synthesized = tc.a_2.J(request.d, typeface ?: createDefaultTypeface.invoke(request), font, request.b, request.c)
                        pair = Pair(null, synthesized)
                    } else {
                        pair = Pair(null, createDefaultTypeface.invoke(request))
                    }
                    val asyncFonts = pair.first
                    val resolved = pair.second
                    if (asyncFonts == null) {
                        result = d0_2(resolved, true)
                    } else {
                        val asyncLoader = s2.c_2(asyncFonts, resolved, request, fontListAdapter.a, onAsyncCompletion, platformLoader)
                        cd.y_2.w(fontListAdapter.b, null, cd.w_2.UNDISPATCHED, SuspendAction(asyncLoader, null, 14), 1)
                        result = s2.c0_2(asyncLoader)
                    }
                }
                // Reached only for families that are not s2.l_2. A null family or an s2.f_2 family
                // uses platformAdapter.b with weight and style. An s2.t_2 family also passes
                // itself to l. Any other family type ends in the IllegalStateException below.
                if (result == null) {
                    val platformAdapter = resolver.e.g_3 as s2.w_2
                    val family = request.a
                    val style = request.c
                    val weight = request.b
                    val fallback: d0_2?
                    if (family != null && family !is s2.f_2) {
                        if (family !is s2.t_2) {
                            fallback = null
                        } else {
                            fallback = d0_2(platformAdapter.l(family, weight, style), true)
                        }
                    } else {
                        fallback = d0_2(platformAdapter.b(weight, style), true)
                    }
                    if (fallback == null) {
                        throw IllegalStateException("Could not load font")
                    }
                    result = fallback
                }
                return result
            }
            14 -> {
                val requestCache = first as j7.s_2
                val request = second as b0_2
                val typefaceResult = p1 as e0_2
                // Holding the lock on requestCache.g, typefaceResult.c() picks between b, which
                // takes the request and the result, and c, which takes only the request. Both
                // calls go to the same holder h, keyed by request.
                synchronized(requestCache.g as s4.h_2) {
                    if (typefaceResult.c()) {
                        (requestCache.h as j.u_2).b(request, typefaceResult)
                    } else {
                        (requestCache.h as j.u_2).c(request)
                    }
                }
                return Unit
            }
            15 -> {
                val node = first as k0_2
                val placeable = second as z0_2
                val scope = p1 as y0_2
                // node.v picks y0_2.m or scope.i. Both receive the same two values from scope.K
                // applied to node.t and node.u, and scope.i also gets 0.0f as its last argument.
                if (node.v) {
                    y0_2.m(scope, placeable, scope.K(node.t), scope.K(node.u))
                } else {
                    scope.i(placeable, scope.K(node.t), scope.K(node.u), 0.0f)
                }
                return Unit
            }
            16 -> {
                val node = first as l0_2
                val placeable = second as z0_2
                val scope = p1 as y0_2
                // Worked example: offset 0x0000000500000003 gives x 5 from the shift and y 3 from
                // the mask. A negative y such as -1 survives, because toInt reads the low 32 bits
                // back as a signed value.
                val offset = (node.t.invoke(scope) as a3.j_2).a
                // The packed offset holds x in the high and y in the low 32 bits
                if (node.u) {
                    y0_2.o(scope, placeable, (offset shr 32).toInt(), (offset and 0xffffffffL).toInt())
                } else {
                    y0_2.q(scope, placeable, (offset shr 32).toInt(), (offset and 0xffffffffL).toInt(), null, 12)
                }
                return Unit
            }
            17 -> {
                val node = first as t.m0
                val placeable = second as z0_2
                val scope = p1 as y0_2
                // Same placement as case 15, with node.x as the deciding flag instead of node.v.
                if (node.x) {
                    y0_2.m(scope, placeable, scope.K(node.t), scope.K(node.u))
                } else {
                    scope.i(placeable, scope.K(node.t), scope.K(node.u), 0.0f)
                }
                return Unit
            }
            18 -> {
                val insetsHolder = first as t.z0_2
                val view = second as View
                val listener = insetsHolder.t_3
                // Install the listeners only for the first user
                if (insetsHolder.s == 0) {
                    q3.p_2.a
                    q3.k_2.b(view, listener)
                    // requestApplyInsets runs only for a view that is already attached. A detached
                    // view gets the attach-state listener added on the next line instead.
                    if (view.isAttachedToWindow) {
                        view.requestApplyInsets()
                    }
                    view.addOnAttachStateChangeListener(listener)
                    q3.p_2.b(view, listener)
                }
                // The counter rises on every call, whether or not listeners were installed, and
                // the returned DisposeAction carries the same holder and view.
                insetsHolder.s++
                return DisposeAction(10, insetsHolder, view)
            }
            19 -> {
                val tracker = first as ProgressTracker
                val key = second as String
                val fraction = p1 as Float
                val progressFlow = tracker.progress as u0_2
                // Retry until the map with the new entry is stored atomically
                do {
                    // Each pass re-reads value and builds the candidate map from it plus the key
                    // and fraction pair, and the loop ends once progressFlow.g returns true. A
                    // write by another caller in between makes the next pass start from the newer
                    // map. The current value must be a Map or the cast throws.
                    val current = progressFlow.value
                } while (!progressFlow.g(current, ec.b0_2.T(current as Map<*, *>, Pair(key, fraction))))
                return Unit
            }
            20 -> {
                val holder = first as j0_2
                val key = second
                // key stays untyped. holder.h.i receives it now, and the same holder and key
                // travel in the returned DisposeAction.
                holder.h.i(key)
                return DisposeAction(11, holder, key)
            }
            21 -> {
                val registry = first as b1.g_2
                val saver = second as b1.c_2
                val restored = p1 as Map<*, *>
                // The new j0_2, built from the registry, the restored map and the saver, is the
                // holder type that case 20 casts its first value to.
                return j0_2(registry, restored, saver)
            }
            22 -> {
                val session = first as SessionController
                val app = second as ZenverenApp
                // Ignores p1 and calls no method on session or app; it only pairs them in a
                // DisposeAction.
                return DisposeAction(13, session, app)
            }
            // Delegates directly and returns the result of handleNotificationEvent unchanged.
            23 -> return NotificationSettingsKt.handleNotificationEvent(first as NotificationManager, second as x0_2, p1 as z3.c_2)
            24 -> {
                val items = first as ArrayList<*>
                val state = second as x0_2
                val listScope = p1 as v.h_2
                val itemKey = ItemLambda(2)
                // count is fixed from items.size when this case runs, while the key, type and
                // content lambdas capture the list itself. An item added to items later is counted
                // only when this case runs again. The number 802480018 is passed to a1.e_2 as
                // given.
                val count = items.size
                val keyFunction = CaptureFunction(8, itemKey, items)
                val contentType = ItemTypeLambda(items, 0)
                val content = ItemContentLambda(items, state, 0)
                listScope.b(count, keyFunction, contentType, a1.e_2(802480018, content, true))
                return Unit
            }
            else -> {
                // Any caseId outside 0 to 24, including negative ones, lands here. A wrong id
                // therefore fails with a ClassCastException unless first and second happen to be a
                // CallController and a CallSession.
                val controller = first as CallController
                val session = second as CallSession
                return DisposeAction(14, controller, session)
            }
        }
    }
}
