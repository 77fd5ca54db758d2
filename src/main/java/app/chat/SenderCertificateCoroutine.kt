/*
 * Runs one ChatAccount task, chosen by caseIndex, as a suspending call. Cases 0 and 1 run a sync
 * cycle. Case 2 prunes expired cooldown entries after a delay. Case 3 returns a SenderCertificate,
 * either from the store or freshly fetched from the API. Any other index makes two
 * ChannelFactory.collectFlow calls, closes the settings and deletes the settings file. Only case 3
 * returns a certificate; every other case returns Unit.
 */
package app.chat

import app.database.KvEntity
import app.database.DispatchFunction
import app.work.ChannelFactory
import kotlinx.coroutines.delay
import org.signal.libsignal.metadata.certificate.SenderCertificate
import java.io.File

internal class SenderCertificateCoroutine(private val caseIndex: Int, private val manager: ChatAccount) {

	suspend operator fun invoke(): Any? {
		when (caseIndex) {
			0 -> {
				manager.runSyncCycle()
			}
			1 -> {
				manager.runSyncCycle()
			}
			2 -> {
				// The timestamp is taken after the roughly 7.1 second wait, so entries that expire
				// during the wait are dropped too.
				delay(7100L)
				val now = System.currentTimeMillis()

				// Drop expired cooldowns, then groups left without any
				while (true) {
					// If another writer replaces cooldownState between this read and the
					// compareAndSet, the filtered map is rebuilt from the new snapshot; a group
					// whose only entry expired is removed entirely.
					val snapshot = manager.cooldownState.value
					val updated = snapshot
						.mapValues { (groupId, ratchets) ->
							val filtered = ratchets.filterValues { cooldownUntil ->
								cooldownUntil > now
							}
							filtered
						}
						.filterValues { it.isNotEmpty() }
					if (manager.cooldownState.compareAndSet(snapshot, updated)) {
						break
					}
				}
			}
			3 -> {
				val decoder = manager.decoder
				val store = manager.groupStore
				// The expiry is stored as a millisecond string; a missing key gives 0, which
				// forces a refresh, and a non-numeric value throws.
				val cachedExpiry = store.getValue("sender_certificate_expires")?.toLong() ?: 0L
				val cachedCertValue = store.getValue("sender_certificate")
				// The cached certificate is reused only while it stays valid for more than an hour
				if (cachedCertValue == null || cachedExpiry - System.currentTimeMillis() <= 3_600_000L) {
					val response = manager.api.getCertificate()
					store.put(KvEntity("sender_certificate", response.certificate))
					store.put(KvEntity("sender_certificate_expires", response.expiresAt.toString()))
					return SenderCertificate(decoder.decode(response.certificate))
				}
				return SenderCertificate(decoder.decode(cachedCertValue))
			}
			else -> {
				val settings = manager.settings
				ChannelFactory.collectFlow(manager.db, false, true, DispatchFunction(1))
				ChannelFactory.collectFlow(manager.messageDao.database, false, true, DispatchFunction(4))
				// The settings are closed before their file is deleted; the cast throws if file is
				// not a java.io.File.
				settings.close()
				val dbFile = settings.file as File
				dbFile.deleteRecursively()
			}
		}
		return Unit
	}

}
