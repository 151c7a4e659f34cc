/*
 * Full-screen viewer for one image file. The path comes in through the arguments, and the file is
 * decoded into the image view when the views are built. Any tap on either of the two registered
 * views closes the dialog. It sends no requests, so its error and token hooks stay empty.
 */
package com.selvatro.scat_android.controllers.addAction;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvatro.scat_android.R;
import com.selvatro.scat_android.bases.BaseDialogFragment;

/**
 * Shows one attachment image full size. The "png" argument is the image's full file path. A tap
 * on the close text or on the image closes the dialog.
 */
public class DialogFragmentZoomImage extends BaseDialogFragment {
    private ImageView ivZoomImage;
    private TextView tvClose;
    private String imagePath;

    public static DialogFragmentZoomImage createInstance(@Nullable Bundle bundle) {
        DialogFragmentZoomImage dialogFragmentZoomImage = new DialogFragmentZoomImage();
        dialogFragmentZoomImage.setArguments(bundle);
        return dialogFragmentZoomImage;
    }

    @Override
    public void initMain() {
        setLayoutId(R.layout.dialog_fragment_zoom_image);
    }

    @Override
    public void initData(Bundle extra) {
        // The path is used as given, with no folder prefix added, so the caller must pass the full
        // path.
        imagePath = extra.getString("png");
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setViewToAnimate(view.findViewById(R.id.rlParent));
        ivZoomImage = view.findViewById(R.id.ivZoomImage);
        tvClose = view.findViewById(R.id.tvClose);

        // The image is decoded at full size, unlike the 100x100 sampled thumbnails in the
        // attachment list.
        ivZoomImage.setImageBitmap(BitmapFactory.decodeFile(imagePath));

        ivZoomImage.setOnClickListener(this);
        tvClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Both registered views lead here, so no view id check is needed before closing.
        hideParent();
    }

    @Override
    protected boolean isCustomDialog() {
        return false;
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected void handleCommonAPI(int requestCode) {

    }

    @Override
    protected void handleRefreshToken() {

    }
}
