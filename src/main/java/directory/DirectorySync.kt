package directory

import android.content.Context
import app.database.KvDao
import app.zenveren.net.MessagingApi

/**
 * The install activation's inputs: the app, the KV store (flag `download_activated`) and the API
 * without a token whose `api/activation` takes the code. The check itself runs as kind 21 of
 * app.actions.ZenverenSuspendLambda, which knows this class as verify.ActivationCheck.
 */
class DirectorySync(val context: Context, val kvDao: KvDao, val api: MessagingApi)
