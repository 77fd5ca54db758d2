package app.actions

import app.actions.e1_2
import app.actions.j2_2
import app.actions.j3_2
import app.actions.l1_2
import app.actions.p_2
import app.actions.r2_2
import app.actions.s1_2
import app.actions.s2_2
import app.actions.s_2
import app.actions.y1_2
import app.actions.z2_2
import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.sqlite.SQLiteConnection
import app.call.CallStateJob
import app.call.CallStatus
import app.call.CallUiState
import app.call.GroupCallState
import app.call.GroupCallStateJob
import app.call.GroupPathRecoveryJob
import app.zenveren.pairing.AppRoutine
import app.zenveren.ZenverenApp
import app.zenveren.data.ChatMessage
import app.zenveren.data.ChatRecord
import app.zenveren.data.EntryKeyLambda
import app.zenveren.data.ReceiptEntry
import app.zenveren.model.ListModel
import app.zenveren.ui3.ChatScreens
import app.zenveren.ui3.DuressState
import app.zenveren.ui3.IndexedListAccessor
import app.zenveren.ui3.ListItemClickHandler
import app.zenveren.ui3.MemberRowLambda
import app.zenveren.ui3.MessageFilter
import app.zenveren.ui3.MessageJob
import app.zenveren.ui3.ReceiptListItem
import app.zenveren.ui3.RowKeyLambda
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

/** Runs the body of one of several small lambdas, selected by [kind]. */
class ActionDispatcher2 : (Any?) -> Any? {
  /**
   * Values 0 to 28 select a branch of invoke. Any other value runs the chat-message branch.
   */
  val kind: Int
  val first: Any?
  val second: Any?
  val third: Any?

  constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
    this.kind = kind
    this.first = first
    this.second = second
    this.third = third
  }

  constructor(node: q.h_2, config: q.j2_2, job: cd.z0_2, animationState: q.t1_2) {
    // This constructor fixes kind to 13. config is not stored.
    kind = 13
    first = node
    second = job
    third = animationState
  }

  constructor(state: s0.x0_2, nodes: ArrayList<*>, extraNodes: List<*>, flag: Boolean) {
    // This constructor fixes kind to 17. flag is not stored.
    kind = 17
    first = state
    second = nodes
    third = extraNodes
  }

  private fun trackVelocity(arg: Any?): Any? {
    val tracker = first as b8.j_2
    val yTracker = tracker.c as y1.c_2
    val xTracker = tracker.b as y1.c_2
    val node = second as x1.w_2
    val dragNode = third as q.i0_2
    v1.c_2.L(tracker, arg as x1.t_2, 0L)
    val modifierNode = node as x1.f0_2
    val maxVelocity = d2.g_2.v(modifierNode).E.a()
    val maximumVelocity = j7.f_2.d(maxVelocity, maxVelocity)
    val fallback = 0.0f
    // Both components come from the same value, so one check covers them. A non-positive maximum
    // is reported before any velocity is computed.
    if (!(a3.q_2.b(maximumVelocity) > 0.0f) || !(a3.q_2.c(maximumVelocity) > 0.0f)) {
      a2.a_2.b("maximumVelocity should be a positive value. You specified=" + a3.q_2.g(maximumVelocity))
    }
    val velocity = j7.f_2.d(
        xTracker.b(a3.q_2.b(maximumVelocity)),
        yTracker.b(a3.q_2.c(maximumVelocity))
    )
    // Both axis trackers and the time are reset after reading, so the next gesture starts with no
    // samples.
    ec.l_2.f0(xTracker.d, null)
    xTracker.e = 0
    ec.l_2.f0(yTracker.d, null)
    yTracker.e = 0
    tracker.a = 0L
    val channel = dragNode.z
    if (channel != null) {
      // A NaN component is sent as 0, so the channel never receives NaN. A null channel means
      // nothing is sent, although the trackers are still reset.
      val packed = j7.f_2.d(
          if (a3.q_2.b(velocity).isNaN()) 0.0f else a3.q_2.b(velocity),
          if (!a3.q_2.c(velocity).isNaN()) a3.q_2.c(velocity) else fallback
      )
      channel.m(q.p_2(packed))
    }
    return Unit
  }

  private fun countMatching(arg: Any?): Any? {
    val sql = first as String
    val firstValue = second as String
    val otherValues = third as List<*>
    val connection = arg as SQLiteConnection
    val statement = connection.prepare(sql)
    val count = try {
      // SQLite parameters are 1-based. firstValue takes index 1 and otherValues follow from index
      // 2, so otherValues must hold Strings and must match the placeholders in sql.
      statement.bindText(1, firstValue)
      var index = 2
      for (value in otherValues) {
        statement.bindText(index, value as String)
        index++
      }
      // An empty result yields 0. The first column is read as a long and narrowed to Int.
      if (statement.step()) statement.getLong(0).toInt() else 0
    } finally {
      statement.close()
    }
    return count
  }

  private fun applyModifiers(arg: Any?): Any? {
    val state = first as s0.x0_2
    val nodes = second as ArrayList<*>
    val scope = arg as b2.y0_2
    // f stays true while nodes and then extraNodes run against scope, and is reset after both
    // lists.
    scope.f = true
    val size = nodes.size
    for (index in 0 until size) {
      (nodes[index] as v.n_2).b(scope)
    }
    val extraNodes = third as List<*>
    val extraSize = extraNodes.size
    for (index in 0 until extraSize) {
      (extraNodes[index] as v.n_2).b(scope)
    }
    scope.f = false
    state.value
    return Unit
  }

  private fun observeLifecycle(arg: Any?): Any? {
    val owner = first as androidx.lifecycle.w_2
    val callbacks = second as z3.c_2
    @Suppress("UNCHECKED_CAST")
    val onEvent = third as (Any?) -> Any?
    val ref = Ref.ObjectRef<Any?>()
    val observer = z3.a_2(callbacks, ref, onEvent)
    // The observer is added to the owner's g() before the holder is returned.
    owner.g().a(observer)
    return b1.d_2(owner, observer, ref, 3)
  }

  private fun observeLifecycleEvent(arg: Any?): Any? {
    val owner = first as androidx.lifecycle.w_2
    val event = second as androidx.lifecycle.o_2
    val state = third as s0.x0_2
    val observer = c.g_2(1, event, state)
    owner.g().a(observer)
    return z2_2(12, owner, observer)
  }

  private fun seekPlayer(arg: Any?): Any? {
    val player = first as MediaPlayer
    val position = second as s0.x0_2
    val seekEnabled = third as s0.x0_2
    val value = arg as Float
    val floatValue: Float = value
    position.value = value
    // The position state always follows the slider. The player seeks only when enabled, truncating
    // to whole milliseconds, so 1234.9 becomes 1234.
    if (seekEnabled.value as Boolean) {
      player.seekTo(floatValue.toInt())
    }
    return Unit
  }

  private fun launchForId(arg: Any?): Any? {
    val app = first as ZenverenApp
    val pending = second as s0.x0_2
    val id = third as String
    val value = arg as Long
    // The pending state is cleared before the recovery job is launched.
    pending.value = null
    cd.y_2.w(app.appScope, null, null, GroupPathRecoveryJob(app, id, value, null, 2), 3)
    return Unit
  }

  private fun showMembers(arg: Any?): Any? {
    val items = first as List<*>
    val model = second as ListModel
    val state = third as s0.x0_2
    val scope = arg as v.h_2
    val keyOf = EntryKeyLambda(26)
    val size = items.size
    val key = l1_2(6, keyOf, items)
    val contentType = IndexedListAccessor(2, items)
    val content = MemberRowLambda(items, model, state, 0)
    scope.b(size, key, contentType, a1.e_2(802480018, content, true))
    return Unit
  }

  private fun handleResult(arg: Any?): Any? {
    val firstState = first as s0.x0_2
    val secondState = second as s0.x0_2
    val thirdState = third as s0.x0_2
    val text = (arg as zb.q_2).a
    if (text != null) {
      ChatScreens.handleResultText(firstState, secondState, thirdState, text)
    }
    return Unit
  }

  private fun launchForRecord(arg: Any?): Any? {
    val onDone = first as rc.a_2
    val app = second as ZenverenApp
    val record = third as ChatRecord
    val value = arg as Long
    // onDone runs before the recovery job is launched.
    onDone.a()
    cd.y_2.w(app.appScope, null, null, GroupPathRecoveryJob(app, record, value, null, 3), 3)
    return Unit
  }

  private fun showSelectableItems(arg: Any?): Any? {
    val items = first as List<*>
    @Suppress("UNCHECKED_CAST")
    val callback = second as (Any?) -> Any?
    val selected = third as Set<*>
    val scope = arg as v.h_2
    val keyOf = RowKeyLambda(7)
    val size = items.size
    val key = l1_2(13, keyOf, items)
    val contentType = IndexedListAccessor(6, items)
    val content = MemberRowLambda(items, callback, selected, 1)
    scope.b(size, key, contentType, a1.e_2(802480018, content, true))
    return Unit
  }

  private fun showReceipts(arg: Any?): Any? {
    val items = first as List<*>
    val currentId = second as s0.n2_2
    val entries = third as LinkedHashMap<*, *>
    val scope = arg as v.h_2
    val visible = ArrayList<Any?>()
    for (item in items) {
      val entry = item as ReceiptEntry
      // Hidden entries and the current user's own entries are dropped. Count, keys and content all
      // use the filtered list, so indices refer to visible.
      if (!entry.hidden && entry.userId != currentId.value as String?) {
        visible.add(item)
      }
    }
    val keyOf = RowKeyLambda(6)
    val size = visible.size
    val key = l1_2(15, keyOf, visible)
    val contentType = ListItemClickHandler(visible, 1)
    val content = ReceiptListItem(visible, entries, 1)
    scope.b(size, key, contentType, a1.e_2(802480018, content, true))
    return Unit
  }

  private fun handleDuressCheck(arg: Any?): Any? {
    val scope = first as cd.v_2
    val screenState = second as s0.x0_2
    val app = third as ZenverenApp
    // A true result only switches the screen to DURESS. AppRoutine is launched only for false.
    if (arg as Boolean) {
      screenState.value = DuressState.DURESS
    } else {
      cd.y_2.w(scope, null, null, AppRoutine(app, null, 12), 3)
    }
    return Unit
  }

  private fun handlePickedUri(arg: Any?): Any? {
    val scope = first as cd.v_2
    val context = second as Context
    val data = third as ByteArray
    val uri = arg as Uri?
    if (uri != null) {
      cd.y_2.w(scope, null, null, q.k1_2(context, uri, data, null, 20), 3)
    }
    return Unit
  }

  override fun invoke(arg: Any?): Any? {
    return when (kind) {
      0 -> {
        val fieldState = first as y1_2
        val value = second as t2.w_2
        val offsetMapping = third as t2.p_2
        val drawScope = arg as n1.d_2
        val layoutResult = fieldState.d()
        if (layoutResult != null) {
          val canvas = drawScope.z().x()
          val primaryRange = (fieldState.A.value as o2.l0_2).a
          val secondaryRange = (fieldState.B.value as o2.l0_2).a
          val textLayout = layoutResult.a
          val layoutSize = textLayout.c
          val layoutInput = textLayout.a
          val multiParagraph = textLayout.b
          val paint = fieldState.y
          val highlightColor = fieldState.z
          // Only one range is highlighted: primary first, then secondary, then the value's own
          // selection. A collapsed range is skipped.
          if (!o2.l0_2.c(primaryRange)) {
            paint.i(highlightColor)
            val start = offsetMapping.v(o2.l0_2.f(primaryRange))
            val end = offsetMapping.v(o2.l0_2.e(primaryRange))
            if (start != end) {
              canvas.t(textLayout.i(start, end), paint)
            }
          } else if (!o2.l0_2.c(secondaryRange)) {
            val background = layoutInput.b.b()
            // 16 marks a color that is not set; fall back to the default one
            val baseColor = if (background != 16L) background else l1.s_2.b
            // The secondary highlight reuses the base color with its alpha scaled to 20 percent.
            // For example, alpha 1.0 becomes 0.2.
            paint.i(l1.s_2.b(l1.s_2.d(baseColor) * 0.2f, baseColor))
            val start = offsetMapping.v(o2.l0_2.f(secondaryRange))
            val end = offsetMapping.v(o2.l0_2.e(secondaryRange))
            if (start != end) {
              canvas.t(textLayout.i(start, end), paint)
            }
          } else if (!o2.l0_2.c(value.b)) {
            paint.i(highlightColor)
            val range = value.b
            val start = offsetMapping.v(o2.l0_2.f(range))
            val end = offsetMapping.v(o2.l0_2.e(range))
            if (start != end) {
              canvas.t(textLayout.i(start, end), paint)
            }
          }
          // Width is the high 32 bits of layoutSize and height the low 32 bits.
          val clip = ((layoutSize shr 32).toInt() < multiParagraph.d || textLayout.d()) && layoutInput.f != 3
          if (clip) {
            // The clip rectangle starts at offset 0 and packs width and height as float bits. A
            // 100 by 40 layout gives a 100f by 40f rectangle.
            val clipRect = de.l_2.f(
                0L,
                ((layoutSize shr 32).toInt().toFloat().toRawBits().toLong() shl 32)
                    or ((layoutSize and 0xffffffffL).toInt().toFloat().toRawBits().toLong() and 0xffffffffL)
            )
            // The save happens only when clip is true, and the restore in the finally block runs
            // under the same test, so saves and restores stay paired even when drawing throws.
            canvas.k()
            l1.q_2.a(canvas, clipRect)
          }
          val spanStyle = layoutInput.b.a
          val foreground = spanStyle.a
          val decoration = spanStyle.m ?: z2.l_2.b
          val shadow = spanStyle.n ?: l1.l0_2.d
          val drawStyle = spanStyle.p ?: n1.g_2.a
          try {
            val brush = foreground.c()
            val unspecified = z2.n_2.a
            if (brush != null) {
              o2.n_2.j(
                  multiParagraph, canvas, brush,
                  if (foreground !== unspecified) foreground.a() else 1.0f,
                  shadow, decoration, drawStyle
              )
            } else {
              val color = if (foreground !== unspecified) foreground.b() else l1.s_2.b
              o2.n_2.i(multiParagraph, canvas, color, shadow, decoration, drawStyle)
            }
          } finally {
            if (clip) {
              canvas.i()
            }
          }
        }
        Unit
      }
      1 -> {
        val replaced = first as Ref.BooleanRef
        val range = second as o2.e_2
        val style = third as o2.e0_2?
        val item = arg as o2.e_2
        val result: o2.e_2
        if (replaced.element) {
          val itemStyle = item.a
          val end = item.c
          val start = item.b
          if (itemStyle is o2.e0_2 && start == range.b && end == range.c) {
            result = o2.e_2(
                start, end,
                style ?: o2.e0_2(0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, 65535)
            )
          } else {
            result = item
          }
        } else {
          result = item
        }
        // Set only after the result is chosen, so the flag describes the previous item. The next
        // item is restyled only when it has an o2.e0_2 style and spans the same start and end as
        // range. With items [range, X] where X shares its bounds, X is replaced and range itself
        // is kept.
        replaced.element = range == item
        result
      }
      2 -> {
        val processor = first as j7.e_2
        @Suppress("UNCHECKED_CAST")
        val onValueChange = second as (Any?) -> Any?
        val sessionRef = third as Ref.ObjectRef<*>
        val operations = arg as List<*>
        val session = sessionRef.element as t2.b0_2?
        val newValue = processor.j(operations)
        // The session, when present, gets the new value before onValueChange.
        session?.a(null, newValue)
        onValueChange(newValue)
        Unit
      }
      3 -> {
        val command = first as s1_2
        val textInput = second as s2_2
        val consumed = third as Ref.BooleanRef
        val selection = arg as l0.l1_2
        // The command is mapped to a case through the switch map, not by its ordinal directly.
        // Cases 48 and 49 do nothing, and any unmapped value throws.
        when (r2_2.`$SwitchMap$a0$s1_2`[command.ordinal]) {
          1 -> textInput.b.d(false)
          2 -> textInput.b.o()
          3 -> textInput.b.f()
          4 -> {
            selection.e.a = null
            if (selection.g.g.length > 0) {
              if (o2.l0_2.c(selection.f)) {
                selection.i()
              } else if (selection.f()) {
                val start = o2.l0_2.f(selection.f)
                selection.q(start, start)
              } else {
                val end = o2.l0_2.e(selection.f)
                selection.q(end, end)
              }
            }
          }
          5 -> {
            selection.e.a = null
            if (selection.g.g.length > 0) {
              if (o2.l0_2.c(selection.f)) {
                selection.m()
              } else if (selection.f()) {
                val end = o2.l0_2.e(selection.f)
                selection.q(end, end)
              } else {
                val start = o2.l0_2.f(selection.f)
                selection.q(start, start)
              }
            }
          }
          6 -> {
            val cache = selection.e
            cache.a = null
            val textValue = selection.g
            val text = textValue.g
            val originalText = textValue.g
            if (text.length > 0) {
              if (selection.f()) {
                cache.a = null
                if (originalText.length > 0) {
                  val offset = selection.e()
                  if (offset != null) {
                    val index = offset.toInt()
                    selection.q(index, index)
                  }
                }
              } else {
                cache.a = null
                if (originalText.length > 0) {
                  val offset = selection.d()
                  if (offset != null) {
                    val index = offset.toInt()
                    selection.q(index, index)
                  }
                }
              }
            }
          }
          7 -> {
            val cache = selection.e
            cache.a = null
            val textValue = selection.g
            val text = textValue.g
            val originalText = textValue.g
            if (text.length > 0) {
              if (selection.f()) {
                cache.a = null
                if (originalText.length > 0) {
                  val offset = selection.d()
                  if (offset != null) {
                    val index = offset.toInt()
                    selection.q(index, index)
                  }
                }
              } else {
                cache.a = null
                if (originalText.length > 0) {
                  val offset = selection.e()
                  if (offset != null) {
                    val index = offset.toInt()
                    selection.q(index, index)
                  }
                }
              }
            }
          }
          8 -> selection.l()
          9 -> selection.j()
          10 -> {
            if (selection.g.g.length > 0) {
              val layout = selection.c
              if (layout != null) {
                val index = selection.g(layout, -1)
                selection.q(index, index)
              }
            }
          }
          11 -> {
            if (selection.g.g.length > 0) {
              val layout = selection.c
              if (layout != null) {
                val index = selection.g(layout, 1)
                selection.q(index, index)
              }
            }
          }
          12 -> {
            if (selection.g.g.length > 0) {
              val layout = selection.i
              if (layout != null) {
                val index = selection.h(layout, -1)
                selection.q(index, index)
              }
            }
          }
          13 -> {
            if (selection.g.g.length > 0) {
              val layout = selection.i
              if (layout != null) {
                val index = selection.h(layout, 1)
                selection.q(index, index)
              }
            }
          }
          14 -> selection.o()
          15 -> selection.n()
          16 -> {
            selection.e.a = null
            if (selection.g.g.length > 0) {
              if (selection.f()) {
                selection.o()
              } else {
                selection.n()
              }
            }
          }
          17 -> {
            selection.e.a = null
            if (selection.g.g.length > 0) {
              if (selection.f()) {
                selection.n()
              } else {
                selection.o()
              }
            }
          }
          18 -> {
            selection.e.a = null
            if (selection.g.g.length > 0) {
              selection.q(0, 0)
            }
          }
          19 -> {
            selection.e.a = null
            val textValue = selection.g
            if (textValue.g.length > 0) {
              // The cursor goes to the text length, just past the last character.
              val end = textValue.g.length
              selection.q(end, end)
            }
          }
          20 -> {
            val operations = selection.a(p_2(3))
            if (operations != null) {
              textInput.a(operations)
            }
          }
          21 -> {
            val operations = selection.a(p_2(4))
            if (operations != null) {
              textInput.a(operations)
            }
          }
          22 -> {
            val operations = selection.a(p_2(5))
            if (operations != null) {
              textInput.a(operations)
            }
          }
          23 -> {
            val operations = selection.a(p_2(6))
            if (operations != null) {
              textInput.a(operations)
            }
          }
          24 -> {
            val operations = selection.a(p_2(7))
            if (operations != null) {
              textInput.a(operations)
            }
          }
          25 -> {
            val operations = selection.a(p_2(8))
            if (operations != null) {
              textInput.a(operations)
            }
          }
          26 -> {
            // With textInput.e false, Enter and Tab insert their character. Otherwise Enter
            // reports whether the IME action was handled, and Tab is left unconsumed.
            if (!textInput.e) {
              textInput.a(v1.c_2.t0(t2.a_2("\n", 1)))
            } else {
              val owner = textInput.a.x
              val imeAction = textInput.l
              consumed.element = owner.g.r.J(imeAction)
            }
          }
          27 -> {
            if (!textInput.e) {
              textInput.a(v1.c_2.t0(t2.a_2("\t", 1)))
            } else {
              consumed.element = false
            }
          }
          28 -> {
            selection.e.a = null
            val textValue = selection.g
            if (textValue.g.length > 0) {
              selection.q(0, textValue.g.length)
            }
          }
          29 -> {
            selection.i()
            selection.p()
          }
          30 -> {
            selection.m()
            selection.p()
          }
          31 -> {
            val cache = selection.e
            cache.a = null
            val textValue = selection.g
            val text = textValue.g
            val originalText = textValue.g
            if (text.length > 0) {
              if (selection.f()) {
                cache.a = null
                if (originalText.length > 0) {
                  val offset = selection.e()
                  if (offset != null) {
                    val index = offset.toInt()
                    selection.q(index, index)
                  }
                }
              } else {
                cache.a = null
                if (originalText.length > 0) {
                  val offset = selection.d()
                  if (offset != null) {
                    val index = offset.toInt()
                    selection.q(index, index)
                  }
                }
              }
            }
            selection.p()
          }
          32 -> {
            val cache = selection.e
            cache.a = null
            val textValue = selection.g
            val text = textValue.g
            val originalText = textValue.g
            if (text.length > 0) {
              if (selection.f()) {
                cache.a = null
                if (originalText.length > 0) {
                  val offset = selection.d()
                  if (offset != null) {
                    val index = offset.toInt()
                    selection.q(index, index)
                  }
                }
              } else {
                cache.a = null
                if (originalText.length > 0) {
                  val offset = selection.e()
                  if (offset != null) {
                    val index = offset.toInt()
                    selection.q(index, index)
                  }
                }
              }
            }
            selection.p()
          }
          33 -> {
            selection.l()
            selection.p()
          }
          34 -> {
            selection.j()
            selection.p()
          }
          35 -> {
            selection.o()
            selection.p()
          }
          36 -> {
            selection.n()
            selection.p()
          }
          37 -> {
            selection.e.a = null
            if (selection.g.g.length > 0) {
              if (selection.f()) {
                selection.o()
              } else {
                selection.n()
              }
            }
            selection.p()
          }
          38 -> {
            selection.e.a = null
            if (selection.g.g.length > 0) {
              if (selection.f()) {
                selection.n()
              } else {
                selection.o()
              }
            }
            selection.p()
          }
          39 -> {
            if (selection.g.g.length > 0) {
              val layout = selection.c
              if (layout != null) {
                val index = selection.g(layout, -1)
                selection.q(index, index)
              }
            }
            selection.p()
          }
          40 -> {
            if (selection.g.g.length > 0) {
              val layout = selection.c
              if (layout != null) {
                val index = selection.g(layout, 1)
                selection.q(index, index)
              }
            }
            selection.p()
          }
          41 -> {
            if (selection.g.g.length > 0) {
              val layout = selection.i
              if (layout != null) {
                val index = selection.h(layout, -1)
                selection.q(index, index)
              }
            }
            selection.p()
          }
          42 -> {
            if (selection.g.g.length > 0) {
              val layout = selection.i
              if (layout != null) {
                val index = selection.h(layout, 1)
                selection.q(index, index)
              }
            }
            selection.p()
          }
          43 -> {
            selection.e.a = null
            if (selection.g.g.length > 0) {
              selection.q(0, 0)
            }
            selection.p()
          }
          44 -> {
            selection.e.a = null
            val textValue = selection.g
            if (textValue.g.length > 0) {
              val end = textValue.g.length
              selection.q(end, end)
            }
            selection.p()
          }
          45 -> {
            selection.e.a = null
            if (selection.g.g.length > 0) {
              val range = selection.f
              // Only the low 32 bits of the packed range are used, and both ends of the selection
              // are set to that value.
              val end = (range and 0xffffffffL).toInt()
              selection.q(end, end)
            }
          }
          46 -> {
            val history = textInput.h
            // The current value is recorded in the history before popping, so undo returns to the
            // entry below it.
            history?.a(t2.w_2.a(selection.h, selection.g, selection.f, 4))
            val undoManager = textInput.h
            if (undoManager != null) {
              val current = undoManager.a
              val previous = current?.g as j0.j_2?
              val restored: t2.w_2?
              if (current != null && previous != null) {
                undoManager.a = previous
                // The counter c drops by the length of the popped value's text and is raised by
                // the same amount on redo, so it tracks the total text length held in the undo
                // stack.
                undoManager.c -= (current.h as t2.w_2).a.g.length
                val currentValue = current.h as t2.w_2
                val redo = undoManager.b
                undoManager.b = j0.j_2(1, redo, currentValue)
                restored = previous.h as t2.w_2
              } else {
                restored = null
              }
              if (restored != null) {
                textInput.k.invoke(restored)
              }
            }
          }
          47 -> {
            val undoManager = textInput.h
            if (undoManager != null) {
              val next = undoManager.b
              val restored: t2.w_2?
              if (next != null) {
                // Redo moves the head of the redo stack onto the undo stack. An empty redo stack
                // leaves everything unchanged and invokes nothing.
                undoManager.b = next.g as j0.j_2?
                val nextValue = next.h as t2.w_2
                val undo = undoManager.a
                undoManager.a = j0.j_2(1, undo, nextValue)
                val length = undoManager.c
                undoManager.c = nextValue.a.g.length + length
                restored = next.h as t2.w_2
              } else {
                restored = null
              }
              if (restored != null) {
                textInput.k.invoke(restored)
              }
            }
          }
          48, 49 -> {}
          else -> throw a9.b_2(0)
        }
        Unit
      }
      4 -> {
        val registry = first as b1.e_2
        val key = second
        val entry = third as b1.j_2
        val holders = registry.g
        // A key already held is rejected before registry.f is touched, so a duplicate leaves the
        // registry unchanged.
        if (holders.b(key)) {
          throw IllegalArgumentException("Key $key was used multiple times ")
        }
        registry.f.remove(key)
        holders.m(key, entry)
        b1.d_2(registry, key, entry, 0)
      }
      5 -> {
        val dispatcher = first as c.e0_2
        val owner = second as androidx.lifecycle.w_2
        val callback = third as d.c_2
        dispatcher.a(owner, callback)
        e1_2(callback, 2)
      }
      6 -> {
        val dispatcher = first as c.e0_2
        val owner = second as androidx.lifecycle.w_2
        val callback = third as d.j_2
        dispatcher.a(owner, callback)
        e1_2(callback, 3)
      }
      7 -> {
        val menu = first as d0.c_2
        val context = second as Context
        val state = third as h0.b_2
        val builder = arg as p.e_2
        val menuItems = menu.a as List<*>
        val size = menuItems.size
        for (index in 0 until size) {
          val item = menuItems[index] as d0.b_2
          if (item is d0.d_2) {
            val label = f0.l_2(item, 0)
            // An item whose c is 0 gets no icon.
            val icon: a1.e_2? = if (item.c == 0) {
              null
            } else {
              a1.e_2(-1930700965, j3_2(item, 1), true)
            }
            p.e_2.b(builder, label, icon, s_2(7, item, state), 6)
          } else if (item is d0.h_2) {
            // Items of type d0.h_2 are added only on API 28 and above. On older versions they are
            // dropped.
            if (Build.VERSION.SDK_INT >= 28) {
              f0.s_2.c(builder, context, item)
            }
          } else if (item is d0.f_2) {
            builder.a.add(p.b_2.a)
          }
        }
        Unit
      }
      8 -> {
        val entries = first as c1.t_2
        val entry = second as e6.e_2
        val navigator = third as f6.n_2
        entries.add(entry)
        b1.d_2(navigator, entry, entries, 1)
      }
      9 -> {
        val detector = first as l0.n_2
        val observer = second as l0.c0_2
        val handled = third as Ref.BooleanRef
        val change = arg as x1.t_2
        // handled is set only when the detector accepts the change, and the change is consumed in
        // the same step.
        if (detector.h(change.c, observer)) {
          change.a()
          handled.element = true
        }
        Unit
      }
      10 -> {
        val manager = first as l0.u1_2
        val scope = second as cd.v_2
        val context = third as Context
        val menuScope = arg as c0.a_2
        menuScope.a()
        val menuItems = menuScope.a

        // Cut needs a non-collapsed selection, m set to true and f not being t2.q_2. Copy drops
        // the m condition.
        val canCut = !o2.l0_2.c(manager.m().b) && (manager.m.value as Boolean) && manager.f !is t2.q_2
        val cut = s_2(scope, l0.n1_2(manager, null, 1))
        val resources = context.resources
        val cutClick = l0.d1_2(cut, null, 1)
        if (canCut) {
          val label = resources.getString(android.R.string.cut)
          menuItems.a(d0.d_2(d0.e_2.a, label, android.R.attr.actionModeCutDrawable, cutClick))
        }

        val canCopy = !o2.l0_2.c(manager.m().b) && manager.f !is t2.q_2
        val copy = s_2(scope, l0.n1_2(manager, null, 2))
        val resources1 = context.resources
        val copyClick = l0.d1_2(copy, null, 1)
        if (canCopy) {
          val label = resources1.getString(android.R.string.copy)
          menuItems.a(d0.d_2(d0.e_2.b, label, android.R.attr.actionModeCopyDrawable, copyClick))
        }

        val clip = if (manager.m.value as Boolean) manager.x.value as e2.n1_2? else null
        val canPaste = clip != null && clip.a.description.hasMimeType("text/*")
        val paste = s_2(scope, l0.n1_2(manager, null, 3))
        val resources2 = context.resources
        val pasteClick = l0.d1_2(paste, null, 1)
        if (canPaste) {
          val label = resources2.getString(android.R.string.paste)
          menuItems.a(d0.d_2(d0.e_2.c, label, android.R.attr.actionModePasteDrawable, pasteClick))
        }

        // Select all is hidden once the selection length equals the text length.
        val canSelectAll = o2.l0_2.d(manager.m().b) != manager.m().a.g.length
        val selectAllDone = l0.x1_2(manager, 0)
        val selectAll = l0.x1_2(manager, 1)
        val resources3 = context.resources
        val selectAllClick = l0.d1_2(selectAll, selectAllDone, 1)
        if (canSelectAll) {
          val label = resources3.getString(android.R.string.selectAll)
          menuItems.a(d0.d_2(d0.e_2.d, label, android.R.attr.actionModeSelectAllDrawable, selectAllClick))
        }

        val autofill = j2_2.Autofill
        // Autofill is offered only with m set and a collapsed selection.
        val canAutofill = (manager.m.value as Boolean) && o2.l0_2.c(manager.m().b)
        val autofillAction = l0.x1_2(manager, 2)
        val resources4 = context.resources
        val autofillClick = l0.d1_2(autofillAction, null, 1)
        if (canAutofill) {
          val id = autofill.f
          val label = resources4.getString(autofill.g)
          val icon = autofill.h
          menuItems.a(d0.d_2(id, label, icon, autofillClick))
        }
        menuScope.a()
        Unit
      }
      11 -> {
        val context = first as Context
        val app = second as ZenverenApp
        val pendingAction = third as s0.x0_2
        if (arg as Boolean) {
          val action = pendingAction.value as rc.a_2?
          action?.a()
        } else {
          Toast.makeText(context, "Panggilan butuh izin mikrofon. Izinkan di Setelan.", Toast.LENGTH_LONG).show()
          val status = (app.callManager().state.value as CallUiState).status
          val incoming = CallStatus.INCOMING
          // On denial, an incoming call is handed to a job on each manager's own scope. One-to-one
          // and group calls are checked independently.
          if (status == incoming) {
            val callManager = app.callManager()
            cd.y_2.w(callManager.scope, null, null, CallStateJob(callManager, null, 3), 3)
          }
          if ((app.groupCallManager().state.value as GroupCallState).status == incoming) {
            val groupCallManager = app.groupCallManager()
            cd.y_2.w(groupCallManager.scope, null, null, GroupCallStateJob(groupCallManager, null, 1), 3)
          }
        }
        // The pending action is cleared on both grant and denial, so one permission result is
        // applied at most once.
        pendingAction.value = null
        Unit
      }
      12 -> {
        val labelSize = first as q0.r_2
        val padding = second as t.n0
        val alignment = third as e1.d_2
        val scope = arg as d2.n0
        val size = (labelSize.get() as k1.e_2).a
        val labelWidth = Float.fromBits((size shr 32).toInt())
        if (labelWidth > 0.0f) {
          val gap = scope.v(p0.a2_2.a_4)
          val drawScope = scope.f
          val startPadding = scope.v(padding.a(scope.layoutDirection))
          val endPadding = scope.v(padding.b(scope.layoutDirection))
          val labelStart = alignment.a(
              tc.a_2.H(labelWidth),
              tc.a_2.H(Float.fromBits((drawScope.d() shr 32).toInt()) - startPadding - endPadding),
              scope.layoutDirection
          ) + startPadding
          // Cut-out around the label, widened by gap on each side and clamped to the drawing
          // width. For example, labelStart 16, width 40 and gap 4 give center 36, left 12 and
          // right 60.
          val halfWidth = labelWidth / 2f
          val center = labelStart + halfWidth
          val rawLeft = center - halfWidth - gap
          val left = if (rawLeft < 0.0f) 0.0f else rawLeft
          val rawRight = center + halfWidth + gap
          val width = Float.fromBits((drawScope.d() shr 32).toInt())
          val right = if (rawRight > width) width else rawRight
          val labelHeight = Float.fromBits((size and 0xffffffffL).toInt())
          // The cut-out is centred vertically on the top edge, spanning half the label height
          // above and below.
          val top = -labelHeight / 2f
          val bottom = labelHeight / 2f
          val drawContext = drawScope.g
          val previousSize = drawContext.A()
          // The canvas is saved before clipping, and the finally block restores the size taken
          // earlier, so the clip never outlives this draw even if scope.a() throws.
          drawContext.x().k()
          try {
            ((drawContext.g as l1.q0_2).g_3 as j7.m_2).x().f(left, top, right, bottom, 0)
            scope.a()
          } finally {
            l.q_2.v(drawContext, previousSize)
          }
        } else {
          // With no measured label width, content is drawn without any cut-out.
          scope.a()
        }
        Unit
      }
      13 -> {
        val node = first as q.h_2
        val job = second as cd.z0_2
        val animationState = third as q.t1_2
        val delta = arg as Float
        // The sign is flipped when node.v is false, both before the scroll and after reading back
        // the consumed amount.
        val sign = if (node.v) 1.0f else -1.0f
        val scrollDelta = sign * delta
        val logic = node.u
        val offset = logic.e(logic.h(scrollDelta))
        val scrolling = animationState.a
        val consumed = logic.g(logic.e(scrolling.c(scrolling.k, offset, 1))) * sign
        // Scrolling that falls short of the requested delta cancels the job. For example, delta 10
        // with only 6 consumed cancels the job, while 10 of 10 does not.
        if (Math.abs(consumed) < Math.abs(delta)) {
          val cause = CancellationException(
              "Scroll animation cancelled because scroll was not consumed ($consumed < $delta)"
          )
          cause.initCause(null)
          job.c(cause)
        }
        Unit
      }
      14 -> trackVelocity(arg)
      15 -> countMatching(arg)
      16 -> {
        val status = first as String
        val path = second as String?
        val id = third as String
        val connection = arg as SQLiteConnection
        val statement = connection.prepare("UPDATE messages SET attachmentStatus = ?, attachmentPath = ? WHERE id = ?")
        try {
          statement.bindText(1, status)
          // A null path is stored as SQL NULL rather than as text.
          if (path == null) {
            statement.bindNull(2)
          } else {
            statement.bindText(2, path)
          }
          statement.bindText(3, id)
          statement.step()
        } finally {
          statement.close()
        }
        Unit
      }
      17 -> applyModifiers(arg)
      18 -> observeLifecycle(arg)
      19 -> observeLifecycleEvent(arg)
      20 -> seekPlayer(arg)
      21 -> launchForId(arg)
      22 -> showMembers(arg)
      23 -> handleResult(arg)
      24 -> launchForRecord(arg)
      25 -> showSelectableItems(arg)
      26 -> showReceipts(arg)
      27 -> handleDuressCheck(arg)
      28 -> handlePickedUri(arg)
      else -> {
        val context = first as Context
        val scope = second as cd.v_2
        val app = third as ZenverenApp
        val message = arg as ChatMessage
        // Messages rejected by the filter launch no job.
        if (MessageFilter.shouldHandle(message)) {
          cd.y_2.w(scope, null, null, MessageJob(app, message, context, null, 1), 3)
        }
        Unit
      }
    }
  }
}
