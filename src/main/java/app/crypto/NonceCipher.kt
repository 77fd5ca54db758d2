/*
 * Serves two separate roles chosen by constructor: AES-GCM segment encryption with sequential
 * nonces, or per-token delayed tasks on a Handler. Each constructor sets only its own lateinit
 * fields, so calling the other role's methods throws UninitializedPropertyAccessException. buat
 * and buta share the cipher and counter under the object monitor, while rencana and batal share
 * the pending map under lock.
 */
package app.crypto

import android.os.Handler
import app.anim.AnimatedHolder
import app.engine.CryptoEngines
import app.random.SecureRandoms
import app.scheduler.Scheduler
import app.stream.StateEmitter
import app.work.ScheduledTask
import app.work.WorkerCompletion
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Dua peran: enkripsi segmen AES-GCM dengan nonce berurutan, atau penjadwal batas waktu
 * per token. Peran ditentukan oleh konstruktor yang dipakai.
 */
class NonceCipher {
    lateinit var noncePrefix: ByteArray
        private set
    lateinit var header: ByteBuffer
        private set
    private lateinit var cipher: Cipher
    private var seq: Long = 0
    private var k: SecretKeySpec?=null

    /** Penjadwal: tiap token dibatalkan otomatis setelah 90 menit. */
    constructor(runnableScheduler: Scheduler, launcher: AnimatedHolder) {
        scheduler = runnableScheduler
        this.launcher = launcher
        timeout = TimeUnit.MINUTES.toMillis(90)
        lock = Any()
        pending = LinkedHashMap()
    }

    /** Enkripsi: buat salt + prefix nonce acak, susun header, lalu turunkan kunci. */
    @Throws(GeneralSecurityException::class)
    constructor(params: StateEmitter, associatedData: ByteArray){
        seq=0
        cipher = CryptoEngines.CIPHER.source.getInstance("AES/GCM/NoPadding") as Cipher
        seq=0
        val nounce = ByteArray(params.saltSize)
        val random = SecureRandoms.local
        (random.get() as SecureRandom).nextBytes(nounce)
        // This is a random 7-byte prefix, and each segment's nonce combines it with seq through
        // StateEmitter.nonceForSegment.
        val prefix = ByteArray(7)
        (random.get() as SecureRandom).nextBytes(prefix)
        noncePrefix = prefix
        // The header holds one length byte, then the salt, then the nonce prefix.
        val tokenheader = ByteBuffer.allocate(params.headerLength())
        tokenheader.put(params.headerLength().toByte())
        tokenheader.put(nounce)
        tokenheader.put(noncePrefix)
        // flip resets the position to 0, so readers of header see every written byte.
        tokenheader.flip()
        header=tokenheader
        k=StateEmitter.deriveKey(params,nounce,associatedData)
    }
    @Throws(GeneralSecurityException::class)
    fun buat(il:ByteBuffer,ol: ByteBuffer){
        synchronized(this){
            // Incrementing seq right after init gives every segment a distinct nonce; buat passes
            // true to nonceForSegment, while buta passes false.
            cipher.init(Cipher.ENCRYPT_MODE,k,StateEmitter.nonceForSegment(noncePrefix,seq,true))
            seq+=1
            cipher.doFinal(il,ol)
        }
    }
    @Throws(GeneralSecurityException::class)
    fun buta(il:ByteBuffer,aad:ByteBuffer,ol:ByteBuffer){
        synchronized(this){
            cipher.init(Cipher.ENCRYPT_MODE,k,StateEmitter.nonceForSegment(noncePrefix,seq,false))
            seq+=1
            // When aad has bytes left, il and then aad are both encrypted into ol as one segment.
            if (aad.hasRemaining()){
                cipher.update(il,ol)
                cipher.doFinal(aad,ol)
            }else{
                cipher.doFinal(il,ol)
            }
        }
    }

    private lateinit var lock: Any
    private lateinit var scheduler: Scheduler
    private lateinit var launcher: AnimatedHolder
    private lateinit var pending: LinkedHashMap<WorkerCompletion,Runnable>
    private var timeout: Long = 0
    fun batal(token: WorkerCompletion){
        // The map is only touched under lock, while removeCallbacks runs outside it.
        val r = synchronized(lock){
            pending.remove(token)
        }
        // r is null when the token was never planned or was already cancelled, so cancelling twice
        // does nothing.
        r?.let {
            (scheduler.handler as Handler).removeCallbacks(it)
        }
    }
    fun rencana(token: WorkerCompletion){
        val r = ScheduledTask(2,this, token)
        // Planning the same token again replaces its map entry with the new runnable.
        synchronized(lock){
            pending[token] = r
        }
        (scheduler.handler as Handler).postDelayed(r,timeout)
    }
}
