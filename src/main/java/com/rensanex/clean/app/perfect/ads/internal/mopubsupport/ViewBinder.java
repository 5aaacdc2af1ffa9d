/*
 * Immutable set of layout resource ids for MoPubNativeRenderer: the layout to inflate and the ids
 * of the title, text, call-to-action, main image, icon and privacy icon views. The nested Builder
 * takes the layout id in its constructor and the other ids through chained setters. Any id that is
 * never set stays 0. build copies the builder's int fields, but it passes the extras map by
 * reference.
 */
package com.rensanex.clean.app.perfect.ads.internal.mopubsupport;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ViewBinder {
    final int layoutId;
    final int titleId;
    final int textId;
    final int callToActionId;
    final int mainImageId;
    final int iconImageId;
    final int privacyIconId;
    /**
     * Passed to NativeRendererHelper.updateExtras as a map from extras key to view id. It is the
     * same map object the Builder held, not a copy.
     */
    final Map<String, Integer> extras;

    private ViewBinder(Builder builder) {
        layoutId = builder.layoutId;
        titleId = builder.titleId;
        textId = builder.textId;
        callToActionId = builder.callToActionId;
        mainImageId = builder.mainImageId;
        iconImageId = builder.iconImageId;
        privacyIconId = builder.privacyIconId;
        extras = builder.extras;
    }

    public static final class Builder {
        private final int layoutId;
        private int titleId;
        private int textId;
        private int callToActionId;
        private int mainImageId;
        private int iconImageId;
        private int privacyIconId;
        /**
         * The constructor replaces this empty-map initializer with a fresh HashMap.
         */
        private Map<String, Integer> extras = Collections.emptyMap();

        public Builder(int layoutId) {
            this.layoutId = layoutId;
            extras = new HashMap<>();
        }

        public final Builder setTitleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        /**
         * Each call makes a new binder, but every binder built from one Builder shares that
         * Builder's extras map.
         */
        public final ViewBinder build() {
            return new ViewBinder(this);
        }

        public final Builder setTextId(int textId) {
            this.textId = textId;
            return this;
        }

        public final Builder setCallToActionId(int callToActionId) {
            this.callToActionId = callToActionId;
            return this;
        }

        public final Builder setMainImageId(int mainImageId) {
            this.mainImageId = mainImageId;
            return this;
        }

        public final Builder setIconImageId(int iconImageId) {
            this.iconImageId = iconImageId;
            return this;
        }

        public final Builder setPrivacyIconId(int privacyIconId) {
            this.privacyIconId = privacyIconId;
            return this;
        }
    }
}
