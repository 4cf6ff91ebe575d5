package com.wellavio.butterfly.lwp.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.wellavio.butterfly.lwp.UIApplication;
import com.wellavio.butterfly.lwp.activity.MainActivity;
import com.wellavio.butterfly.lwp.activity.PickerBackGroundActivity;
import com.wellavio.butterfly.lwp.helpers.GlideApp;
import com.wellavio.butterfly.lwp.lwp.R;

/**
 * RecyclerView adapter that uses bg_item.xml as its base item.
 * Binds each background image to its item and shows whether it is locked or currently selected.
 *
 * @see RecyclerView
 */
public class BgPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {



    /* Static nested View Holder class for the items in the RecyclerView */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Root view of the inflated bg_item layout; onBindViewHolder finds the child views from it
         * on every bind.
         */
        private ConstraintLayout mItemLayout;


        private ViewHolder(ConstraintLayout v) {
            super(v);
            mItemLayout = v;
        }
    }

    private Context mContext;

    /**
     * Compared with the raw bind index i, so it is matched against zero-based positions, not the
     * one-based number given to setNewBg.
     */
    private int currentBg;
    private SharedPreferences sharedPref;


    /**
     * selectedBg marks which item shows the selected tick. The lock flags are read from the app's
     * shared preferences on each bind.
     */
    public BgPickerAdapter(Context context, int selectedBg) {

        mContext = context;
        currentBg = selectedBg;
        sharedPref = context.getSharedPreferences(MainActivity.SHARED_PREFS_NAME, Context.MODE_PRIVATE);

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        /* Create a new View, which defines the UI of the list item */
        ConstraintLayout itemLayout = (ConstraintLayout) LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.bg_item, viewGroup, false);

        /* Create and return the ViewHolder for the inflated item */
        return new ViewHolder(itemLayout);
    }

    /**
     * Lock state comes from the key "backgrounds_" plus the zero-based position. A missing key
     * reads as false, so a background with no saved flag shows as unlocked.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {


        /* Get the current position of the current item */
        final int position = viewHolder.getAdapterPosition();


        // onCreateViewHolder only ever creates this ViewHolder, so the cast holds.
        ViewHolder holder = (ViewHolder) viewHolder;

        ImageView imageView = holder.mItemLayout.findViewById(R.id.image);
        ConstraintLayout lockedHolder = holder.mItemLayout.findViewById(R.id.lockedHolder);
        ImageView selected = holder.mItemLayout.findViewById(R.id.image_selected);
        ConstraintLayout rootView = holder.mItemLayout.findViewById(R.id.rootView);


        /* Check the lock status of the current bg */
        boolean locked = sharedPref.getBoolean("backgrounds_" + position, false);

        try {

            /* If the bg image is locked */
            if (locked) {

                /* Show the lock overlay */
                lockedHolder.setVisibility(View.VISIBLE);

                /* Dim the image */
                imageView.setAlpha(0.6f);


                // Locked items pass the zero-based position to watchRV. mContext must be a
                // PickerBackGroundActivity, or the cast throws when the item is tapped.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        ((PickerBackGroundActivity) mContext).watchRV(position);

                    }
                });

            }
            /* Unlocked bg: clicking picks it as the new background */
            else {


                /* Hide the lock overlay */
                lockedHolder.setVisibility(View.INVISIBLE);

                /* Show the image at full opacity */
                imageView.setAlpha(1f);

                // setNewBg takes a one-based number: position 0 sends 1, matching the drawable
                // name bg1.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        ((PickerBackGroundActivity) mContext).setNewBg(position + 1);


                    }
                });
            }

            // Both branches set the visibility because recycled holders keep the tick state from
            // their previous item.
            if (currentBg == i) {


                selected.setVisibility(View.VISIBLE);

            } else {
                selected.setVisibility(View.GONE);

            }

            // Drawables are looked up by name: position 0 loads "bg1" and position 4 loads "bg5".
            // If no drawable has that name, the id is 0.
            int bgID = mContext.getResources().getIdentifier("bg" + (position + 1), "drawable", mContext.getPackageName());

            // thumbnail(0.2f) shows a copy at 20% of the target size while the full image is still
            // loading.
            GlideApp.with(mContext)
                    .load(bgID)
                    .thumbnail(0.2f)
                    .into(imageView);

        }
        catch (Exception | OutOfMemoryError e) {

            // OutOfMemoryError is caught as well, so a failed decode only logs. The overlay and
            // listener already set on this item stay in place.
            e.printStackTrace();

        }
    }

    @Override
    public int getItemCount() {

        // This fixed count must match the drawables bg1 to bgN and the lock keys backgrounds_0 to
        // backgrounds_(N-1).
        return UIApplication.TOTAL_NUM_OF_BGDS;

    }

}
