/*
 * Lays out an album as rows of up to six photo cards, each row covering six consecutive photos in
 * a fixed mosaic of sizes computed from a third of the usable screen width. Each filled slot gets
 * a new PhotoCard holding its photo and size. The card loads its image when its inner view is
 * built and routes clicks to PhotoCardClickListener, which reads the photo list, fragment,
 * ownership flag and request code from this adapter's package-visible fields.
 */
package com.prisaria.love.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;

import com.prisaria.love.R;
import com.prisaria.love.image.DisplayConfig;
import com.prisaria.love.model.Photo;
import com.prisaria.love.util.AppHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.view.CardView;

import java.util.ArrayList;

/**
 * dealing with album
 *
 */
public class PhotoAdapter extends BaseAdapter {

    /**
     * Package-visible so PhotoCardClickListener can read these when a card is tapped.
     */
    ArrayList<Photo> photos;
    Context context;
    private LayoutInflater inflater;
    Fragment fragment;
    boolean isMine = false;
    /**
     * Request code passed to the fragment's startActivityForResult, so its result callback can
     * match the reply from the photo screen.
     */
    int requestCode = 33;
    private int itemWidth; // width of item, can be used to calculate the height.

    public PhotoAdapter(ArrayList<Photo> photos, Context context, Fragment fragment, boolean isMine) {
        this.photos = photos;
        this.context = context;
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
        this.isMine = isMine;
        // Width of one small square: screen width minus 24dp, divided by three. For example, a
        // 1080px-wide screen where 24dp is 72px gives (1080 - 72) / 3 = 336px.
        itemWidth = (context.getResources().getDisplayMetrics().widthPixels - AppHelper.dpToPx(context, 24)) / 3;
    }

