// Stand-in for Firebase Dynamic Links' DynamicLink and its parameter builders: only the link and
// the domain make the short link; the platform and preview parameters are kept as given.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

/**
 * Unlike the public class, no buildDynamicLink is offered, so no long link can be made; the
 * short-link call is the only way out.
 */
public class DynamicLink {

    private DynamicLink() {
    }

    public static class Builder {

        private final FirebaseDynamicLinks mDynamicLinks;

        private Uri mLink;

        private String mDomain;

        private AndroidParameters mAndroidParameters;

        private IosParameters mIosParameters;

        private SocialMetaTagParameters mSocialMetaTagParameters;

        Builder(FirebaseDynamicLinks dynamicLinks) {
            mDynamicLinks = dynamicLinks;
        }

        public Builder setLink(Uri link) {
            mLink = link;
            return this;
        }

        public Builder setDynamicLinkDomain(String domain) {
            mDomain = domain;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters androidParameters) {
            mAndroidParameters = androidParameters;
            return this;
        }

        public Builder setIosParameters(IosParameters iosParameters) {
            mIosParameters = iosParameters;
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters socialMetaTagParameters) {
            mSocialMetaTagParameters = socialMetaTagParameters;
            return this;
        }

        /**
         * The task is already complete when returned, as the table lives in this process; the
         * public call completes later, when the remote service answers.
         */
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            return mDynamicLinks.shorten(mLink, mDomain);
        }
    }

    public static class AndroidParameters {

        private AndroidParameters() {
        }

        /**
         * The public builder can also take the Android package name and a minimum version; this
         * one takes nothing.
         */
        public static class Builder {

            public AndroidParameters build() {
                return new AndroidParameters();
            }
        }
    }

    public static class IosParameters {

        private final String mBundleId;

        private IosParameters(String bundleId) {
            mBundleId = bundleId;
        }

        public static class Builder {

            private final String mBundleId;

            public Builder(String bundleId) {
                mBundleId = bundleId;
            }

            public IosParameters build() {
                return new IosParameters(mBundleId);
            }
        }
    }

    public static class SocialMetaTagParameters {

        private final String mTitle;

        private final String mDescription;

        private final Uri mImageUrl;

        private SocialMetaTagParameters(String title, String description, Uri imageUrl) {
            mTitle = title;
            mDescription = description;
            mImageUrl = imageUrl;
        }

        public static class Builder {

            private String mTitle;

            private String mDescription;

            private Uri mImageUrl;

            public Builder setTitle(String title) {
                mTitle = title;
                return this;
            }

            public Builder setDescription(String description) {
                mDescription = description;
                return this;
            }

            public Builder setImageUrl(Uri imageUrl) {
                mImageUrl = imageUrl;
                return this;
            }

            public SocialMetaTagParameters build() {
                return new SocialMetaTagParameters(mTitle, mDescription, mImageUrl);
            }
        }
    }
}
