package app.core

/** One process of this app, as ProcessInfos lists it. */
data class ProcessInfo(
    val pid: Int,
    val importance: Int,
    val name: String,
    val isCurrent: Boolean
)
