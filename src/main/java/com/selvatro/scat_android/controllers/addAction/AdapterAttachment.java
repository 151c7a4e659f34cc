package com.selvatro.scat_android.controllers.addAction;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvatro.scat_android.R;
import com.selvatro.scat_android.bases.BaseViewHolder;
import com.selvatro.scat_android.helpers.DecodeFileHelper;
import com.selvatro.scat_android.helpers.ImageHelper;
import com.selvatro.scat_android.interfaces.RecyclerViewClickListener;
import com.selvatro.scat_android.models.Attachment;

import java.util.List;

/**
 * Lists a finding's attachments: a thumbnail for an image, the file name for a document. A tap on
 * a row gives (position, attachment); a tap on its delete icon gives (-1, attachment).
 */
public class AdapterAttachment extends RecyclerView.Adapter<AdapterAttachment.AttachmentViewHolder> {
    private Context context;
    private List<Attachment> attachmentList;
    private RecyclerViewClickListener<Object> listener;

    public AdapterAttachment(Context context, List<Attachment> attachmentList, RecyclerViewClickListener<Object> listener) {
        // The caller's list is used as it is, so its changes show after a notify call.
        this.context = context;
        this.attachmentList = attachmentList;
        this.listener = listener;
    }

    @Override
    public AttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_attachment_item, parent, false);
        return new AttachmentViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(AttachmentViewHolder holder, int position) {
        holder.setViews(attachmentList.get(position));
    }

    @Override
    public int getItemCount() {
        return attachmentList.size();
    }

    public class AttachmentViewHolder extends BaseViewHolder<Object> {
        private ImageView ivThumbnail, ivDelete;
        private TextView tvDocumentName;

        public AttachmentViewHolder(View itemView, RecyclerViewClickListener<Object> listener) {
            super(itemView, listener);
            ivThumbnail = itemView.findViewById(R.id.ivThumbnail);
            ivDelete = itemView.findViewById(R.id.ivDelete);
            tvDocumentName = itemView.findViewById(R.id.tvDocumentName);
            itemView.setOnClickListener(this);
            ivDelete.setOnClickListener(this);
        }

        @Override
        public Object getObject() {
            return attachmentList.get(getAdapterPosition());
        }

        @Override
        public void setViews(Object object) {
            Attachment attachment = (Attachment) object;
            String name = attachment.getUploadedName();

            // ".doc" also matches ".docx".
            if (name.contains(".doc") || name.contains(".pdf")) {
                ivThumbnail.setVisibility(View.GONE);
                tvDocumentName.setVisibility(View.VISIBLE);
                tvDocumentName.setText(name.substring(name.lastIndexOf("/") + 1));
            } else {
                // A name with "/" is a full gallery or camera path; a bare name lives in the
                // attachment folder.
                String path = name.contains("/") ? name : String.format("%s/%s", ImageHelper.getAttachmentPath(context), name);
                tvDocumentName.setVisibility(View.GONE);
                ivThumbnail.setVisibility(View.VISIBLE);
                ivThumbnail.setImageBitmap(DecodeFileHelper.decodeSampledBitmapFromFile(path, 100, 100));
            }
        }

        @Override
        public void onClick(View view) {
            // The delete icon reports -1; the row itself the position.
            if (view.getId() == R.id.ivDelete) {
                listener.onRecyclerItemClick(-1, getObject());
            } else {
                super.onClick(view);
            }
        }
    }
}
