/*
 * Shows findings in a RecyclerView list and narrows them by a search text. The adapter keeps two
 * lists. One is the list handed to the constructor, which is what gets drawn and which filter
 * clears and refills in place. The other is a private snapshot that filter reads from.
 * setActionCopy replaces the snapshot with findings read through SyncDBTransaction, but the screen
 * does not change until filter runs next. Each row's ActionViewHolder returns the finding at its
 * current position in the displayed list.
 */
package com.selvatro.scat_android.controllers.reviewList;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvatro.scat_android.R;
import com.selvatro.scat_android.bases.BaseViewHolder;
import com.selvatro.scat_android.dao.SyncDBTransaction;
import com.selvatro.scat_android.interfaces.RecyclerViewClickListener;
import com.selvatro.scat_android.models.FilterDataList;
import com.selvatro.scat_android.models.Finding;
import com.selvatro.scat_android.models.FindingData;

import java.util.ArrayList;
import java.util.List;

public class AdapterFindingItem extends RecyclerView.Adapter<AdapterFindingItem.ActionViewHolder> {
    private Context context;
    /**
     * Same reference the caller passed in, so filtering also changes the caller's list. Adapter
     * positions and getItemCount refer to this list.
     */
    private List<Finding> actionDataList;
    /**
     * Snapshot that every filter pass rebuilds from. It starts as a copy of the constructor list,
     * so later adds or removes on the caller's list do not reach it; only setActionCopy replaces
     * it.
     */
    private List<Finding> actionCopy;
    private RecyclerViewClickListener<Object> listener;
    private SyncDBTransaction dbTransaction;

    public AdapterFindingItem(Context context, List<Finding> fList, RecyclerViewClickListener<Object> listener) {
        this.actionDataList = fList;
        actionCopy = new ArrayList<>();
        actionCopy.addAll(fList);
        this.listener = listener;
        this.context = context;
        // Used only by setActionCopy to query findings.
        dbTransaction = new SyncDBTransaction<>(context);
    }

