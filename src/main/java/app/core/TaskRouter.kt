package app.core

/** The route type that ProcessInfos keeps as TYPE_ONE and TYPE_TWO; nothing reads it yet. */
class TaskRouter(@JvmField val type: Int)
