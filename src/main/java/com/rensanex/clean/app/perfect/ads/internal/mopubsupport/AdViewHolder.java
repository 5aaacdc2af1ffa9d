/*
 * Holds the child views of one inflated native ad layout, looked up once through the ids in a
 * ViewBinder, so MoPubNativeRenderer can refill the same views on later renders without searching
 * the tree again.
 */
package com.rensanex.clean.app.perfect.ads.internal.mopubsupport;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class AdViewHolder {
    /**
     * Shared holder whose fields are all null. create returns it when a lookup hits a view of the
     * wrong type. Its null rootView makes the renderer skip the visibility change.
     */
    static final AdViewHolder EMPTY = new AdViewHolder();

    View rootView;

    TextView titleView;
    TextView bodyView;
    TextView callToActionView;

    ImageView mainImageView;
    ImageView iconView;
    ImageView privacyIconView;

    private AdViewHolder() {
    }

    static AdViewHolder create(View rootView, ViewBinder viewBinder) {
        AdViewHolder viewHolder = new AdViewHolder();
        viewHolder.rootView = rootView;
        // The generic findViewById casts to each field's type. An id that points at a view of
        // another type throws ClassCastException, and the caller then gets EMPTY instead of a
        // partly filled holder.
        try {
            viewHolder.titleView = rootView.findViewById(viewBinder.titleId);
            viewHolder.bodyView = rootView.findViewById(viewBinder.textId);
            viewHolder.callToActionView = rootView.findViewById(viewBinder.callToActionId);
            viewHolder.mainImageView = rootView.findViewById(viewBinder.mainImageId);
            viewHolder.iconView = rootView.findViewById(viewBinder.iconImageId);
            viewHolder.privacyIconView = rootView.findViewById(viewBinder.privacyIconId);
            return viewHolder;
        } catch (ClassCastException exception) {
            return EMPTY;
        }
    }
}
