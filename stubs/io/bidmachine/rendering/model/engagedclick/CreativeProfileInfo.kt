// Stand-in for io.bidmachine.rendering.model.engagedclick.CreativeProfileInfo, BidMachine's creative profile: kind and level; NONE has no kind (Kotlin, since callers use a named argument).
package io.bidmachine.rendering.model.engagedclick

class CreativeProfileInfo(val type: EngagedClickType?, val level: Int) {
    companion object {
        @JvmField
        val NONE = CreativeProfileInfo(null, 0)
    }
}
