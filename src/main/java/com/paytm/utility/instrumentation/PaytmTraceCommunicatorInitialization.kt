package com.paytm.utility.instrumentation

/**
 * Process-wide holder for the communicator; until init runs, traces skip session offsets and
 * pushing.
 */
object PaytmTraceCommunicatorInitialization {
    var paytmTraceCommunicator: PaytmTraceCommunicator? = null
    fun init(communicator: PaytmTraceCommunicator) {
        paytmTraceCommunicator = communicator
    }
}
