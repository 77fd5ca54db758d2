/*
 * Restores a gzipped, line-based backup. Mode 0 checks the header version, then hands each
 * remaining line to a mode-1 instance that shares the same state. Mode 1 decodes one line and
 * passes any contact, message, group or integration record to its handler. Attachment bytes arrive
 * as base64 chunk lines after their message, which messageRef marks, until a chunkEnd line closes,
 * keeps or discards the part file.
 */
package app.zenveren.backup2

import app.actions.CaptureLambda
import app.chat.SAFE_NAME_REGEX
import app.chat.LinkPreview
import app.chat.LinkPreviewParser
import app.database.ContactEntity
import app.database.GroupEntity
import app.database.GroupMemberEntity
import app.database.IntegrationEntity
import app.database.MessageEntity
import app.dispatch.AppTaskContinuation
import app.dispatch.HashUtils
import app.zenveren.net.KontakUtils
import app.text.PlainTextParser
import app.work.BackupManager
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Base64
import java.util.zip.GZIPInputStream
import kotlin.jvm.internal.Ref

/**
 * The Ref holders and state go unchanged to the mode-1 instance, so counters, the current
 * attachment message and the open stream carry across lines.
 */
class BackupRestorer(val mode: Int, val state: RestoreState, val messageRef: Ref.ObjectRef<MessageEntity?>, val attachmentCount: Ref.IntRef, val requestCount: Ref.IntRef, val requestHandler: CallConnection, val messageCount: Ref.IntRef, val messageHandler: CallConnection, val groupHandler: CaptureLambda, val integrationHandler: CallConnection, val decoder: Base64.Decoder) :
    SuspendFunction {
    override fun invoke(p1: Any?): Any {
        when (mode) {
            0 -> {
                val reader = BufferedReader(InputStreamReader(GZIPInputStream(p1 as InputStream)))
                reader.use { r ->
                    val header = KontakUtils.cachedLazy.decodeFromString(BackupHeader.serializer(), r.readLine() ?: "")
                    // Versions up to 3 are read; version 4 or higher throws.
                    if (header.version > 3) throw UnsupportedBackupException()
                    val restorer = BackupRestorer(1, state, messageRef, attachmentCount, requestCount, requestHandler, messageCount, messageHandler, groupHandler, integrationHandler, decoder)
                    // Every line after the header is one backup record
                    r.lineSequence().forEach { line -> restorer.invoke(line) }
                }
                return Unit
            }
            else -> {
                val line = KontakUtils.cachedLazy.decodeFromString(BackupLine.serializer(), p1 as String)
                val backup = state.backup

                line.contact?.let {
                    requestCount.element++
                    val wireState = if (it.state != "PENDING_IN" && it.state != "ACCEPTED" && it.state != "PENDING_OUT" && it.state != "BLOCKED") "BLOCKED" else it.state
                    requestHandler(ContactEntity(it.accountId, it.displayName, it.pin, wireState))
                }

                line.message?.let { wire ->
                    val att = wire.attachment
                    messageCount.element++
                    val status = if (att == null) null else if (att.id != null && att.key != null && !att.hasFile) "PENDING" else "EXPIRED"
                    // A message still SENDING at backup time is restored as FAILED.
                    val messageStatus = if (wire.status == "SENDING") "FAILED" else wire.status
                    // The waveform is kept only when PlainTextParser accepts it, and the link
                    // preview is parsed again and re-encoded.
                    val entity = MessageEntity(wire.id, wire.threadId, wire.senderId, wire.body, wire.timestamp, messageStatus, att?.id, att?.key, att?.name, att?.mime, att?.size, null, status, att?.durationMs, wire.latitude, wire.longitude, wire.replyToId, false, wire.forwarded, wire.waveform?.takeIf { PlainTextParser.buildFromPlain(it) != null }, LinkPreviewParser.parsePreview(wire.linkPreview, wire.body)?.let { p -> KontakUtils.cachedLazy.encodeToString(LinkPreview.serializer(), p) }, false)
                    // The message id later names the attachment file, so it must match
                    // SAFE_NAME_REGEX before any chunk is written.
                    if (att?.hasFile == true && !SAFE_NAME_REGEX.matches(wire.id)) throw IOException("id lampiran tidak sah")
                    // Clearing this for messages without a file makes a following chunk line
                    // throw.
                    messageRef.element = if (att?.hasFile == true) entity else null
                    messageHandler(entity)
                }

                line.group?.let { gl ->
                    groupHandler(GroupEntity(gl.id, gl.name, if (gl.state != "INVITED" && gl.state != "JOINING" && gl.state != "ACTIVE") "LEFT" else gl.state, gl.version, gl.invitedBy), gl.members.map { m -> GroupMemberEntity(gl.id, m.id, m.name, m.pin, m.admin, m.pending, m.joinedAt) })
                }

                line.integration?.let { integrationHandler(IntegrationEntity(it.id, it.name, it.privateKey, it.secret, it.url, it.createdAt)) }

                line.chunk?.let {
                    val attMsg = messageRef.element ?: throw IOException("lampiran tanpa pesan")
                    val dec = decoder.decode(it)
                    // The first chunk opens the part file, and later chunks append through the
                    // stream kept in state.
                    val stream = state.stream ?: FileOutputStream(File(backup.backupDirectory, HashUtils.withSuffix(attMsg.id, ".part"))).also { out -> state.stream = out }
                    stream.write(dec)
                }

                if (line.chunkEnd) {
                    val attMsg = messageRef.element ?: throw IOException("lampiran tanpa pesan")
                    val dir = backup.backupDirectory
                    val id = attMsg.id
                    state.stream?.close()
                    state.stream = null
                    val part = File(dir, "$id.part")
                    val target = File(dir, id)
                    // If this yields a message whose backup file is already ready, the new part is
                    // deleted; otherwise it is renamed to the id and processed further.
                    val other = CoroutineLauncher.runBlocking(PartCleanupCoroutine(backup, attMsg, null, 0)) as MessageEntity?

                    if (other != null && BackupManager.findReadyBackupFile(backup, other) != null) {
                        part.delete()
                    } else {
                        if (!part.renameTo(target)) throw IOException("file lampiran tidak bisa disimpan")
                        CoroutineLauncher.launch(AppTaskContinuation(backup, attMsg, target, null, 25))
                    }

                    // The count also includes attachments whose part was deleted.
                    messageRef.element = null
                    attachmentCount.element++
                }
                return Unit
            }
        }
    }
}
