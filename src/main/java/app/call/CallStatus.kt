package app.call

/** Fase panggilan yang ditampilkan layar panggilan. */
enum class CallStatus { IDLE, OUTGOING, INCOMING, CONNECTING, ACTIVE, ENDED }

typealias CallPhase = CallStatus