    @Override
    public int getCount() {
        // Integer division plus one gives one row per started group of six: 5 photos give 1 row
        // and 7 give 2. An exact multiple of six, such as 6, gives an extra last row where the
        // first check below hides every card, and an empty list gives one such row.
        return photos.size() / 6 + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoHolder holder;
        if (convertView == null) {
            holder = new PhotoHolder();
            convertView = inflater.inflate(R.layout.item_photo, null);
            holder.card1 = (CardView) convertView.findViewById(R.id.photo1);
            holder.card2 = (CardView) convertView.findViewById(R.id.photo2);
            holder.card3 = (CardView) convertView.findViewById(R.id.photo3);
            holder.card4 = (CardView) convertView.findViewById(R.id.photo4);
            holder.card5 = (CardView) convertView.findViewById(R.id.photo5);
            holder.card6 = (CardView) convertView.findViewById(R.id.photo6);
            convertView.setTag(holder);
        } else {
            holder = (PhotoHolder) convertView.getTag();
        }

        // Slot k of a row shows photo index position * 6 + k. Each nested check stops at the first
        // index past the end and hides that slot and all later ones, so a row with 3 photos left
        // shows cards 1 to 3 only. Every branch sets every card's visibility, so a recycled row
        // never keeps cards from a fuller row.
        if (position * 6 + 0 > photos.size() - 1) {
            holder.card1.setVisibility(View.GONE);
            holder.card2.setVisibility(View.GONE);
            holder.card3.setVisibility(View.GONE);
            holder.card4.setVisibility(View.GONE);
            holder.card5.setVisibility(View.GONE);
            holder.card6.setVisibility(View.GONE);
        } else {
            // The first slot spans the row's width with a height of two squares, 672px in the
            // example above.
            LayoutParams params1 = new LayoutParams(LayoutParams.FILL_PARENT, itemWidth * 2);
            holder.card1.setVisibility(View.VISIBLE);
            PhotoCard card1 = new PhotoCard(context, photos.get(position * 6 + 0), params1);
            holder.card1.setCard(card1);
            if (position * 6 + 1 > photos.size() - 1) {
                holder.card2.setVisibility(View.GONE);
                holder.card3.setVisibility(View.GONE);
                holder.card4.setVisibility(View.GONE);
                holder.card5.setVisibility(View.GONE);
                holder.card6.setVisibility(View.GONE);
            } else {
                LayoutParams params2 = new LayoutParams(itemWidth, itemWidth);
                holder.card2.setVisibility(View.VISIBLE);
                PhotoCard card2 = new PhotoCard(context, photos.get(position * 6 + 1), params2);
                holder.card2.setCard(card2);
                if (position * 6 + 2 > photos.size() - 1) {
                    // Card 3 is made invisible rather than gone, so it still takes its place in
                    // the row's layout while empty; later slots are removed entirely.
                    holder.card3.setVisibility(View.INVISIBLE);
                    holder.card4.setVisibility(View.GONE);
                    holder.card5.setVisibility(View.GONE);
                    holder.card6.setVisibility(View.GONE);
                } else {
                    // The third slot is two squares wide and one square tall, 672 by 336px in the
                    // example.
                    LayoutParams params3 = new LayoutParams(itemWidth * 2, itemWidth);
                    holder.card3.setVisibility(View.VISIBLE);
                    PhotoCard card3 = new PhotoCard(context, photos.get(position * 6 + 2), params3);
                    holder.card3.setCard(card3);
                    if (position * 6 + 3 > photos.size() - 1) {
                        holder.card4.setVisibility(View.GONE);
                        holder.card5.setVisibility(View.GONE);
                        holder.card6.setVisibility(View.GONE);
                    } else {
                        // The fourth slot is two squares wide and two squares plus 8dp tall; for
                        // example, 336 * 2 + 24 = 696px when 8dp is 24px.
                        LayoutParams params4 = new LayoutParams(itemWidth * 2, itemWidth * 2 + AppHelper.dpToPx(context, 8));
                        holder.card4.setVisibility(View.VISIBLE);
                        PhotoCard card4 = new PhotoCard(context, photos.get(position * 6 + 3), params4);
                        holder.card4.setCard(card4);
                        if (position * 6 + 4 > photos.size() - 1) {
                            holder.card5.setVisibility(View.GONE);
                            holder.card6.setVisibility(View.GONE);
                        } else {
                            LayoutParams params5 = new LayoutParams(itemWidth, itemWidth);
                            holder.card5.setVisibility(View.VISIBLE);
                            PhotoCard card5 = new PhotoCard(context, photos.get(position * 6 + 4), params5);
                            holder.card5.setCard(card5);
                            if (position * 6 + 5 > photos.size() - 1) {
                                holder.card6.setVisibility(View.GONE);
                            } else {
                                LayoutParams params6 = new LayoutParams(itemWidth, itemWidth);
                                holder.card6.setVisibility(View.VISIBLE);
                                PhotoCard card6 = new PhotoCard(context, photos.get(position * 6 + 5), params6);
                                holder.card6.setCard(card6);
                            }
                        }
                    }
                }
            }
        }

        return convertView;
    }

    class PhotoHolder {
        CardView card1;
        CardView card2;
        CardView card3;
        CardView card4;
        CardView card5;
        CardView card6;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // All positions report disabled, so the list ignores row taps and only the cards' own
        // click listeners react.
        return false;
    }

    /**
     * 照片card
     *
     */
    class PhotoCard extends Card {
        Photo photo;
        private LayoutParams layoutParams;

        public PhotoCard(Context context, Photo photo, LayoutParams params) {
            super(context, R.layout.item_card_photo);
            this.layoutParams = params;
            this.photo = photo;
            setupCard();
        }

        private void setupCard() {
            // Set card in background
            this.setBackgroundResource(PhotoAdapter.this.context.getResources().getDrawable(R.drawable.card_selector));
            // Each card gets its own listener holding this card, so a tap can find the card's
            // photo in the adapter's list.
            this.setOnClickListener(new PhotoCardClickListener(PhotoAdapter.this, this));
        }

        @Override
        public void setupInnerViewElements(ViewGroup parent, View view) {
            super.setupInnerViewElements(parent, view);
            ImageView avatar = (ImageView) view.findViewById(R.id.image);
            avatar.setLayoutParams(layoutParams);
            ImageLoader.getInstance().displayImage(photo.getUrl(), avatar, DisplayConfig.imageOptions(0));
        }
    }
}
