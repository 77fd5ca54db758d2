package app.call

/** Status sambungan satu panggilan atau satu peserta panggilan grup. */
enum class CallState { IDLE, OUTGOING, INCOMING, RINGING, CONNECTING, ACTIVE, ENDED }

typealias ParticipantState = CallState
