package p.haeg.adnetwork

/**
 * What AdMetaDataProvider makes from a reader's data; the files in the build call no member.
 */
interface AdNetworkFactory2
