/*
 * Supplies the picker cards for one tab. Each card image is loaded with Glide. The card whose
 * index matches the stored selection gets a darker background. A click either records the tapped
 * index in the default shared preferences or opens the app's store page. The page value fixed at
 * construction drives the item count, the image chosen while binding and the click action, so
 * switching tabs needs a new adapter. Selections are stored as decimal strings and read back with
 * Integer.parseInt, with "0" as the default, so the first card is highlighted when nothing has
 * been saved.
 */
package com.VALDARIO.LWP;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.VALDARIO.LWPHelper.R;
import com.bumptech.glide.Glide;

/**
 * Backs one of three tabs picked by page: 0 lists wallpaperIds, 1 lists presetIds, and any other
 * value shows a single rate item.
 */
class MainContentAdapter extends RecyclerView.Adapter<MainContentAdapter.ViewHolder> {
    /**
     * Card images for page 0, indexed by adapter position. Its length is the item count, so the
     * stored selection index ranges from 0 to 9.
     */
    private int[] wallpaperIds = {R.drawable.w1, R.drawable.w2, R.drawable.w3, R.drawable.w4,
            R.drawable.w5, R.drawable.w6, R.drawable.w7, R.drawable.w8,
            R.drawable.w9, R.drawable.w10};

    /**
     * Card images for page 1. With five entries, its stored selection index ranges from 0 to 4.
     */
    private int[] presetIds = {R.drawable.p1, R.drawable.p2, R.drawable.p3, R.drawable.p4, R.drawable.p5};

    private Context context;
    private SharedPreferences sp;
    /**
     * Tab selector, fixed per instance. Any value other than 0 or 1 falls into the single
     * rate-item branch in counting, binding and clicking.
     */
    private int page = 0;

    MainContentAdapter(int page, Context context) {
        this.page = page;
        this.context = context;
        // One preferences handle is shared by the click handler and the highlight check, so both
        // read and write the same store.
        sp = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Holds the inflated row and its image view so that binding does not search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mView;
        ImageView mImage;

        ViewHolder(LinearLayout v, ImageView image){
            super(v);
            mView = v;
            mImage = image;
        }
    }

    @Override
    public MainContentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The cast requires
        // the root of recycler_item to be a LinearLayout.
        LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item, parent, false);

        ImageView image = v.findViewById(R.id.photo);
        return new MainContentAdapter.ViewHolder(v, image);
    }

    @Override
    public void onBindViewHolder(final MainContentAdapter.ViewHolder holder, int position) {
        // Resets to the plain background first. Holders are recycled, and one that was highlighted
        // earlier would otherwise keep the dark background.
        holder.mView.setBackgroundResource(R.drawable.round);

        if (page == 0) {
            Glide.with(context).load(wallpaperIds[position]).into(holder.mImage);
        } else if (page == 1) {
            Glide.with(context).load(presetIds[position]).into(holder.mImage);
        } else {
            Glide.with(context).load(R.drawable.ic_rate).into(holder.mImage);
        }

        // The listener reads holder.getAdapterPosition() at click time instead of the bound
        // position, so it stores the holder's current index.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (page) {
                    case 0:
                        sp.edit().putString(context.getString(R.string.key_lp_wall), "" + holder.getAdapterPosition()).apply();
                        // Rebinds every card so the old highlight is cleared. For example, tapping
                        // card 3 stores "3", and the rebind darkens only position 3.
                        notifyDataSetChanged();
                        break;
                    case 1:
                        sp.edit().putString(context.getString(R.string.key_lp_preset), "" + holder.getAdapterPosition()).apply();
                        notifyDataSetChanged();
                        break;
                    default:
                        // If no app handles the market scheme, the ActivityNotFoundException
                        // branch opens the same details page over the web instead.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
                            context.startActivity(intent2);
                        }

                        break;
                }
            }
        });

        // This step must run after the background reset above. Pages other than 0 and 1 have no
        // stored selection, so the rate card stays plain.
        if (page == 0) {
            int current = Integer.parseInt(sp.getString(context.getResources().getString(R.string.key_lp_wall), "0"));

            if (current == position) holder.mView.setBackgroundResource(R.drawable.round_black);
        } else if (page == 1) {
            int current = Integer.parseInt(sp.getString(context.getResources().getString(R.string.key_lp_preset), "0"));

            if (current == position) holder.mView.setBackgroundResource(R.drawable.round_black);
        }
    }

    @Override
    public int getItemCount() {
        int length;

        // Uses the same page switch as binding: 10 wallpapers, 5 presets, or 1 rate item.
        switch (page) {
            case 0: length = wallpaperIds.length; break;
            case 1: length = presetIds.length; break;
            default: length = 1; break;
        }

        return length;
    }
}
