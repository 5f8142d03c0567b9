package com.quarono.lib;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import link.chottu.LinkApiClient;
import com.quarono.lib.QuaroNo.QuaroNoTask;
import com.quarono.lib.network.ChottuApiClient$CreateLinkResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

/**
 * Represents a QuaroNo dynamic link that has been successfully created and obtained from the backend.
 * This object holds both the short URL (ideal for sharing) and the original long URL used to generate it.
 * <p>
 * It is the successful outcome of a {@link Builder#build() Builder.build()} call via the {@link QuaroNoTask}.
 */
public class DynamicLink {

    /**
     * Open the link in the browser.
     */
    public static final int BEHAVIOR_BROWSER = 1;

    /**
     * Open the link in the app.
     */
    public static final int BEHAVIOR_APP = 2;

    /**
     * Both fields are set once by the constructor and never change. For results from build(),
     * shortUri is parsed from the server's short_url and longUri is the Uri passed to setLink.
     */
    private final Uri shortUri;
    private final Uri longUri;

    public DynamicLink(Uri shortUri, Uri longUri) {
        this.shortUri = shortUri;
        this.longUri = longUri;
    }

    /**
     * Gets the original long URI that was used to create the link.
     *
     * @return The destination URI.
     */
    @NonNull
    public Uri getLongUri() {
        return this.longUri;
    }

    /**
     * Gets the short dynamic link URI that was created by the backend.
     * This is the URL that should be shared with users or used in marketing materials.
     *
     * @return The shortened URI.
     */
    @NonNull
    public Uri getUri() {
        return this.shortUri;
    }

    /**
     * A helper builder for creating {@link DynamicLink} creation requests.
     * This class uses a fluent builder pattern to allow for a clean and readable configuration of all link parameters.
    */
    public static class Builder {

        private final Context context;
        private Uri link;
        private String domain;
        private String utmSource;
        private String utmMedium;
        private String utmCampaign;
        private String utmContent;
        private String utmTerm;
        private String selectedPath;
        private String linkName;
        private String socialTitle;
        private String socialDescription;
        private String socialImageUrl;
        /**
         * Both behaviors default to BEHAVIOR_APP and are always sent, even if never set. The
         * setters store any int without checking it against the two constants.
         */
        private int androidBehavior = BEHAVIOR_APP;
        private int iosBehavior = BEHAVIOR_APP;


        /**
         * Constructor for the Builder.
         *
         * @param context A {@link Context} required to make the API call. The application context will be retained.
         */
        public Builder(@Nullable Context context) {
            // Store the application context to prevent memory leaks.
            this.context = (context != null) ? context.getApplicationContext() : null;
        }

        /**
         * The domain to use for the generated link (e.g., "short.example.com").
         *
         * @param domain The desired domain.
         * @return this builder instance for chaining.
         */
        @NonNull
        public Builder setDomain(@NonNull String domain) {
            this.domain = domain;
            return this;
        }


        /**
         * Sets the behavior for Android devices (e.g., BEHAVIOR_APP or BEHAVIOR_BROWSER).
         *
         * @param behavior The desired behavior.
         * @return this builder instance for chaining.
         */
        @NonNull
        public Builder androidBehavior(int behavior) {
            this.androidBehavior = behavior;
            return this;
        }

        /**
         * Sets the behavior for iOS devices.
         *
         * @param behavior The desired behavior.
         * @return this builder instance for chaining.
         */
        @NonNull
        public Builder iosBehavior(int behavior) {
            this.iosBehavior = behavior;
            return this;
        }

        /**
         * The URL to be shortened.
         *
         * @param link The {@link Uri} to shorten.
         * @return this builder instance for chaining.
         */
        @NonNull
        public Builder setLink(@NonNull Uri link) {
            this.link = link;
            return this;
        }

        // --- UTM Parameter Setters ---

        @NonNull
        public Builder setUtmSource(@Nullable String utmSource) {
            this.utmSource = utmSource;
            return this;
        }

        @NonNull
        public Builder setUtmMedium(@Nullable String utmMedium) {
            this.utmMedium = utmMedium;
            return this;
        }

        @NonNull
        public Builder setUtmCampaign(@Nullable String utmCampaign) {
            this.utmCampaign = utmCampaign;
            return this;
        }

        @NonNull
        public Builder setUtmContent(@Nullable String utmContent) {
            this.utmContent = utmContent;
            return this;
        }

        @NonNull
        public Builder setUtmTerm(@Nullable String utmTerm) {
            this.utmTerm = utmTerm;
            return this;
        }

