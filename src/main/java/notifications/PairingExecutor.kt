package notifications

typealias PairingExecutor = update.UpdateNotifications
