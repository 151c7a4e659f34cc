/*
 * Shows a paged, filterable list of findings for the chosen ship, fetched from the server in
 * blocks of 100 and mirrored into the local database. Lifecycle order matters: initData creates
 * the lists, helpers and the stored ship before initViews wires the views, and onResume then fires
 * a request through requestGetItems. Each request builds a fresh FindingData from the current
 * offset and filter selections. When the offset is 0, onSuccess clears synced local rows and the
 * list, then stores and appends the page. When the server cannot be reached, the same parameters
 * query the local database instead, and filter choices reset the offset and reload.
 */
package com.selvatro.scat_android.controllers.reviewList;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.selvatro.scat_android.R;
import com.selvatro.scat_android.api.FindingAPI;
import com.selvatro.scat_android.bases.BaseActivity;
import com.selvatro.scat_android.business.ApplicationClass;
import com.selvatro.scat_android.constants.APIRequestCode;
import com.selvatro.scat_android.controllers.addAction.ActivityFindingItem;
import com.selvatro.scat_android.dao.SyncDBTransaction;
import com.selvatro.scat_android.interfaces.PaginationScrollListener;
import com.selvatro.scat_android.interfaces.RecyclerViewClickListener;
import com.selvatro.scat_android.listeners.ErrorResponseHandler;
import com.selvatro.scat_android.models.Area;
import com.selvatro.scat_android.models.Condition;
import com.selvatro.scat_android.models.Deck;
import com.selvatro.scat_android.models.Discipline;
import com.selvatro.scat_android.models.FilterDataList;
import com.selvatro.scat_android.models.Finding;
import com.selvatro.scat_android.models.FindingData;
import com.selvatro.scat_android.models.GeneralArea;
import com.selvatro.scat_android.models.People;
import com.selvatro.scat_android.models.Project;
import com.selvatro.scat_android.models.SpecificArea;
import com.selvatro.scat_android.utilities.GSONUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Findings from the adapter and filter values such as areas, owners, conditions, ships and status
 * strings all arrive through onRecyclerItemClick; button and filter-field taps arrive through
 * onClick, and pull-to-refresh through onRefresh.
 */
