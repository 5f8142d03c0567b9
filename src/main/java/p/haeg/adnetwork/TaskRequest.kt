package p.haeg.adnetwork

/**
 * The outcome of a config fetch, which ConfigService.fetch returns; the files in the build name
 * no value.
 */
enum class TaskRequest
