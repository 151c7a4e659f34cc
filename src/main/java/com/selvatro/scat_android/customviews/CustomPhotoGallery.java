/*
 * Loads every MediaStore image path once in onCreate, shows the paths in a three-column grid, and
 * keeps the ticked ones in a second list. A tap on a cell calls toggleSelection, which changes
 * that list and rebinds only the tapped cell. Binding reads both lists, so the grid always shows
 * the current selection, and the Done button turns the selection into the result. imagePathList
 * must be filled before the adapter is attached, because adapter positions index straight into it.
 */
package com.selvatro.scat_android.customviews;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.selvatro.scat_android.R;
import com.selvatro.scat_android.helpers.DecodeFileHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Gallery of the device's images (MediaStore) in which several can be ticked. "Done" returns
 * RESULT_OK with the chosen file paths joined by "|" in the "data" extra; with nothing ticked
 * the result is RESULT_CANCELED.
 */
public class CustomPhotoGallery extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView rvGallery;
    private Button btnDone;

    /**
     * Adapter positions are indexes into this list. It is filled once, in the order the provider
     * returns rows.
     */
    private List<String> imagePathList;
    /**
     * Ticked paths in the order they were ticked. Membership goes by path string, so two rows with
     * the same path tick and untick together.
     */
    private List<String> selectedPathList;
    private GalleryAdapter galleryAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_photo_gallery);

        imagePathList = new ArrayList<>();
        selectedPathList = new ArrayList<>();
        // Runs before the adapter is set, so the first layout already sees the full count.
        loadImagePaths();

        rvGallery = findViewById(R.id.rvGallery);
        btnDone = findViewById(R.id.btnDone);

        galleryAdapter = new GalleryAdapter();
        rvGallery.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        rvGallery.setAdapter(galleryAdapter);
        btnDone.setOnClickListener(this);
    }

    private void loadImagePaths() {
        String[] projection = {MediaStore.Images.Media.DATA};
        // With no selection and no sort order, rows come in the provider's default order. A null
        // cursor leaves the list empty and the grid blank.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        if (cursor != null) {
            int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                imagePathList.add(cursor.getString(dataColumn));
            }
            cursor.close();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDone:
                // For example, ticking a then b gives "a|b" in the extra. Unticking a leaves just
                // "b".
                if (selectedPathList.isEmpty()) {
                    setResult(RESULT_CANCELED);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("data", TextUtils.join("|", selectedPathList));
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
        }
    }

    /**
     * Ticks or unticks the image at the position; the ticked paths keep the order they were
     * chosen in.
     */
    private void toggleSelection(int position) {
        String path = imagePathList.get(position);
        if (selectedPathList.contains(path)) {
            selectedPathList.remove(path);
        } else {
            selectedPathList.add(path);
        }
        // Rebinds only this cell, which reloads its bitmap and reads its checkbox state from
        // selectedPathList again.
        galleryAdapter.notifyItemChanged(position);
    }

    private class GalleryAdapter extends RecyclerView.Adapter<GalleryViewHolder> {
        @Override
        public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_gallery_item, parent, false);
            return new GalleryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(GalleryViewHolder holder, int position) {
            String path = imagePathList.get(position);
            // Decoded again on every bind, scaled down by a power of two while staying at least
            // 150 by 150.
            holder.ivGalleryImage.setImageBitmap(DecodeFileHelper.decodeSampledBitmapFromFile(path, 150, 150));
            // The checkbox state comes from the list, not the holder, so a recycled view shows the
            // right tick.
            holder.cbSelected.setChecked(selectedPathList.contains(path));
        }

        @Override
        public int getItemCount() {
            return imagePathList.size();
        }
    }

    private class GalleryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivGalleryImage;
        private CheckBox cbSelected;

        GalleryViewHolder(View itemView) {
            super(itemView);
            ivGalleryImage = itemView.findViewById(R.id.ivGalleryImage);
            cbSelected = itemView.findViewById(R.id.cbSelected);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Uses the position the adapter currently gives this holder, which indexes into
            // imagePathList.
            toggleSelection(getAdapterPosition());
        }
    }
}