        // --- Link Behavior & Metadata Setters ---

        /**
         * Optional: A specific path for the short link, like "promo".
         *
         * @param selectedPath The custom path for the short link.
         * @return this builder instance for chaining.
         */
        @NonNull
        public Builder setSelectedPath(@Nullable String selectedPath) {
            this.selectedPath = selectedPath;
            return this;
        }

        /**
         * Optional: An internal name for the quarono for organizational purposes.
         *
         * @param linkName The name for your reference.
         * @return this builder instance for chaining.
         */
        @NonNull
        public Builder setLinkName(@Nullable String linkName) {
            this.linkName = linkName;
            return this;
        }

        /**
         * Optional: The title to display when the link is shared on social platforms.
         *
         * @param socialTitle The title for social sharing.
         * @return this builder instance for chaining.
         */
        @NonNull
        public Builder setSocialTitle(@Nullable String socialTitle) {
            this.socialTitle = socialTitle;
            return this;
        }

        /**
         * Optional: The description to display when the link is shared on social platforms.
         *
         * @param socialDescription The description for social sharing.
         * @return this builder instance for chaining.
         */
        @NonNull
        public Builder setSocialDescription(@Nullable String socialDescription) {
            this.socialDescription = socialDescription;
            return this;
        }

        /**
         * Optional: The image URL to display when the link is shared on social platforms.
         *
         * @param socialImageUrl The URL of the image.
         * @return this builder instance for chaining.
         */
        @NonNull
        public Builder setSocialImageUrl(@Nullable String socialImageUrl) {
            this.socialImageUrl = socialImageUrl;
            return this;
        }

        /**
         * Builds the {@link DynamicLink} request and returns a {@link QuaroNoTask} to track its completion.
         * You should add listeners to this task to handle the success or failure of the link creation.
         * <p>
         * This method will:
         * 1. Check that a context is available.
         * 2. Validate that required parameters (link and domain) have been set.
         * 3. Create a map with all the configured parameters.
         * 4. Initiate an asynchronous call to the backend to shorten the link.
         * 5. Complete the task with the created {@link DynamicLink} on success, or with an exception on failure.
         *
         * @return A {@link QuaroNoTask} to handle success/failure callbacks.
         */
        @NonNull
        public QuaroNoTask<DynamicLink> build() {
            // Create the task that the developer will listen to.
            QuaroNoTask<DynamicLink> task = new QuaroNoTask<>();

            // --- Client-Side Validation ---
            if (this.context == null) {
                // Context is null only when the Builder was built with a null context. Like the
                // checks below, this failure goes to the task instead of being thrown, so callers
                // see every error through the same listeners.
                Log.w("DynamicLink.Builder", "QuaroNo not initialized. Cannot create link.");
                task.triggerFailure(new IllegalStateException("QuaroNo not initialized."));
                return task;
            }

            if (this.link == null) {
                Log.w("DynamicLink.Builder", "Destination link (setLink) cannot be null. Cannot create link.");
                task.triggerFailure(new IllegalArgumentException("Destination link (setLink) cannot be null."));
                return task;
            }

            // An empty domain is rejected in the same way as a null one.
            if (this.domain == null || this.domain.isEmpty()) {
                Log.w("DynamicLink.Builder", "Domain (setDomain) cannot be null or empty. Cannot create link.");
                task.triggerFailure(new IllegalArgumentException("Domain (setDomain) cannot be null or empty."));
                return task;
            }

            // Construct the request map from the builder's parameters.
            HashMap<String, Object> bundle = new HashMap<>();

            // destination_url is always present and is the Uri's string form, unchanged.
            bundle.put("destination_url", this.link.toString());

            if (this.domain != null && !this.domain.isEmpty()) {
                bundle.put("domain", this.domain);
            }
            // Behaviors go into the map as Integer values, while every other field is a String.
            bundle.put("android_behavior", androidBehavior);
            bundle.put("ios_behavior", iosBehavior);


            // Optional strings are added only when non-empty. An empty string therefore has the
            // same effect as never calling the setter: the key is left out of the request.
            if (this.utmSource != null && !this.utmSource.isEmpty()) bundle.put("utm_source", this.utmSource);
            if (this.utmMedium != null && !this.utmMedium.isEmpty()) bundle.put("utm_medium", this.utmMedium);
            if (this.utmCampaign != null && !this.utmCampaign.isEmpty()) bundle.put("utm_campaign", this.utmCampaign);
            if (this.utmContent != null && !this.utmContent.isEmpty()) bundle.put("utm_content", this.utmContent);
            if (this.utmTerm != null && !this.utmTerm.isEmpty()) bundle.put("utm_term", this.utmTerm);

            if (this.selectedPath != null && !this.selectedPath.isEmpty()) bundle.put("selected_path", this.selectedPath);
            if (this.linkName != null && !this.linkName.isEmpty()) bundle.put("link_name", this.linkName);
            if (this.socialTitle != null && !this.socialTitle.isEmpty()) bundle.put("social_title", this.socialTitle);
            if (this.socialDescription != null && !this.socialDescription.isEmpty()) bundle.put("social_description", this.socialDescription);
            if (this.socialImageUrl != null && !this.socialImageUrl.isEmpty()) bundle.put("social_image_url", this.socialImageUrl);


            // The map is fixed at this point, but the result's long URI is read from this.link
            // only when the call completes. Do not change the builder until the task finishes. The
            // validation failures above are triggered before the task is returned. Only this path
            // triggers the task later, from an executor thread.
            QuaroNo.executorService.submit(() -> runBuildTask(this, task, bundle));
            return task;
        }


