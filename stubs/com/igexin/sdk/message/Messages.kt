// Stand-ins for the Getui push SDK's message types, as its callbacks hand them over.
package com.igexin.sdk.message

/** A transmitted (pass-through) message: the payload bytes the app's server sent. */
class GTTransmitMessage(val payload: ByteArray?)

/** A notification shown on the Getui channel. */
class GTNotificationMessage(val title: String?, val content: String?)

/** The result of an SDK command. */
class GTCmdMessage
