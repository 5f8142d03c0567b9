/*
 * Holds per-network settings read from JSON through Gson, with each property bound to the key in
 * its @SerializedName. The reference-detail properties stay null when their key is absent, and
 * adapters defaults to an empty list.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import com.google.gson.annotations.SerializedName

open class AdNetworkConfig4 {
    @SerializedName("adapters")
    val adapters: List<String> = listOf()

    @SerializedName("ad_uuid_regex_list")
    private val adUuidRegexList: List<RefStringConfigAdNetworksDetails> = listOf()

    @SerializedName("ad_data")
    var adData: RefJsonConfigAdNetworksDetails? = null
        /**
         * The private setters keep these writable only inside the class and by Gson's reflective
         * field access, so other code can read but not replace them.
         */
        private set

    @SerializedName("p_data")
    var pData: RefGenericConfigAdNetworksDetails? = null
        private set

    @SerializedName("ad_uuid")
    var adUuid: RefGenericConfigAdNetworksDetails? = null
        private set

    @SerializedName("p_uuid")
    var pUuid: RefGenericConfigAdNetworksDetails? = null
        private set

    @SerializedName("wv")
    var webView: RefGenericConfigAdNetworksDetails? = null
        private set

    @SerializedName("a_dialog")
    var aDialog: RefGenericConfigAdNetworksDetails? = null
        private set

    @SerializedName("adpc")
    var dynamicPollerConfig: RefDynamicPollerConfigAdNetworksDetails? = null
        private set

    @SerializedName("e_c_dialog")
    private var endCardDialog: RefGenericConfigAdNetworksDetails? = null
}
