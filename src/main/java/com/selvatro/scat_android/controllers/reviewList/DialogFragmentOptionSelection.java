/*
 * Dialog that lists one kind of option, read from the local database or from string resources,
 * with a search box that filters the list as the user types. initData reads the arguments and
 * fills optionList at once, and initViews hands that same list to the adapter. A tap comes back
 * through onRecyclerItemClick, is passed on to the host activity, and closes the dialog. When
 * opened with activity type 1007, every list except projects starts with an "All" entry. Area and
 * condition lists keep only the rows of the ship given as parent-id.
 */
package com.selvatro.scat_android.controllers.reviewList;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selvatro.scat_android.R;
import com.selvatro.scat_android.bases.BaseDialogFragment;
import com.selvatro.scat_android.dao.SyncDBTransaction;
import com.selvatro.scat_android.interfaces.RecyclerViewClickListener;
import com.selvatro.scat_android.models.Condition;
import com.selvatro.scat_android.models.GeneralArea;
import com.selvatro.scat_android.models.People;
import com.selvatro.scat_android.models.Project;
import com.selvatro.scat_android.models.SpecificArea;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lets the user pick one item of the list "option_type" names (see loadOptions) and hands it to
 * the host activity as onRecyclerItemClick(option_type, item).
 */
public class DialogFragmentOptionSelection extends BaseDialogFragment implements RecyclerViewClickListener<Object> {
    /**
     * An activity-type equal to this value turns on the leading All entry (withAll).
     */
    private static final int ACTIVITY_TYPE_REVIEW_LIST = 1007;
    /**
     * This id is given to each All row built from a model class; string lists get the All text
     * itself instead.
     */
    private static final String ALL_ID = "-1000";

    private EditText etSearch;
    private TextView tvCancel;
    private RecyclerView rvOptions;
    private AdapterOption<Object> adapterOption;

    private SyncDBTransaction dbTransaction;
    private List<Object> optionList;
    private int optionType;
    private int activityType;
    /**
     * The ship id that the area and condition lists are matched against.
     */
    private String parentId;
    /**
     * The general area id used to narrow the specific areas (type 1015).
     */
    private String referenceId;

    public static DialogFragmentOptionSelection createInstance(@Nullable Bundle bundle) {
        DialogFragmentOptionSelection dialogFragmentOptionSelection = new DialogFragmentOptionSelection();
        dialogFragmentOptionSelection.setArguments(bundle);
        return dialogFragmentOptionSelection;
    }

    @Override
    public void initMain() {
        setLayoutId(R.layout.dialog_fragment_option_selection);
    }