public class ActivityFindingList extends BaseActivity implements RecyclerViewClickListener<Object>, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    //region Declarations
    private RelativeLayout rlLoader;
    private TextView tvLoader;
    private SwipeRefreshLayout swipeWalkThruList;
    private RecyclerView rvItems;
    /**
     * Passed to the adapter at creation and afterwards only changed in place (cleared, appended to
     * or refilled), with an adapter notification after each change.
     */
    private List<Finding> findingList;

    private AdapterFindingItem adapterFindingItem;
    private ApplicationClass applicationClass;
    private RequestQueue requestQueue;
    private SyncDBTransaction dbTransaction;
    private ErrorResponseHandler errorResponseHandler;

    //Filter Params and Views
    private Button btnAddNewAction, btnFilterOption, btnGenerateReport;
    private TextView tvSelectProject, tvSelectStatus, tvSelectGeneralArea, tvSelectSpecificArea, tvSelectCondition, tvSelectFindingOwner;
    private PopupWindow pwInspectionType, pwArea, pwProject;

    private List<Discipline> disciplineList;
    private List<Project> projectList;
    private List<Area> areaList;
    private List<Deck> deckList;

    private Deck selectedDeck;
    private Project selectedProject;
    private Area selectedArea;
    private String selectedStatus, selectedRCLownerId;
    private Discipline selectedDiscipline;
    private People selectedFindingOwner, selectedClaimOwner;
    private GeneralArea selectedGeneralArea;
    private SpecificArea selectedSpecificArea;
    private Condition selectedCondition;

    private Toolbar toolbar;

    /**
     * Mirrors the app bar state, true while fully expanded and false once fully collapsed, and
     * decides which way the arrow button moves the bar.
     */
    private boolean isUp = true;
    private FloatingActionButton fabDown, fabUp;
    /**
     * Latest text typed in the search box, forwarded to the report dialog together with the filter
     * parameters.
     */
    private String searchText = "";

    LinearLayoutManager layoutManager;

    /**
     * Start offset of the next server request; 0 means a fresh load that first clears the list,
     * and pagination raises it in steps of 100.
     */
    private int actionLogsItemCount = 0;

    private File reportGeneratedFile;
    private String toBeDeletedId;
    /**
     * Rebuilt by getRemarkRequestParameters on every request, then handed to the adapter, used for
     * local database queries and passed to the report dialog; a status choice edits it directly.
     * Null until the first request is built.
     */
    private FindingData selectedFilterParams;
    private List<FilterDataList> selectedFilterParamList;
    //endregion
    //region Initialization Methods
    @Override
    protected void initData(Intent intentData) {
        findingList = new ArrayList<>();
        disciplineList = new ArrayList<>();
        projectList = new ArrayList<>();
        areaList = new ArrayList<>();
        deckList = new ArrayList<>();

        applicationClass = ApplicationClass.getInstance();
        requestQueue = applicationClass.getRequestQueue();
        dbTransaction = new SyncDBTransaction(getApplicationContext());
        errorResponseHandler = new ErrorResponseHandler(this);

        // Restores the ship whose id handleSelectedProject saved in the application class, so the
        // last chosen ship is preselected; it may be null, which setViews and the filter fields
        // check for.
        selectedProject = (Project) dbTransaction.getDynamicRealmObject(Project.class, "shipId", applicationClass.getShipId());
    }

    @Override
    protected void initViews() {
        rvItems = findViewById(R.id.rvActions);
        btnAddNewAction = findViewById(R.id.btnAddNewAction);
        btnFilterOption = findViewById(R.id.btnOptions);
        btnGenerateReport = findViewById(R.id.btnGenerateReport);
        rlLoader = findViewById(R.id.rlLoader);
        tvSelectSpecificArea = findViewById(R.id.tvSelectSpecificArea);
        tvSelectProject = findViewById(R.id.tvSelectProject);
        tvSelectGeneralArea = findViewById(R.id.tvSelectGeneralArea);
        tvSelectCondition = findViewById(R.id.tvSelectCondition);
        tvSelectFindingOwner = findViewById(R.id.tvSelectFindingOwner);
        tvSelectStatus = findViewById(R.id.tvSelectStatus);
        tvLoader = findViewById(R.id.tvLoader);
        swipeWalkThruList = findViewById(R.id.swipeWalkThruList);
        fabDown = findViewById(R.id.fabAdd);
        fabUp = findViewById(R.id.fabUp);
        toolbar = findViewById(R.id.fragment_toolbar);

        // The menu is inflated into the toolbar before the toolbar becomes the support action bar,
        // and onCreateOptionsMenu later looks up its search item there.
        initSearch();
        setSupportActionBar(toolbar);
        initListeners();
        // initRecyclerView must run before the pagination listener is added, because it creates
        // layoutManager, which that listener is built with.
        initRecyclerView();
        initRecyclerViewPaginationListener();
        initAppBar();
        setActionBar();
        setViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // The search view is read from the toolbar's own menu, filled by initSearch, rather than
        // from the menu parameter.
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();
        // Reaches the appcompat search text field by its library id so typed text can be shown in
        // white.
        SearchView.SearchAutoComplete text = searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        text.setTextColor(Color.WHITE);
        initSearchListener(searchView);

        return super.onCreateOptionsMenu(menu);
    }

    private void initSearch() {
        toolbar.inflateMenu(R.menu.menu_search);
    }

    private void initSearchListener(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the search view's default handling; filtering
                // already happens on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering is delegated to the adapter without a new server request, and the text
                // is kept for the report dialog.
                adapterFindingItem.filter(newText);
                searchText = newText;
                return true;
            }
        });
    }

    private void initListeners() {
        fabUp.setOnClickListener(this);
        fabDown.setOnClickListener(this);
        btnFilterOption.setOnClickListener(this);
        btnAddNewAction.setOnClickListener(this);
        btnGenerateReport.setOnClickListener(this);
        tvSelectProject.setOnClickListener(this);
        tvSelectStatus.setOnClickListener(this);
        tvSelectGeneralArea.setOnClickListener(this);
        tvSelectSpecificArea.setOnClickListener(this);
        tvSelectCondition.setOnClickListener(this);
        tvSelectFindingOwner.setOnClickListener(this);
        swipeWalkThruList.setOnRefreshListener(this);
    }

    private void setActionBar() {
        // getSupportActionBar returns the toolbar here because setSupportActionBar ran earlier in
        // initViews.
        ActionBar ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(getString(R.string.dashboard_review_list));
    }


    private void initAppBar() {
        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fully collapsed is detected when the offset's magnitude equals the total scroll
                // range, e.g. a range of 300 and an offset of -300 switch to the down arrow;
                // offsets in between leave the icon and flag unchanged.
                if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                    fabUp.setImageResource(R.drawable.ic_arrow_downward_white);
                    isUp = false;
                } else if (verticalOffset == 0) {
                    fabUp.setImageResource(R.drawable.ic_arrow_up_white);
                    isUp = true;
                }
            }
        });
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        adapterFindingItem = new AdapterFindingItem(getApplicationContext(), findingList, this);

        rvItems.setLayoutManager(layoutManager);
        rvItems.setAdapter(adapterFindingItem);
        rvItems.setHasFixedSize(true);
    }

    private void setViews() {
        // Without a restored ship the field keeps the text from its layout.
        if (selectedProject != null)
            tvSelectProject.setText(selectedProject.getShipName());

        btnGenerateReport.setVisibility(View.VISIBLE);
        btnAddNewAction.setText(getString(R.string.dashboard_add_new_action));
        btnFilterOption.setText(R.string.disposition_list_filter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the screen requests again at the current offset; with offset 0 the list
        // is cleared and reloaded in onSuccess.
        requestGetItems();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any list request still queued under the shared tag, so its response is not
        // delivered after the activity is destroyed.
        requestQueue.cancelAll("REQUEST-LIST");
    }
    //endregion
    //region Edit Action Log
    private void editAction(String remarkId) {
        Intent intentAddRemarkPage = new Intent(getApplicationContext(), ActivityFindingItem.class);
        // ActivityFindingItem receives the finding id under "remark-id" to open that finding for
        // editing.
        intentAddRemarkPage.putExtra("remark-id", remarkId);

        startActivity(intentAddRemarkPage);
    }


    private void addAction(@Nullable String tagId) {
        Intent intentAddRemarkPage = new Intent(getApplicationContext(), ActivityFindingItem.class);
        intentAddRemarkPage.putExtra("is-add-remark", true);

        startActivity(intentAddRemarkPage);
    }


    private void showLoader(boolean isShow, String message) {
        // Visibility and message are set together; callers hide the loader by passing false and an
        // empty message.
        rlLoader.setVisibility(isShow ? View.VISIBLE : View.GONE);
        tvLoader.setText(message);
    }
    //endregion
    //region Option Type Methods
    private void showOption(Bundle data) {
        DialogFragmentOptionSelection.createInstance(data).show(getSupportFragmentManager(), "create dialog");
    }

    private void goToGenerateReportDialog(Bundle data) {
        DialogFragmentExportPDF.createInstance(data).show(getSupportFragmentManager(), "create dialog");
    }
    //endregion
    //region Pagination Methods
    private void initRecyclerViewPaginationListener() {
        rvItems.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            public boolean isLastPage() {
                return false;
            }

            @Override
            public boolean isLoading() {
                return false;
            }

            @Override
            protected void loadMoreItems() {
                // Asks for more only when the list holds exactly actionLogsItemCount findings; the
                // offset then grows by the page length of 100 and becomes the start of the next
                // request.
                if (findingList.size() == actionLogsItemCount) {
                    actionLogsItemCount = actionLogsItemCount + 100;
                    requestGetItems();
                }
            }

            @Override
            public int getTotalPageCount() {
                return 0;
            }
        });
    }
    //endregion
    //region Item Selection Methods
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRecyclerItemClick(int action, Object data) {
        if (data instanceof Finding) {
            // Row clicks that pass -1 as the action are ignored; any other action opens the
            // finding for editing.
            if (action != -1)
                editAction(((Finding) data).getId());
        } else if (data instanceof SpecificArea) {
            handleSelectedSpecificArea((SpecificArea) data);
            // The offset goes back to 0 so the response clears the list and the synced local rows
            // before showing the first filtered page.
            actionLogsItemCount = 0;
            requestGetItems();
        } else if (data instanceof GeneralArea) {
            handleSelectedGeneralArea((GeneralArea) data);
            actionLogsItemCount = 0;
            requestGetItems();
        } else if (data instanceof People) {
            handleSelectedFindingOwner((People) data);
            actionLogsItemCount = 0;
            requestGetItems();
        } else if (data instanceof Condition) {
            handleSelectedCondition((Condition) data);
            actionLogsItemCount = 0;
            requestGetItems();
        } else if (data instanceof Project) {
            handleSelectedProject((Project) data);
            actionLogsItemCount = 0;
            requestGetItems();
        } else {
            // Any other data is taken as a status string; picking the localized "All" entry clears
            // the status filter. The status is written into the last built parameters and the list
            // is reloaded from the local database only, without a server call; later requests take
            // it again from selectedStatus.
            selectedStatus = (String) data;
            tvSelectStatus.setText(selectedStatus);
            if (selectedStatus.equalsIgnoreCase(getString(R.string.filter_all)))
                selectedStatus = "";

            selectedFilterParams.setStatus(selectedStatus);
            loadLocalActionLogList();
        }
    }

    private void handleSelectedSpecificArea(SpecificArea data) {
        // An id of "-1000" clears this filter and the field then shows the "All" text; any other
        // value becomes the selected filter.
        if (data.getSpecificAreaId().equals("-1000"))
            selectedSpecificArea = null;
        else
            selectedSpecificArea = data;

        tvSelectSpecificArea.setText(selectedSpecificArea != null ? selectedSpecificArea.getSpecificArea() : getString(R.string.filter_all));
    }

    private void handleSelectedGeneralArea(GeneralArea data) {
        // Same reset rule as the specific area: an id of "-1000" clears the general area filter.
        if (data.getGeneralAreaId().equals("-1000"))
            selectedGeneralArea = null;
        else
            selectedGeneralArea = data;

        tvSelectGeneralArea.setText(selectedGeneralArea != null ? selectedGeneralArea.getGeneralArea() : getString(R.string.filter_all));
    }

    private void handleSelectedCondition(Condition data) {
        // Same reset rule: an id of "-1000" clears the condition filter.
        if (data.getConditionId().equals("-1000"))
            selectedCondition = null;
        else
            selectedCondition = data;

        tvSelectCondition.setText(selectedCondition != null ? selectedCondition.getCondition() : getString(R.string.filter_all));
    }

    private void handleSelectedFindingOwner(People data) {
        // Same reset rule: an id of "-1000" clears the finding owner filter.
        if (data.getId().equals("-1000"))
            selectedFindingOwner = null;
        else
            selectedFindingOwner = data;

        tvSelectFindingOwner.setText(selectedFindingOwner != null ? selectedFindingOwner.getEmployeeName() : getString(R.string.filter_all));
    }

    private void handleSelectedProject(Project data) {
        selectedProject = data;
        // Saving the ship id and name lets initData restore this ship the next time the screen
        // starts; getRemarkRequestParameters sends this ship id as both ship and project id.
        applicationClass.saveShipId(selectedProject.getShipId(), selectedProject.getShipName());

        tvSelectProject.setText(selectedProject.getShipName());

    }
    //endregion
    //region SwipeRefresh View Methods
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fabUp:
                // When the bar is expanded the button collapses it with animation; otherwise it
                // expands it again.
                if (isUp) {
                    AppBarLayout appBarLayout = findViewById(R.id.app_bar);
                    appBarLayout.setExpanded(false, true);
                } else {
                    AppBarLayout appBarLayout = findViewById(R.id.app_bar);
                    appBarLayout.setExpanded(true, true);
                }
                break;
            case R.id.fabAdd:
                // The floating button and the add button below both open the add screen the same
                // way.
                addAction(null);
                break;
            case R.id.btnAddNewAction:
                addAction(null);
                break;
            case R.id.btnOptions:

                break;
            case R.id.btnGenerateReport:
                // A report is offered only when at least one finding is loaded; otherwise a "No
                // Data Found!" snackbar is shown.
                if (findingList != null) {
                    if (!findingList.isEmpty()){
                        Bundle bundle = new Bundle();
                        // The field holds the ArrayList created by getSelectedFilter, which makes
                        // this cast hold.
                        bundle.putParcelableArrayList("filter-data-list", (ArrayList<? extends Parcelable>) selectedFilterParamList);
                        bundle.putParcelable("key-filter-param",this.selectedFilterParams);
                        bundle.putString("search-text", searchText);

                        goToGenerateReportDialog(bundle);
                    }else
                        handleNotification("No Data Found!");
                } else
                    handleNotification("No Data Found!");

                break;
            case R.id.tvSelectSpecificArea:
                // Area, condition and owner pickers need a ship, because its id is sent as
                // "parent-id"; without one a toast asks for a project.
                if (selectedProject != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("option_type", 1015);
                    bundle.putInt("activity-type", 1007);
                    bundle.putString("parent-id", selectedProject.getShipId());
                    // Specific areas are narrowed by the chosen general area's id, or by an empty
                    // string when none is chosen.
                    bundle.putString("reference-id", selectedGeneralArea != null ? selectedGeneralArea.getGeneralAreaId() : "");
                    showOption(bundle);
                } else
                    Toast.makeText(getApplicationContext(), "Please select Project", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tvSelectStatus:
                // The status and ship pickers need no ship, so they open without a check.
                Bundle bundle = new Bundle();
                bundle.putInt("option_type", 1009);
                bundle.putInt("activity-type", 1007);
                showOption(bundle);
                break;
            case R.id.tvSelectGeneralArea:
                if (selectedProject != null) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("option_type", 1014);
                    bundle1.putInt("activity-type", 1007);
                    bundle1.putString("parent-id", selectedProject.getShipId());
                    showOption(bundle1);
                } else
                    Toast.makeText(getApplicationContext(), "Please select Project", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tvSelectCondition:
                if (selectedProject != null) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("option_type", 1016);
                    bundle1.putInt("activity-type", 1007);
                    bundle1.putString("parent-id", selectedProject.getShipId());
                    showOption(bundle1);
                } else
                    Toast.makeText(getApplicationContext(), "Please select Project", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tvSelectFindingOwner:
                if (selectedProject != null) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("option_type", 1010);
                    bundle1.putInt("activity-type", 1007);
                    bundle1.putString("parent-id", selectedProject.getShipId());
                    showOption(bundle1);
                } else
                    Toast.makeText(getApplicationContext(), "Please select Project", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tvSelectProject:
                Bundle bundleProject = new Bundle();
                bundleProject.putInt("option_type", 1001);
                bundleProject.putInt("activity-type", 1007);
                showOption(bundleProject);
                break;
            case R.id.tvSelectArea:
                if (selectedProject != null) {
                    Bundle bundleArea = new Bundle();
                    bundleArea.putInt("option_type", 1002);
                    bundleArea.putInt("activity-type", 1007);
                    bundleArea.putString("parent-id", selectedProject.getShipId());

                    showOption(bundleArea);
                } else
                    Toast.makeText(getApplicationContext(), "Please select Project", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tvSelectDiscipline:
                Bundle bundleDiscipline = new Bundle();
                bundleDiscipline.putInt("option_type", 1003);
                bundleDiscipline.putInt("activity-type", 1007);
                showOption(bundleDiscipline);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from offset 0, so the next response replaces the list instead
        // of extending it.
        actionLogsItemCount = 0;
        requestGetItems();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    //endregion
    //region Request Methods
    @Override
    protected int getLayoutId() {
        return R.layout.activity_review_list2;
    }

    @Override
    protected void handleRefreshToken() {
        // After a token refresh only a pending finding-list request is retried; other request
        // codes are not repeated.
        if (getCurrentRequest() == APIRequestCode.CODE_GET_FINDING_ITEMS)
            requestGetItems();
    }

    @Override
    protected void handleNotification(String message) {
        // The snackbar is anchored on the loader layout, and the black background and amber text
        // are applied to the library's own text view.
        Snackbar snackbar = Snackbar.make(rlLoader, message, Snackbar.LENGTH_SHORT);
        View viewSnackbar = snackbar.getView();
        viewSnackbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
        TextView tvSnackBar = viewSnackbar.findViewById(R.id.snackbar_text);
        tvSnackBar.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.amber_500));
        snackbar.show();
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        switch (requestCode) {
            case APIRequestCode.CODE_GET_FINDING_ITEMS:
                // Only a first page (offset 0) purges synced local findings and clears the list,
                // and this runs before handleGetItems stores and appends the new page.
                if (actionLogsItemCount == 0)
                    deleteDeletedActionList();

                handleGetItems(result);
                showLoader(false, "");
                break;
        }
    }

    @Override
    public void onFailed(int requestCode, String error) {
        // Only this exact error text, compared ignoring case, takes the offline path; all other
        // errors go to the base handler and hide the loader.
        if (error.equalsIgnoreCase("Problem Connecting to Server")) {
            // Offline: fall back to the locally stored findings
            if (requestCode == APIRequestCode.CODE_GET_FINDING_ITEMS) {
                // With this error text, request codes other than the finding list are neither
                // reported nor hide the loader.
                showErrorMessage(error);
                loadLocalActionLogList();
                showLoader(false, "");
            }
        } else {
            super.onFailed(requestCode, error);
            showLoader(false, "");
        }

    }

    @Override
    public void handleCommonAPI(int requestCode) {
    }


    private void showErrorMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }


    private void requestGetItems() {
        Log.i("REVIEW_LIST_TAG", "get remarks");
        showLoader(true, "Downloading Finding List ...");
        errorResponseHandler.setRequestCode(APIRequestCode.CODE_GET_FINDING_ITEMS);
        Request actionRequest = FindingAPI.getFindingItems(APIRequestCode.CODE_GET_FINDING_ITEMS, getRemarkRequestParameters(), this, errorResponseHandler);
        // The tag matches the one onDestroy cancels by.
        actionRequest.setTag("REQUEST-LIST");
        requestQueue.add(actionRequest);
    }

    private FindingData getRemarkRequestParameters() {
        selectedFilterParams = new FindingData();
        // Example: an offset of 200 gives start "200" with length "100"; every unselected filter
        // is sent as an empty string.
        selectedFilterParams.setLength("100");
        selectedFilterParams.setStart(String.valueOf(actionLogsItemCount));
        selectedFilterParams.setShipId(selectedProject != null ? selectedProject.getShipId() : "");
        selectedFilterParams.setProjectId(selectedProject != null ? selectedProject.getShipId() : "");
        selectedFilterParams.setSpecificAreaId(selectedSpecificArea != null ? selectedSpecificArea.getSpecificAreaId() : "");
        selectedFilterParams.setGeneralAreaId(selectedGeneralArea != null ? selectedGeneralArea.getGeneralAreaId() : "");
        selectedFilterParams.setConditionId(selectedCondition != null ? selectedCondition.getConditionId() : "");
        selectedFilterParams.setFindingsOwner(selectedFindingOwner != null ? selectedFindingOwner.getId() : "");
        selectedFilterParams.setStatus(selectedStatus != null ? selectedStatus : "");
        // getSelectedFilter returns a new empty list on each call, so its size is 0 and the filter
        // is sent as an empty string; each call also replaces selectedFilterParamList.
        selectedFilterParams.setFilter(getSelectedFilter().size() != 0 ? GSONUtility.convertToJSON(getSelectedFilter()) : "");
        selectedFilterParams.setSort("");

        return selectedFilterParams;
    }

    private List<FilterDataList> getSelectedFilter() {
        // Replaces the field on each call, so the adapter, local queries and report dialog all see
        // the list made for the latest request.
        selectedFilterParamList = new ArrayList<>();
        return selectedFilterParamList;
    }
    //endregion
    //region Data manipulation
    //region ----- Code with filter
    private void handleGetItems(Object result) {
        List<Finding> actionLogList = (List<Finding>) result;
        // The page is saved to the local database before it is shown, which makes it available to
        // the offline fallback and to later local reloads.
        dbTransaction.add(actionLogList);


        // The adapter receives the same parameters and filter list that produced this page.
        adapterFindingItem.setActionCopy(selectedFilterParams, selectedFilterParamList);

        if(actionLogList.size() != 0) {
            for (Finding data : actionLogList){
                findingList.add(data);
                // Each appended finding is announced at its own index, the current last position,
                // so existing rows are not rebound.
                adapterFindingItem.notifyItemInserted(findingList.size() - 1);
            }
        }

        // Stops the pull-to-refresh spinner whether or not the page held any findings.
        swipeWalkThruList.setRefreshing(false);
    }

    private void loadLocalActionLogList() {
        findingList.clear();
        // The local reload replaces the whole list, using the parameters and filter list from the
        // last built request.
        findingList.addAll(dbTransaction.getItemsWithFilter(Finding.class, selectedFilterParams, selectedFilterParamList));

        adapterFindingItem.setActionCopy(selectedFilterParams, selectedFilterParamList);
        adapterFindingItem.notifyDataSetChanged();

        swipeWalkThruList.setRefreshing(false);
    }

    // Drops synced local findings so they are replaced by the fresh server list
    private void deleteDeletedActionList() {
        List<Finding> tempActionList = new ArrayList<>();
        // Deletion walks a copy held in a plain ArrayList, so removing rows does not change the
        // collection being iterated; only findings matching the current filter are considered, and
        // unsynced ones stay.
        tempActionList.addAll(dbTransaction.getItemsWithFilter(Finding.class, selectedFilterParams, selectedFilterParamList));

        for (Finding data : tempActionList) {
            if (data.isSync())
                dbTransaction.delete(Finding.class, data);
        }

        findingList.clear();
        // Clearing here means the handleGetItems call that follows appends onto an empty list.
        adapterFindingItem.notifyDataSetChanged();
    }
    //endregion
    //endregion
}
