/*
 * Lists saved videos with thumbnail, duration, name, date, resolution and size. Positions where
 * position % 5 is 1 use an ad layout, filled with a native ad from NativeAdManager when any are
 * loaded. Behavior depends on StudioActivity's inSelectionMode and allSelected flags. In selection
 * mode, taps, long presses and the more button each flip the video's selected flag and call the
 * activity's onItemChecked. Outside it, taps and the more button go to OnVideoActionListener, and
 * a long press opens a delete confirmation that also removes the item from the caller's list.
 */
package com.ralviria.foldergallery.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bsoft.core.NativeAdManager;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ralviria.foldergallery.activity.StudioActivity;
import com.ralviria.foldergallery.activity.VideoPlayActivity;
import com.ralviria.foldergallery.data.VideoItem;
import com.ralviria.foldergallery.util.ClickUtils;
import com.ralviria.foldergallery.util.Logger;
import com.ralviria.foldergallery.view.NonScrollImageView;
import com.plycold.photo.master.editor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
    private int adIndex;
    private StudioActivity activity;
    private OnVideoActionListener listener;
    private List<UnifiedNativeAd> nativeAds;
    /**
     * Row chosen by a long press outside selection mode; showDeleteDialog reads it to pick the
     * video.
     */
    private int selectedPosition = 0;


    /**
     * Holder for ad rows. It extends VideoViewHolder, so onBindViewHolder binds it like any video
     * row and also fills adView when ads are loaded.
     */
    class AdViewHolder extends VideoViewHolder {
        UnifiedNativeAdView adView;


        AdViewHolder(View itemView) {
            super(itemView);
            this.adView = itemView.findViewById(R.id.ad_view);


        }

    }

    private static final int VIEW_TYPE_AD = 1;
    private static final int VIEW_TYPE_VIDEO = 0;
    private ArrayList<VideoItem> videos;

    public VideoAdapter(StudioActivity activity, ArrayList<VideoItem> videos, OnVideoActionListener listener) {
        this.videos = videos;
        this.activity = activity;
        this.listener = listener;
        this.nativeAds = NativeAdManager.getInstance().getNativeAds();
        Logger.log("xxx unifiedNativeAdList size: " + this.nativeAds.size());
    }

    /**
     * Confirming deletes the file of the video at selectedPosition when the dialog opened, drops its
     * MediaStore entry and removes it from the list. Cancelling only closes the dialog.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(this.activity.getResources().getString(R.string.sure_delete_audio));
        // The row is read when the dialog opens, so a reload before Yes can't swap the video.
        VideoItem video = this.videos.get(this.selectedPosition);
        builder.setPositiveButton(this.activity.getString(R.string.yes), (dialogInterface, i) -> {
            File videoFile = new File(video.getPath());
            // The file is deleted only if it exists, but the MediaStore entry, the toast and the
            // list removal happen in every case.
            if (videoFile.exists()) {
                videoFile.delete();
            }
            ClickUtils.deleteFromMediaStore(this.activity, video.getPath());
            Toast.makeText(this.activity, this.activity.getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
            this.videos.remove(video);
            // A full refresh, because every later position shifts down by one, which also changes
            // which positions fall on the ad layout.
            VideoAdapter.this.notifyDataSetChanged();
        });
        builder.setNegativeButton(this.activity.getString(R.string.no), (dialogInterface, i) -> {
            dialogInterface.dismiss();
        });
        builder.create().show();
    }

    private void playVideo() {
        Intent intent = new Intent(this.activity, VideoPlayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("android.intent.extra.TEXT", this.videos.get(this.adIndex).videoPath);
        this.activity.startActivity(intent);
    }

    @Override
    public int getItemViewType(int position) {
        // For example, positions 1, 6 and 11 get the ad type, while 0, 2–5 and 7 get the video
        // type. The count stays videos.size(), so each ad position still stands for a video in the
        // list.
        if (position % 5 != 1) {
            return VIEW_TYPE_VIDEO;
        }
        return VIEW_TYPE_AD;
    }

    /**
     * Clears first because inflateMenu adds to any items already present, so repeated calls would
     * stack duplicates. Item clicks then go to the given listener.
     */
    public static void setupToolbarMenu(Toolbar toolbar, int menuRes, Toolbar.OnMenuItemClickListener onMenuItemClickListener) {
        toolbar.getMenu().clear();
        toolbar.inflateMenu(menuRes);
        toolbar.setOnMenuItemClickListener(onMenuItemClickListener);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_AD) {
            return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_ads, parent, false));
        }
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void onBindViewHolder(VideoViewHolder holder, int pos) {
        int viewType = getItemViewType(pos);
        Logger.log("xxx unifiedNativeAdList size:  " + viewType + "        " + !this.nativeAds.isEmpty());
        // An ad row with no loaded ads keeps the ad layout but is left unfilled. With ads, the
        // modulo keeps the index within the list size.
        if (viewType == VIEW_TYPE_AD && !this.nativeAds.isEmpty()) {
            populateAdView(this.nativeAds.get(this.adIndex % this.nativeAds.size()), ((AdViewHolder) holder).adView);
        }
        // Every bind reloads the thumbnail and resets every text, since holders are reused across
        // rows.
        Glide.with(this.activity).load(this.videos.get(pos).videoPath).into(holder.thumbnail);
        // setChecked fires the holder's OnCheckedChangeListener when the state changes. In
        // selection mode that writes the flag back and calls onItemChecked.
        holder.checkBox.setChecked(this.videos.get(pos).isSelected());
        holder.durationText.setText(ClickUtils.formatDuration(this.videos.get(pos).duration));
        holder.nameText.setText(this.videos.get(pos).name);
        holder.dateText.setText(ClickUtils.formatDate(String.valueOf(this.videos.get(pos).date), "dd/MM/yyyy HH:mm:ss"));
        holder.sizeText.setText(this.videos.get(pos).getResolution() + "  " + ClickUtils.formatFileSize(this.videos.get(pos).size));
        // In selection mode the checkbox takes the more button's place; otherwise the more button
        // shows and the checkbox is hidden.
        if (this.activity.inSelectionMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.moreButton.setVisibility(View.GONE);
            if (this.activity.allSelected) {
                holder.checkBox.setChecked(this.videos.get(this.adIndex).isSelected());
                return;
            }
            return;
        }
        holder.checkBox.setVisibility(View.GONE);
        holder.moreButton.setVisibility(View.VISIBLE);
    }

    /**
     * Registers each asset view with the UnifiedNativeAdView, then fills it. Headline and
     * call-to-action are always set, while icon, star rating and advertiser depend on what the ad
     * provides.
     */
    private void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setVisibility(View.VISIBLE);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        NativeAd.Image icon = nativeAd.getIcon();
        // With no icon the image is cleared, but the view's visibility is left as it was.
        if (icon != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageBitmap(null);
        }
        // The advertiser line is handled only when there is no star rating; with a rating the
        // advertiser view is not touched. For example, a null rating and a null advertiser make
        // the stars GONE and the advertiser INVISIBLE, keeping its space.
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
        // Called after all asset views are registered and filled, tying the ad to those views.
        adView.setNativeAd(nativeAd);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private TextView durationText;
        private ImageView thumbnail;
        private NonScrollImageView moreButton;
        private TextView nameText;
        private TextView dateText;
        private TextView sizeText;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.dateText = itemView.findViewById(R.id.tv_show_resolution);
            this.thumbnail = itemView.findViewById(R.id.thumpnail_video);
            this.durationText = itemView.findViewById(R.id.duration);
            this.nameText = itemView.findViewById(R.id.name_song);
            this.sizeText = itemView.findViewById(R.id.tv_size);
            this.checkBox = itemView.findViewById(R.id.checkbox);
            this.moreButton = itemView.findViewById(R.id.iv_more);
            // Acts only in selection mode. Checking sets the item's flag and sets allSelected only
            // if every video is now selected, while unchecking always clears allSelected. For
            // example, with 3 videos and 2 selected, checking the third makes allSelected true.
            this.checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                if (VideoAdapter.this.activity.inSelectionMode) {
                    if (isChecked) {
                        VideoAdapter.this.videos.get(VideoViewHolder.this.getAdapterPosition()).setSelected(true);
                        int allSelected = 1;
                        // Scans the whole list on each check, so the cost grows with the number of
                        // videos.
                        for (VideoItem video : VideoAdapter.this.videos) {
                            if (!video.selected) {
                                allSelected = 0;
                            }
                        }
                        if (allSelected != 0) {
                            VideoAdapter.this.activity.allSelected = true;
                        }
                    } else {
                        VideoAdapter.this.activity.allSelected = false;
                        VideoAdapter.this.videos.get(VideoViewHolder.this.getAdapterPosition()).setSelected(false);

                    }
                    // The activity is told after the flags are updated, with the checkbox and the
                    // current position.
                    VideoAdapter.this.activity.onItemChecked(checkBox, VideoViewHolder.this.getAdapterPosition());
                }
            });
            // In selection mode the more button flips the item like a tap; otherwise the listener
            // gets the position and the button as an anchor.
            this.moreButton.setOnClickListener(view -> {
                if (VideoAdapter.this.activity.inSelectionMode) {
                    VideoItem itemVideo = VideoAdapter.this.videos.get(VideoViewHolder.this.getAdapterPosition());
                    VideoAdapter.this.activity.allSelected = false;
                    if (itemVideo.isSelected()) {
                        itemVideo.setSelected(false);
                        // When the checkbox state changes, its listener above also runs, writing
                        // the same flag and calling onItemChecked before the call below.
                        checkBox.setChecked(itemVideo.isSelected());
                    } else {
                        itemVideo.setSelected(true);
                        checkBox.setChecked(itemVideo.isSelected());
                    }
                    VideoAdapter.this.activity.onItemChecked(checkBox, VideoViewHolder.this.getAdapterPosition());
                } else {
                    VideoAdapter.this.listener.onMoreClick(VideoViewHolder.this.getAdapterPosition(), moreButton);
                }
                // allSelected is cleared after every more-button press, in either mode.
                VideoAdapter.this.activity.allSelected = false;
            });
            // A tap does the same flip in selection mode; otherwise it passes the position to
            // onVideoClick.
            itemView.setOnClickListener(view -> {
                if (VideoAdapter.this.activity.inSelectionMode) {
                    VideoItem videoItem = VideoAdapter.this.videos.get(VideoViewHolder.this.getAdapterPosition());
                    VideoAdapter.this.activity.allSelected = false;
                    if (videoItem.isSelected()) {
                        videoItem.setSelected(false);
                        checkBox.setChecked(videoItem.isSelected());
                    } else {
                        videoItem.setSelected(true);
                        checkBox.setChecked(videoItem.isSelected());
                    }
                    VideoAdapter.this.activity.onItemChecked(checkBox, VideoViewHolder.this.getAdapterPosition());
                } else {
                    VideoAdapter.this.listener.onVideoClick(VideoViewHolder.this.getAdapterPosition());
                }
                VideoAdapter.this.activity.allSelected = false;
            });
            // Returning true consumes the long press so no tap is delivered after it. Outside
            // selection mode the row is stored and the delete dialog opens.
            itemView.setOnLongClickListener(view -> {
                Logger.log(" longggggggggggg");
                if (VideoAdapter.this.activity.inSelectionMode) {
                    VideoItem videoItem = VideoAdapter.this.videos.get(VideoViewHolder.this.getAdapterPosition());
                    VideoAdapter.this.activity.allSelected = false;
                    if (videoItem.isSelected()) {
                        videoItem.setSelected(false);
                        checkBox.setChecked(videoItem.isSelected());
                    } else {
                        videoItem.setSelected(true);
                        checkBox.setChecked(videoItem.isSelected());
                    }
                    VideoAdapter.this.activity.onItemChecked(checkBox, VideoViewHolder.this.getAdapterPosition());
                } else {
                    VideoAdapter.this.selectedPosition = VideoViewHolder.this.getAdapterPosition();
                    VideoAdapter.this.showDeleteDialog();
                }
                VideoAdapter.this.activity.allSelected = false;
                return true;
            });
        }
    }

    public interface OnVideoActionListener {
        /**
         * Positions come from getAdapterPosition at the time of the click.
         */
        void onVideoClick(int position);

        void onMoreClick(int position, View view);
    }
}
