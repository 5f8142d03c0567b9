// Stand-in for com.inmobi.media.di0, an obfuscated InMobi SDK model base: the command and its parameters (Kotlin, since subclasses override them as properties).
package com.inmobi.media

abstract class di0 {
    abstract var command: String?
    abstract var params: Any?
}
