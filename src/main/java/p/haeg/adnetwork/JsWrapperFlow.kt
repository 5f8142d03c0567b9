package p.haeg.adnetwork

/**
 * Carries the JavaScript wrapper of an ad's WebView; the files in the build call no member.
 */
interface JsWrapperFlow
