/*
 * Shows the saved bookmarks in a RecyclerView and lets the user edit and visit, or delete, one
 * through a dialog opened by tapping its row. The list is read from BookmarkStore once, when the
 * adapter is built. After each change the whole list is written back with saveBookmarks and the
 * view is redrawn with notifyDataSetChanged. Row and dialog show fields crosswise: the row label
 * and the dialog's title field display the stored url, and the dialog's url field displays the
 * stored title. Saving copies them back the same crossed way, so each value returns to its own
 * property.
 */
package com.selritec.wfoj.clean.wdgp.bookmark;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.wfoj.clean.wdgp.search.JuBrowserWebActivity;
import com.selritec.wfoj.clean.wdgp.search.PageInfo;

import java.util.ArrayList;
import java.util.List;

public class BookmarkAdapter extends RecyclerView.Adapter {
    /**
     * loadBookmarks gives null when nothing is stored; the constructor replaces that with an empty
     * list so the size and get calls below never meet null.
     */
    List<PageInfo> bookmarks = BookmarkStore.loadBookmarks();

    public BookmarkAdapter() {
        if (bookmarks == null) {
            this.bookmarks = new ArrayList<PageInfo>();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookmarkViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.browse_bookmark_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BookmarkViewHolder bookmarkViewHolder = (BookmarkViewHolder) holder;
        PageInfo bookmark = bookmarks.get(position);
        bookmarkViewHolder.titleView.setText(bookmark.getUrl());

        // The holder is captured rather than the position, so the dialog reads getAdapterPosition
        // at click time and follows the row if the list has shifted.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSettingsDialog(bookmarkViewHolder);
            }
        });
    }

    private void showSettingsDialog(final BookmarkViewHolder holder) {
        final Dialog dialog = new Dialog(holder.itemView.getContext());
        View dialogView = LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.browse_bookmark_item_setting_layout, null);
        final TextView titleText = (TextView) dialogView.findViewById(R.id.browse_bookmark_setting_title);
        titleText.setText(bookmarks.get(holder.getAdapterPosition()).getUrl());
        final TextView urlText = (TextView) dialogView.findViewById(R.id.browse_bookmark_setting_url);
        urlText.setText(bookmarks.get(holder.getAdapterPosition()).getTitle());
        dialogView.findViewById(R.id.browse_bookmark_setting_visit).requestFocus();
        dialogView.findViewById(R.id.browse_bookmark_setting_visit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Linkify.addLinks returns true only when it finds at least one web address in the
                // field. For example, plain words with no address give false.
                boolean addLinks = Linkify.addLinks(urlText, Linkify.WEB_URLS);
                if (!addLinks) {
                    try {
                        // The error is shown on the field and the method returns, leaving the
                        // dialog open for correction.
                        urlText.setError(StringDecoder.decode(""));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The edited fields are stored, persisted and redrawn, and then the browser
                    // activity opens with the url field's text.
                    bookmarks.get(holder.getAdapterPosition()).setUrl(titleText.getText().toString());
                    bookmarks.get(holder.getAdapterPosition()).setTitle(urlText.getText().toString());
                    BookmarkStore.saveBookmarks(bookmarks);
                    notifyDataSetChanged();
                    JuBrowserWebActivity.visit(view.getContext(), urlText.getText().toString());
                }
            }
        });

        dialogView.findViewById(R.id.browse_bookmark_setting_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button deletes the row's bookmark, saves the shortened list, refreshes the
                // rows and closes the dialog.
                bookmarks.remove(holder.getAdapterPosition());
                BookmarkStore.saveBookmarks(bookmarks);
                notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        dialog.setContentView(dialogView);
        dialog.show();
    }

    @Override
    public int getItemCount() {
        return bookmarks.size();
    }

    /**
     * Caches the label view so binding does not search the row layout again.
     */
    private class BookmarkViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public BookmarkViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.browse_bookmark_title);
        }
    }
}
