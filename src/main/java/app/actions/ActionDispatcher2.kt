/*
 * Bundles several unrelated one-argument actions into a single function object: the constructor
 * stores three captured values plus a kind, and invoke casts those values and its argument to
 * whatever that kind expects. Kinds 15 and 16 run SQL on a SQLiteConnection passed in as the
 * argument. The remaining kinds update state holders or a MediaPlayer, pass lambdas for
 * CallStateJob or the call managers to cd.y_2.w, or build list content for scope.b. Casts are
 * unchecked, so a mismatched value fails with ClassCastException only when invoke runs. An
 * unlisted kind throws IllegalArgumentException.
 */
package app.actions

import app.actions.l1_2
import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.widget.Toast
import androidx.sqlite.SQLiteConnection
import app.call.CallStateJob
import app.call.CallStatus
import app.call.CallUiState
import app.call.GroupCallState
import app.call.status
import app.zenveren.pairing.AppRoutine
import app.zenveren.ZenverenApp
import app.database.ContactEntity as ChatRecord
import app.zenveren.data.EntryKeyLambda
import app.zenveren.data.ReceiptEntry
import app.zenveren.data.hidden
import app.zenveren.data.userId
import chat.ChatViewModel as ListModel
import app.zenveren.ui3.DuressState
import app.zenveren.ui3.IndexedListAccessor
import app.zenveren.ui3.ListItemClickHandler
import app.zenveren.ui3.MemberRowLambda
import app.zenveren.ui3.ReceiptListItem
import app.zenveren.ui3.RowKeyLambda
import rc.a
import v.b

/** Runs the body of one of several small lambdas, selected by [kind]. */
class ActionDispatcher2 : (Any?) -> Any? {
  /** Values 11, 15, 16, 20-22 and 24-28 select a branch of invoke (the app's kinds; the library kinds went). */
  val kind: Int
  /**
   * What first, second and third mean depends on kind; for kind 15 they are the SQL text, the
   * first bound value and a list of further values.
   */
  val first: Any?
  val second: Any?
  val third: Any?

  constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
    this.kind = kind
    this.first = first
    this.second = second
    this.third = third
  }

  /**
   * Binds second at parameter 1 and each element of third at 2, 3 and so on, so third = ["a", "b"]
   * needs SQL with three placeholders. It returns column 0 of the first row, or 0 when step finds
   * no row.
   */
  private fun countMatching(arg: Any?): Any? {
    val sql = first as String
    val firstValue = second as String
    val otherValues = third as List<*>
    val connection = arg as SQLiteConnection
    val statement = connection.prepare(sql)
    val count = try {
      statement.bindText(1, firstValue)
      var index = 2
      for (value in otherValues) {
        statement.bindText(index, value as String)
        index++
      }
      // toInt keeps only the low 32 bits, so a count above Int.MAX_VALUE wraps.
      if (statement.step()) statement.getLong(0).toInt() else 0
    } finally {
      // Closing in finally releases the statement even when a bind throws, for example on a
      // non-String list element.
      statement.close()
    }
    return count
  }

  /**
   * The float is always stored in position, but seekTo runs only while seekEnabled holds true. The
   * float is truncated toward zero, so 1234.9 seeks to 1234.
   */
  private fun seekPlayer(arg: Any?): Any? {
    val player = first as MediaPlayer
    val position = second as s0.x0_2<Any?>
    val seekEnabled = third as s0.x0_2<Any?>
    val value = arg as Float
    val floatValue: Float = value
    position.value = value
    if (seekEnabled.value as Boolean) {
      player.seekTo(floatValue.toInt())
    }
    return Unit
  }

  private fun launchForId(arg: Any?): Any? {
    val app = first as ZenverenApp
    val pending = second as s0.x0_2<Any?>
    val id = third as String
    val value = arg as Long
    // Pending is cleared before the job is handed off. CallStateJob.run is not called directly
    // here.
    pending.value = null
    cd.y_2.w(app.appScope, null, null, { CallStateJob(app).run(id, value) }, 3)
    return Unit
  }

  /**
   * The count, the key accessor and the content-type accessor all read the same items list, so
   * each index refers to the same row; MemberRowLambda gets the model and state with mode 0.
   */
  private fun showMembers(arg: Any?): Any? {
    val items = first as List<*>
    val model = second as ListModel
    val state = third as s0.x0_2<Any?>
    val scope = arg as v.h_2
    val keyOf = EntryKeyLambda(26)
    val size = items.size
    val key = l1_2(6, keyOf, items)
    val contentType = IndexedListAccessor(2, items)
    val content = MemberRowLambda(items, model, state, 0)
    scope.b(size, key, contentType, a1.e_2(802480018, content, true))
    return Unit
  }

  private fun launchForRecord(arg: Any?): Any? {
    val onDone = first as rc.a_2<*>
    val app = second as ZenverenApp
    val record = third as ChatRecord
    val value = arg as Long
    // onDone.a() runs before the CallStateJob lambda for the record is passed on.
    onDone.a()
    cd.y_2.w(app.appScope, null, null, { CallStateJob(app).run(record, value) }, 3)
    return Unit
  }

  /**
   * Has the same shape as showMembers, but the rows get the caller's callback and selected set
   * with mode 1.
   */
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

  /**
   * Keeps only entries that are not hidden and whose userId differs from currentId's value. The
   * size, keys and rows are then all built from this filtered list, so their indexes match. A
   * non-ReceiptEntry item throws.
   */
  private fun showReceipts(arg: Any?): Any? {
    val items = first as List<*>
    val currentId = second as s0.n2_2
    val entries = third as LinkedHashMap<*, *>
    val scope = arg as v.h_2
    val visible = ArrayList<Any?>()
    for (item in items) {
      val entry = item as ReceiptEntry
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

  /**
   * True sets the screen state to DURESS. False leaves the state as it is and passes an AppRoutine
   * (mode 12) for app to cd.y_2.w.
   */
  private fun handleDuressCheck(arg: Any?): Any? {
    val scope = first as cd.v_2
    val screenState = second as s0.x0_2<Any?>
    val app = third as ZenverenApp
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
      // The Boolean argument decides the branch. True runs the stored pending action, if there is
      // one. False shows a long toast and ends any incoming call.
      11 -> {
        val context = first as Context
        val app = second as ZenverenApp
        val pendingAction = third as s0.x0_2<Any?>
        if (arg as Boolean) {
          val action = pendingAction.value as rc.a_2<*>?
          action?.a()
        } else {
          Toast.makeText(context, "Panggilan butuh izin mikrofon. Izinkan di Setelan.", Toast.LENGTH_LONG).show()
          val status = (app.callManager().state.value as CallUiState).status
          val incoming = CallStatus.INCOMING
          // The one-to-one and group checks are independent, so both can be ended at once. A null
          // group state never equals INCOMING.
          if (status == incoming) {
            val callManager = app.callManager()
            cd.y_2.w(callManager.scope, null, null, { callManager.endCall(null) }, 3)
          }
          if ((app.groupCallManager().state.value as GroupCallState?)?.status == incoming) {
            val groupCallManager = app.groupCallManager()
            cd.y_2.w(groupCallManager.callScope, null, null, { groupCallManager.leave() }, 3)
          }
        }
        // The pending action is cleared on both branches.
        pendingAction.value = null
        Unit
      }
      15 -> countMatching(arg)
      // A null path binds SQL NULL instead of text. The step result is ignored, so Unit comes back
      // whether or not any row matched the id.
      16 -> {
        val status = first as String
        val path = second as String?
        val id = third as String
        val connection = arg as SQLiteConnection
        val statement = connection.prepare("UPDATE messages SET attachmentStatus = ?, attachmentPath = ? WHERE id = ?")
        try {
          statement.bindText(1, status)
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
      20 -> seekPlayer(arg)
      21 -> launchForId(arg)
      22 -> showMembers(arg)
      24 -> launchForRecord(arg)
      25 -> showSelectableItems(arg)
      26 -> showReceipts(arg)
      27 -> handleDuressCheck(arg)
      28 -> handlePickedUri(arg)
      else -> throw IllegalArgumentException("kind $kind")
    }
  }
}
