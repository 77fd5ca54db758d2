package app.chat

/** A group whose name or members would not pass the members' own check ([PublicAddressDns.isValidPackage]). */
class SettingsAction(message: String) : IllegalArgumentException(message)