        /**
         * Forwards to the builder's own createLinkAsync, so the work uses that builder's context
         * and link.
         */
        public static void runBuildTask(Builder builderInstance, QuaroNoTask<DynamicLink> task, HashMap<String, Object> params) {
            builderInstance.createLinkAsync(task, params);
        }

        /**
         * Runs on an executor thread. Every exit reports to the task, and nothing is thrown back
         * to the executor.
         */
        private void createLinkAsync(@NonNull QuaroNoTask<DynamicLink> task, @NonNull Map<String, Object> bundleParams) {
            try {
                // Polls isInitialized every 100 ms for at most 3000 ms. A check at 2999 ms still
                // sleeps once more, so the wait can last about 3.1 s before the TimeoutException.
                long waitStartTime = System.currentTimeMillis();

                // Actively wait for the SDK to be initialized.
                while (!QuaroNo.isInitialized() && (System.currentTimeMillis() - waitStartTime < 3000L)) {
                    try {
                        Thread.sleep(100); // Check every 100ms
                    } catch (InterruptedException e) {
                        Log.w("DynamicLink.Builder", "Link creation interrupted while waiting for SDK init.", e);
                        // Catching InterruptedException clears the thread's interrupt flag. This
                        // restores it so the executor thread can still see the interrupt.
                        Thread.currentThread().interrupt();
                        task.triggerFailure(new Exception("Link creation interrupted while waiting for SDK init", e));
                        return;
                    }
                }

                // After waiting, check if initialization was successful.
                if (!QuaroNo.isInitialized()) {
                    // The loop exits either on initialization or on timeout. Only this re-check
                    // tells the two apart.
                    Log.e("DynamicLink.Builder", "SDK not initialized after timeout. Cannot create link.");
                    task.triggerFailure(new TimeoutException("QuaroNo SDK initialization timed out (" + 3000L + "ms) before link creation."));
                    return;
                } else {
                    Log.d("DynamicLink.Builder", "SDK initialized. Proceeding to create short link.");
                }

                // Call the network method
                ChottuApiClient$CreateLinkResponse response = LinkApiClient.createShortLink(this.context, bundleParams);

                // Check if the response contains a short_url
                if (response.short_url == null || response.short_url.isEmpty()) {
                    // A response without a short_url counts as a failure even though no exception
                    // was thrown. The server's message, when present, is added to the error text.
                    String errorMessage = "Failed to create short link. API response was invalid or did not contain a short_url.";
                    if (response.message != null) {
                        errorMessage += " API Message: " + response.message;
                    }
                    Log.e("DynamicLink.Builder", errorMessage);
                    task.triggerFailure(new Exception(errorMessage));
                    return;
                }

                Log.i("DynamicLink.Builder", "Short link created successfully: " + response.short_url);
                // The long URI is the builder's own link, not a value returned by the server.
                DynamicLink result = new DynamicLink(Uri.parse(response.short_url), this.link);
                task.triggerSuccess(result);

            } catch (Exception e) {
                // Catches any Exception, including errors from createShortLink. This sends the
                // failure to the task instead of leaving it unseen in the Future that submit()
                // returns.
                Log.e("DynamicLink.Builder", "Exception during short link creation.", e);
                task.triggerFailure(e);
            }
        }
    }
}
