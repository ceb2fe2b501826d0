/*
 * Holds the child views of one native ad layout, looked up once by the ids in a ViewBinder so
 * rendering can reuse them.
 */
package com.selritec.wfoj.clean.adohrsh.ildhk.mopub;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class NativeViewHolder {

    View rootView;
    TextView titleView;
    TextView textView;
    TextView ctaView;
    ImageView mainImageView;
    ImageView iconView;
    ImageView privacyIconView;

    /**
     * Shared fallback with every field null, returned when a lookup finds a view of the wrong
     * type, so users of a holder must allow null fields.
     */
    static final NativeViewHolder EMPTY = new NativeViewHolder();

    private NativeViewHolder() {

    }

    static NativeViewHolder fromView(View view, ViewBinder viewBinder) {
        NativeViewHolder holder = new NativeViewHolder();

        holder.rootView = view;
        // Any cast failure discards the partly filled holder, its rootView included.
        try {
            holder.titleView = (TextView) view.findViewById(viewBinder.titleId);
            holder.textView = (TextView) view.findViewById(viewBinder.textId);
            holder.ctaView = (TextView) view.findViewById(viewBinder.ctaId);
            holder.mainImageView = (ImageView) view.findViewById(viewBinder.mainImageId);
            holder.iconView = (ImageView) view.findViewById(viewBinder.iconId);
            holder.privacyIconView = (ImageView) view.findViewById(viewBinder.privacyIconId);
            return holder;
        } catch (ClassCastException e) {
            return EMPTY;
        }
    }
}
