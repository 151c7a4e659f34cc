/*
 * Shows a list of options (projects, areas, people, conditions or plain strings) with a
 * case-insensitive search. The adapter draws the list passed to its constructor. filter clears and
 * refills that same list from a snapshot taken at construction, so the caller's list changes as
 * well. Each row shows one label chosen by the item's runtime type, and getObject returns the item
 * at the row's current position.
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
import com.selvatro.scat_android.interfaces.RecyclerViewClickListener;
import com.selvatro.scat_android.models.Area;
import com.selvatro.scat_android.models.Condition;
import com.selvatro.scat_android.models.GeneralArea;
import com.selvatro.scat_android.models.People;
import com.selvatro.scat_android.models.Project;
import com.selvatro.scat_android.models.SpecificArea;

import java.util.ArrayList;
import java.util.List;

public class AdapterOption <T> extends RecyclerView.Adapter<AdapterOption<T>.OptionViewHolder> {
    private Context context;
    private List<T> itemList;
    /**
     * Fixed at construction, with no setter in this class, so a new set of options needs a new
     * adapter.
     */
    private List<T> itemsCopy;
    private RecyclerViewClickListener<Object> listener;
    private int type;

    public AdapterOption(Context context, List<T> itemList, RecyclerViewClickListener<Object> listener) {
        this.itemList = itemList;
        this.itemsCopy = new ArrayList<>();
        this.itemsCopy.addAll(itemList);
        this.listener = listener;
        this.context = context;
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_option_item, parent, false);
        return new OptionViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        holder.setViews(itemList.get(position));
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Empty text restores all options. Otherwise each item is tested by the name field for its
     * type: ship name, general area, specific area, employee name, condition, or the string
     * itself. The tested name must be non-null, since toLowerCase is called on it without a check.
     * An item of none of these types is never added while text is non-empty. Example: "eng" keeps
     * a People item named "Chief Engineer".
     */
    public void filter(String text) {
        itemList.clear();
        if (text.isEmpty()) {
            itemList.addAll(itemsCopy);
        } else {
            text = text.toLowerCase();
            // The type checks are separate ifs, not else-if, so a matching item is added once for
            // each type test it passes.
            for (T item : itemsCopy) {
                if (item instanceof Project) {
                    if (((Project) item).getShipName().toLowerCase().contains(text)) {
                        itemList.add(item);
                    }
                }
                if (item instanceof GeneralArea) {
                    if (((GeneralArea) item).getGeneralArea().toLowerCase().contains(text)) {
                        itemList.add(item);
                    }
                }
                if (item instanceof SpecificArea) {
                    if (((SpecificArea) item).getSpecificArea().toLowerCase().contains(text)) {
                        itemList.add(item);
                    }
                }
                if (item instanceof People) {
                    if (((People) item).getEmployeeName().toLowerCase().contains(text)) {
                        itemList.add(item);
                    }
                }
                if (item instanceof Condition) {
                    if (((Condition) item).getCondition().toLowerCase().contains(text)) {
                        itemList.add(item);
                    }
                }
                if (item instanceof String) {
                    if (((String) item).toLowerCase().contains(text)) {
                        itemList.add(item);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public class OptionViewHolder extends BaseViewHolder<Object> {
        private TextView tvItem;

        public OptionViewHolder(View itemView, RecyclerViewClickListener<Object> listener) {
            super(itemView, listener);
            tvItem = itemView.findViewById(R.id.tvItemName);
            itemView.setOnClickListener(this);
        }

        @Override
        public Object getObject() {
            // Reads from the filtered list at the current adapter position.
            return itemList.get(getAdapterPosition());
        }

        @Override
        public void setViews(Object object) {
            // Stays empty for an object of none of the listed types, so such a row shows blank
            // text.
            String itemText = "";
            if (object instanceof Project) {
                itemText = ((Project) object).getShipName();
            } else if (object instanceof Area) {
                itemText = ((Area) object).getAreaName();
            } else if (object instanceof People) {
                itemText = ((People) object).getEmployeeName();
            } else if (object instanceof SpecificArea) {
                itemText = ((SpecificArea) object).getSpecificArea();
            } else if (object instanceof GeneralArea) {
                itemText = ((GeneralArea) object).getGeneralArea();
            } else if (object instanceof Condition) {
                itemText = ((Condition) object).getCondition();
            } else if (object instanceof String) {
                itemText = ((String) object);
            }

            tvItem.setText(itemText);
        }
    }
}
