package app.accounts

/** An account named by its id, as lists of accounts hold it. */
data class AccountRef(val accountId: String)
