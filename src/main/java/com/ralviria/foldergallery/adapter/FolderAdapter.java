/*
 * Lists image folders, each with the name and first image of that folder as read from
 * MyApplication, and mixes native ad rows into the list. Rows whose position leaves remainder 1
 * when divided by 5 use the ad layout and are filled from a list of ads taken once in the
 * constructor. A tap on a folder row stores that folder as the selected one in the application
 * object, tells the listener its name and redraws the list. The folder list can be replaced at any
 * time through setFolders.
 */
package com.ralviria.foldergallery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bsoft.core.NativeAdManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ralviria.foldergallery.MyApplication;
import com.ralviria.foldergallery.data.ImageItem;
import com.plycold.photo.master.editor.R;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {
    /**
     * View types returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int TYPE_FOLDER = 0;
    private static final int TYPE_AD = 1;
    private ArrayList<String> folders;
    private LayoutInflater inflater;
    private RequestOptions requestOptions;
    private Context context;
    private List<UnifiedNativeAd> adList;
    private FolderAdapterListener listener;
    private MyApplication app = MyApplication.getInstance();
    /**
     * Set to the tapped row's position on each folder click.
     */
    private int selectedPosition = 0;

    public FolderAdapter(Context context, ArrayList<String> items) {
        this.folders = items;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.adList = NativeAdManager.getInstance().getNativeAds();
        requestOptions = new RequestOptions()
                .centerCrop()
                .override(300, 300)
                .placeholder(R.drawable.ic_placeholder)
                .error(R.drawable.ic_image_error);
    }

    public void setListener(FolderAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 1, 6, 11 and so on are ad rows: 0 is a folder, 1 an ad, 2 to 5 folders and 6
        // an ad again.
        return position % 5 != 1 ? TYPE_FOLDER : TYPE_AD;
    }

    public String getItem(int position) {
        return this.folders.get(position);
    }

    /**
     * Replaces the list and redraws every row; a null list gives a count of zero.
     */
    public void setFolders(ArrayList<String> folders) {
        this.folders = folders;
        this.notifyDataSetChanged();
    }

    /**
     * Reuses the folder holder's view lookups on the ad layout and adds the native ad view.
     */
    class AdViewHolder extends FolderViewHolder {
        UnifiedNativeAdView adView;

        AdViewHolder(View view) {
            super(view);
            adView = view.findViewById(R.id.ad_view);
        }
    }

    @NonNull
    @Override
    public FolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            return new AdViewHolder(inflater.inflate(R.layout.item_folder_ads, parent, false));
        } else {
            return new FolderViewHolder(inflater.inflate(R.layout.item_folder, parent, false));
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty folder list shows no rows at all, not even ads.
        if (this.folders != null && this.folders.size() > 0) {
            return this.folders.size();
        } else {
            return 0;
        }
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView nameView;
        private View clickableView;

        public FolderViewHolder(View rootView) {
            super(rootView);
            this.imageView = rootView.findViewById(R.id.imageView1);
            this.nameView = rootView.findViewById(R.id.textView1);
            this.clickableView = rootView.findViewById(R.id.clickableView);
        }
    }

    private void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setVisibility(View.VISIBLE);

        // Registers each asset view with the ad view before filling it, so the SDK knows which
        // view shows which asset.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        NativeAd.Image icon = nativeAd.getIcon();
        // Without an icon the image is cleared, while its visibility stays as it was.
        if (icon != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageBitmap(null);
        }

        // Without a star rating, the advertiser is shown instead when present.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
            if (nativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Called last, after every asset view is registered and filled.
        adView.setNativeAd(nativeAd);
    }

    @Override
    public void onBindViewHolder(FolderViewHolder h, int position) {
        if (getItemViewType(position) == TYPE_AD) {
            // With no ads loaded, the ad row keeps its layout unfilled. Ads are reused in turn:
            // with 3 ads, position 1 shows ad 1, position 6 shows ad 0 and position 11 shows ad 2.
            if (!adList.isEmpty()) {
                UnifiedNativeAd nativeAd = adList.get(position % adList.size());
                populateAdView(nativeAd, ((AdViewHolder) h).adView);
            }
        }

        // Runs for ad rows too, binding the folder at the same index through the base holder's
        // views.
        String path = getItem(position);
        // A folder with no images gets no name, cover or click handler here.
        if (app.getImagesInFolder(path).size() > 0) {
            ImageItem imageItem = app.getImagesInFolder(path).get(0);
            h.nameView.setSelected(true);
            h.nameView.setText(imageItem.folderName);
            Glide.with(context)
                    .load(imageItem.imagePath)
                    .apply(requestOptions)
                    .into(h.imageView);
            h.clickableView.setOnClickListener(view -> {
                app.setSelectedFolder(path);
                if (this.listener != null) this.listener.onFolderSelected(imageItem.folderName);

                this.selectedPosition = position;
                notifyDataSetChanged();
            });
        }
    }

    public interface FolderAdapterListener {
        void onFolderSelected(String folderName);
    }
}
