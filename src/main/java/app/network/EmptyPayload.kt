package app.network

/** A payload with no content; EmptyPayloadFactory builds a new one on each call. */
class EmptyPayload
