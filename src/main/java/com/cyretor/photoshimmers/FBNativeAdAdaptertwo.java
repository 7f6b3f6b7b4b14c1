/*
 * Wraps another RecyclerView adapter and inserts a native-ad row after every interval wrapped
 * rows, translating positions both ways through isAdPosition and wrappedPosition. Content
 * positions go to the wrapped adapter for type, creation and binding. Ad positions go to AdHolder,
 * which loads a fresh NativeAd on each bind and collapses itself if loading fails. The Builder
 * collects the placement id, the interval (4 unless set) and an optional GridLayoutManager.
 * Construction relays the wrapped adapter's full-set changes and, given a grid, makes ad rows span
 * its width.
 */
package com.cyretor.photoshimmers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;

/**
 * Wraps an adapter and puts a Facebook native-ad row after every adItemInterval of its rows.
 * An ad row whose ad fails to load collapses.
 */
public class FBNativeAdAdaptertwo extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type reserved for ad rows; it must differ from every type the wrapped adapter returns,
     * because getItemViewType and onCreateViewHolder tell ad rows apart by this value alone.
     */
    private static final int TYPE_AD = 0x0FBAD;

    private final String placementId;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private final int interval;

    private FBNativeAdAdaptertwo(Builder builder) {
        placementId = builder.placementId;
        adapter = builder.adapter;
        interval = builder.interval;
        // MyWork refreshes the wrapped adapter with notifyDataSetChanged after a delete.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Only whole-set changes are relayed: a notifyDataSetChanged on the wrapped
                // adapter refreshes this one, and ad positions are recomputed from the new count.
                notifyDataSetChanged();
            }
        });
        if (builder.gridLayoutManager != null) {
            final GridLayoutManager grid = builder.gridLayoutManager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Ad rows take every span so they sit on a grid row of their own; content rows
                    // take one cell.
                    return isAdPosition(position) ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    private boolean isAdPosition(int position) {
        // With interval 4 the ad positions are 4, 9, 14 and so on: every fifth position.
        return (position + 1) % (interval + 1) == 0;
    }

    private int wrappedPosition(int position) {
        // Subtracts the ads before this position: with interval 4, position 10 has two ads (at 4
        // and 9) before it and maps to wrapped row 8.
        return position - position / (interval + 1);
    }

    @Override
    public int getItemCount() {
        int count = adapter.getItemCount();
        // One ad per full block of interval rows, including a trailing one: 8 rows with interval 4
        // give 10 positions, with ads at 4 and 9.
        return count + count / interval;
    }

    @Override
    public int getItemViewType(int position) {
        return isAdPosition(position) ? TYPE_AD : adapter.getItemViewType(wrappedPosition(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            return new AdHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_row, parent, false));
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdHolder) {
            ((AdHolder) holder).load(placementId);
        } else {
            adapter.onBindViewHolder(holder, wrappedPosition(position));
        }
    }

    static class AdHolder extends RecyclerView.ViewHolder {
        final RelativeLayout container;
        NativeAd nativeAd;

        AdHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.native_ad_container);
        }

        void load(String placementId) {
            // A recycled holder still owns its previous ad, so that ad is destroyed and its
            // rendered view removed before a new one loads.
            if (nativeAd != null) {
                nativeAd.destroy();
            }
            container.removeAllViews();
            // Undoes a collapse left by an earlier failed load in this recycled holder.
            show(true);
            final NativeAd ad = new NativeAd(itemView.getContext(), placementId);
            ad.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded(Ad loaded) {
                    container.addView(NativeAdView.render(itemView.getContext(), ad));
                }

                @Override
                public void onError(Ad failed, AdError adError) {
                    show(false);
                }
            });
            // Kept so that the next bind of this holder can destroy it.
            nativeAd = ad;
            ad.loadAd();
        }

        private void show(boolean visible) {
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // Height 0 together with GONE takes a failed row out of the layout; WRAP_CONTENT and
            // VISIBLE put it back.
            params.height = visible ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
            itemView.setLayoutParams(params);
            itemView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static class Builder {
        private final String placementId;
        private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
        private int interval = 4;
        private GridLayoutManager gridLayoutManager;

        @SuppressWarnings("unchecked")
        private Builder(String placementId, RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
            this.placementId = placementId;
            // Erasure makes the cast unchecked; holders made by the wrapped adapter are handed
            // back to it as plain RecyclerView.ViewHolder.
            this.adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) adapter;
        }

        public static Builder with(String placementId, RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
            return new Builder(placementId, adapter);
        }

        public Builder adItemInterval(int interval) {
            this.interval = interval;
            return this;
        }

        public Builder enableSpanRow(GridLayoutManager gridLayoutManager) {
            this.gridLayoutManager = gridLayoutManager;
            return this;
        }

        public FBNativeAdAdaptertwo build() {
            return new FBNativeAdAdaptertwo(this);
        }
    }
}