    @Override
    public void initData(Bundle extra) {
        dbTransaction = new SyncDBTransaction<>(getActivity());
        optionList = new ArrayList<>();
        optionType = extra.getInt("option_type");
        activityType = extra.getInt("activity-type");
        parentId = extra.getString("parent-id");
        referenceId = extra.getString("reference-id");
        // This call must follow the reads above, because loadOptions uses optionType,
        // activityType, parentId and referenceId.
        loadOptions();
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setViewToAnimate(view.findViewById(R.id.rlParent));
        setAnimationEnter(R.anim.anim_slide_up_enter);
        setAnimationExit(R.anim.anim_slide_down_exit);
        etSearch = view.findViewById(R.id.etSearch);
        tvCancel = view.findViewById(R.id.tvCancel);
        rvOptions = view.findViewById(R.id.rvOptions);

        // The adapter gets the same list object that loadOptions filled.
        adapterOption = new AdapterOption<>(getActivity(), optionList, this);
        rvOptions.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvOptions.setAdapter(adapterOption);

        tvCancel.setOnClickListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each change sends the whole current text, so clearing the box passes an empty
                // string.
                adapterOption.filter(editable.toString());
            }
        });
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
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tvCancel:
                hideParent();
                break;
        }
    }

    /**
     * The pick is handed on with the option type in place of the position, so the activity knows
     * which field it fills.
     */
    @Override
    public void onRecyclerItemClick(int position, Object item) {
        ((RecyclerViewClickListener<Object>) getActivity()).onRecyclerItemClick(optionType, item);
        hideParent();
    }

    //=========================================================================================
    //================================= Option Lists ==========================================
    //=========================================================================================

    private void loadOptions() {
        optionList.clear();
        // When this is true, every list except projects puts its All entry first. An optionType
        // not listed below leaves the list empty.
        boolean withAll = activityType == ACTIVITY_TYPE_REVIEW_LIST;
        switch (optionType) {
            // Projects are offered whole, with no All entry and no ship filter.
            case 1001:
                optionList.addAll(dbTransaction.getAll(Project.class));
                break;
            case 1009:
                addStrings(R.array.status, withAll);
                break;
            // Both codes show the same people list, not filtered by ship.
            case 1010:
            case 1022:
                if (withAll) {
                    People people = new People();
                    people.setId(ALL_ID);
                    people.setEmployeeName(getString(R.string.filter_all));
                    optionList.add(people);
                }
                optionList.addAll(dbTransaction.getAll(People.class));
                break;
            case 1012:
                addStrings(R.array.priority, withAll);
                break;
            case 1014:
                if (withAll) {
                    GeneralArea generalArea = new GeneralArea();
                    generalArea.setGeneralAreaId(ALL_ID);
                    generalArea.setGeneralArea(getString(R.string.filter_all));
                    optionList.add(generalArea);
                }
                // Only the general areas whose ship id equals parent-id are kept.
                for (GeneralArea generalArea : (List<GeneralArea>) dbTransaction.getAll(GeneralArea.class)) {
                    if (isOfShip(generalArea.getShipId())) {
                        optionList.add(generalArea);
                    }
                }
                break;
            case 1015:
                if (withAll) {
                    SpecificArea specificArea = new SpecificArea();
                    specificArea.setSpecificAreaId(ALL_ID);
                    specificArea.setSpecificArea(getString(R.string.filter_all));
                    optionList.add(specificArea);
                }
                // Without a general area (empty, or the "-99" General placeholder) every specific
                // area of the ship is offered.
                boolean byGeneralArea = referenceId != null && !referenceId.equals("") && !referenceId.equals("-99");
                // Example: with parent-id "5" and reference-id "12", only the specific areas of
                // ship 5 with deck id "12" stay; with reference-id "-99", every specific area of
                // ship 5 stays.
                for (SpecificArea specificArea : (List<SpecificArea>) dbTransaction.getAll(SpecificArea.class)) {
                    if (isOfShip(specificArea.getShipId())
                            && (!byGeneralArea || referenceId.equals(specificArea.getDeckId()))) {
                        optionList.add(specificArea);
                    }
                }
                break;
            case 1016:
                if (withAll) {
                    Condition condition = new Condition();
                    condition.setConditionId(ALL_ID);
                    condition.setCondition(getString(R.string.filter_all));
                    optionList.add(condition);
                }
                // Conditions are filtered by ship alone, in the same way as general areas.
                for (Condition condition : (List<Condition>) dbTransaction.getAll(Condition.class)) {
                    if (isOfShip(condition.getShipId())) {
                        optionList.add(condition);
                    }
                }
                break;
            case 1017:
                addStrings(R.array.exposure, withAll);
                break;
            case 1023:
                addStrings(R.array.responsible_team, withAll);
                break;
            case 1024:
                addStrings(R.array.on_high_settlement, withAll);
                break;
            case 1025:
                addStrings(R.array.funded, withAll);
                break;
        }
    }

    /**
     * String lists get the plain All text first, then the array items in resource order; a pick
     * hands back the String itself.
     */
    private void addStrings(int arrayId, boolean withAll) {
        if (withAll) {
            optionList.add(getString(R.string.filter_all));
        }
        optionList.addAll(Arrays.asList(getResources().getStringArray(arrayId)));
    }

    private boolean isOfShip(String shipId) {
        // parent-id must be present for the area and condition lists, since a null parentId throws
        // here; a row with a null ship id never matches.
        return parentId.equals(shipId);
    }

    /**
     * This dialog sends no requests, so neither server hook has anything to do.
     */
    @Override
    protected void handleCommonAPI(int requestCode) {

    }

    @Override
    protected void handleRefreshToken() {

    }
}