    @Override
    public ActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_action_item, parent, false);
        return new ActionViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(ActionViewHolder holder, int position) {
        holder.setViews(actionDataList.get(position));
    }

    @Override
    public int getItemCount() {
        return actionDataList.size();
    }

    /**
     * Replaces the snapshot with the findings the database query returns for findingData and
     * filterIds. The displayed list is left as it was, so call filter afterwards (an empty string
     * shows all) to make the new set visible.
     */
    public void setActionCopy(FindingData findingData, List<FilterDataList> filterIds) {
        actionCopy.clear();
        List<Finding> action = dbTransaction.getItemsWithFilter(Finding.class, findingData, filterIds);
        actionCopy.addAll(action);
    }

    /**
     * Rebuilds the displayed list from the snapshot. Empty text restores every finding; otherwise
     * a finding is kept when any of its fifteen text fields contains the text, ignoring case, with
     * dates matched as their stored strings. text must be non-null because isEmpty is called on
     * it. Example: "deck" keeps a finding whose general area is "Main Deck" even when its specific
     * area is null, since null fields are skipped.
     */
    public void filter(String text) {
        actionDataList.clear();
        if (text.isEmpty()) {
            actionDataList.addAll(actionCopy);
        } else {
            // Lowercased once here, and each field is lowercased before contains, which makes the
            // match case-insensitive both ways.
            text = text.toLowerCase();
            // each finding is added at most once, on its first matching field
            for (Finding actionData : actionCopy) {
                if (actionData.getSpecificArea() != null) {
                    if (actionData.getSpecificArea().toLowerCase().contains(text)) {
                        actionDataList.add(actionData);
                        continue;
                    }
                }
                if (actionData.getGeneralArea() != null) {
                    if (actionData.getGeneralArea().toLowerCase().contains(text)) {
                        actionDataList.add(actionData);
                        continue;
                    }
                }
                if (actionData.getCondition() != null) {
                    if (actionData.getCondition().toLowerCase().contains(text)) {
                        actionDataList.add(actionData);
                        continue;
                    }
                }
                if (actionData.getCreatedByName() != null) {
                    if (actionData.getCreatedByName().toLowerCase().contains(text)) {
                        actionDataList.add(actionData);
                        continue;
                    }
                }
                if (actionData.getObservations() != null) {
                    if (actionData.getObservations().toLowerCase().contains(text)) {
                        actionDataList.add(actionData);
                        continue;
                    }
                }
                if (actionData.getShipName() != null) {
                    if (actionData.getShipName().toLowerCase().contains(text)) {
                        actionDataList.add(actionData);
                        continue;
                    }
                }
                if (actionData.getCorrectiveActions() != null) {
                    if (actionData.getCorrectiveActions().toLowerCase().contains(text)) {
                        actionDataList.add(actionData);
                        continue;
                    }
                }
                if (actionData.getFindingsOwnerName() != null) {
                    if (actionData.getFindingsOwnerName().toLowerCase().contains(text)) {
                        actionDataList.add(actionData);
                        continue;
                    }
                }
                if (actionData.getShipboardResponsibleName() != null) {
                    if (actionData.getShipboardResponsibleName().toLowerCase().contains(text)) {
                        actionDataList.add(actionData);
                        continue;
                    }
                }
                if (actionData.getShoresideResponsibleName() != null) {
                    if (actionData.getShoresideResponsibleName().toLowerCase().contains(text)) {
                        actionDataList.add(actionData);
                        continue;
                    }
                }
                if (actionData.getDateCompleted() != null) {
                    if (actionData.getDateCompleted().toLowerCase().contains(text)) {
                        actionDataList.add(actionData);
                        continue;
                    }
                }
                if (actionData.getDueDate() != null) {
                    if (actionData.getDueDate().toLowerCase().contains(text)) {
                        actionDataList.add(actionData);
                        continue;
                    }
                }
                if (actionData.getExposure() != null) {
                    if (actionData.getExposure().toLowerCase().contains(text)) {
                        actionDataList.add(actionData);
                        continue;
                    }
                }
                if (actionData.getCondition2() != null) {
                    if (actionData.getCondition2().toLowerCase().contains(text)) {
                        actionDataList.add(actionData);
                        continue;
                    }
                }
                // Last field checked, so no continue is needed after adding.
                if (actionData.getCreatedDate() != null) {
                    if (actionData.getCreatedDate().toLowerCase().contains(text)) {
                        actionDataList.add(actionData);
                    }
                }
            }
        }
        // Redraws the whole list, because rows may have been dropped or restored at any position.
        notifyDataSetChanged();
    }

    /**
     * Row view for one finding. A click anywhere on the row goes to this holder, which passes it
     * on to BaseViewHolder.
     */
    public class ActionViewHolder extends BaseViewHolder<Object> {
        private TextView tvRemarks, tvDate, tvRemarkDetail;
        private View viewStatus;

        public ActionViewHolder(View itemView, RecyclerViewClickListener<Object> listener) {
            super(itemView, listener);
            tvRemarkDetail = itemView.findViewById(R.id.tvDetails);
            tvRemarks = itemView.findViewById(R.id.tvRemarks);
            tvDate = itemView.findViewById(R.id.tvDate);
            viewStatus = itemView.findViewById(R.id.viewStatus);
            itemView.setOnClickListener(this);
        }

        @Override
        public Object getObject() {
            // Looks up the item by current adapter position in the displayed list, so after a
            // filter it returns the filtered finding shown in this row.
            return actionDataList.get(getAdapterPosition());
        }

        @Override
        public void setViews(Object object) {
            Finding actionData = (Finding) object;
            tvRemarks.setText(actionData.getObservations());
            // Joins four fields with hyphens. For example, ship "A", status "Open", general area
            // "Deck" and specific area "Hatch" give "A-Open-Deck-Hatch". A null field appears as
            // the text "null".
            String details = String.format("%s-%s-%s-%s", actionData.getShipName(), actionData.getStatus(), actionData.getGeneralArea(), actionData.getSpecificArea());
            tvRemarkDetail.setText(details);
            tvDate.setText(actionData.getCreatedDate());
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {

            }
            // Click handling is left to BaseViewHolder.
            super.onClick(view);
        }
    }
}
