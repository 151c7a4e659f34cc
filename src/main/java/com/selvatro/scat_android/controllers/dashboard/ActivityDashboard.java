/*
 * Shows a dashboard with a pie chart that counts the findings of the selected project (ship),
 * grouped by status, priority or exposure, plus buttons that open the findings list and the
 * add-finding screens. On every resume the activity reloads projects from the local database. If a
 * ship id is saved and projects exist, it fetches chart data, starts a background service and may
 * open a sync dialog. Otherwise it runs a download chain (projects, specific areas, general areas,
 * conditions, users), where each success stores the list locally and queues the next step. When
 * the server cannot be reached, the chain still moves on and the chart is counted from local
 * findings instead. selectedColumn and noColumnData are shared by the request, offline counting
 * and chart drawing, and every request carries one tag so onDestroy can cancel them all.
 */
package com.selvatro.scat_android.controllers.dashboard;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.selvatro.scat_android.R;
import com.selvatro.scat_android.api.CommonAPI;
import com.selvatro.scat_android.api.UserAPI;
import com.selvatro.scat_android.bases.BaseActivity;
import com.selvatro.scat_android.business.ApplicationClass;
import com.selvatro.scat_android.constants.APIRequestCode;
import com.selvatro.scat_android.controllers.addAction.ActivityFindingItem;
import com.selvatro.scat_android.controllers.reviewList.ActivityFindingList;
import com.selvatro.scat_android.controllers.reviewList.DialogFragmentOptionSelection;
import com.selvatro.scat_android.dao.SyncDBTransaction;
import com.selvatro.scat_android.helpers.PermissionHelper;
import com.selvatro.scat_android.interfaces.RecyclerViewClickListener;
import com.selvatro.scat_android.listeners.ErrorResponseHandler;
import com.selvatro.scat_android.models.Attachment;
import com.selvatro.scat_android.models.ChartData;
import com.selvatro.scat_android.models.Finding;
import com.selvatro.scat_android.models.Project;
import com.selvatro.scat_android.models.User;
import com.selvatro.scat_android.receivers.ConnectivityReceiver;
import com.selvatro.scat_android.services.DashboardAPIRequestService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the click listener for its own views and receives item clicks through
 * onRecyclerItemClick, where only Project items are handled.
 */
public class ActivityDashboard extends BaseActivity implements RecyclerViewClickListener<Object>{
    /**
     * Reset to 0 when the project list download fails for lack of a connection.
     */
    private int projectPosition = 0;
    private RelativeLayout relativeParent, rlLoader;
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 2001;
    private LinearLayout llPieToggle;
    private User user;
    private RequestQueue requestQueue;
    private ErrorResponseHandler errorResponseHandler;
    private ApplicationClass applicationClass;
    private TextView tvUser, tvLoader, btnSelectProject;
    private SyncDBTransaction dbTransaction;
    private List<Project> projectList;
    private Project selectedProject;
    private List<ChartData> dataList;
    private LinearLayout llShipSelection;
    /**
     * selectedColumn is sent to the server and to local queries as the grouping column, and it
     * also appears in the chart's centre text. noColumnData is the slice label for findings with
     * no value in that column. handleGetPieData and handlePieDataOffline keep the two in step, so
     * the "status" default pairs with "No Status".
     */
    private String selectedColumn = "status", noColumnData = "No Status";
    private Button btnExposure, btnStatus, btnPriority, btnReviewList, btnAddAction;
    private PieChart pieChartStatus;
    private PieData pieData;
    private PieDataSet pieDataSet;
    /**
     * Rebuilt from dataList on every generatePieChart call.
     */
    private List<PieEntry> entryList;
    private List<String> pieStatusLabelList;

    /**
     * Id of the last clicked view. After permissions are confirmed, only the review-list and
     * add-action ids lead to a new screen.
     */
    private int selectedButtonId;
    /**
     * Required on API 23 and above before the findings list or add screen is opened.
     */
    String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dashboard_2;
    }

    @Override
    protected void initData(Intent intent) {
        projectList = new ArrayList<>();
        entryList = new ArrayList<>();
        pieStatusLabelList = new ArrayList<>();
        dataList = new ArrayList<>();
        dbTransaction = new SyncDBTransaction<>(getApplicationContext());
        applicationClass = ApplicationClass.getInstance();
        requestQueue = applicationClass.getRequestQueue();
        errorResponseHandler = new ErrorResponseHandler(this);
        user = (User) dbTransaction.getFirstObject(User.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // setViews runs right after super.onCreate and dereferences user and tvUser, so both must
        // already be set by then.
        super.onCreate(savedInstanceState);
        checkNewVersionUpdate();
        setViews();
    }

    @Override
    protected void initViews() {
        rlLoader = findViewById(R.id.rlLoader);
        relativeParent = findViewById(R.id.relativeParent);
        llPieToggle = findViewById(R.id.llPieToggle);
        btnAddAction = findViewById(R.id.btnAddNewAction);
        btnReviewList = findViewById(R.id.btnReviewList);
        btnSelectProject = findViewById(R.id.btnProject);
        btnExposure = findViewById(R.id.btnExposure);
        btnPriority = findViewById(R.id.btnPriority);
        btnStatus = findViewById(R.id.btnStatus);
        llShipSelection = findViewById(R.id.llShipSelection);
        tvUser = findViewById(R.id.tvUser);
        tvLoader = findViewById(R.id.tvLoader);
        pieChartStatus = findViewById(R.id.pieChartStatus);
        // Called after every findViewById because the listeners are attached to those fields.
        initListeners();
    }

    private void initListeners() {
        // Every listener is this activity, and onClick dispatches on the view id.
        btnAddAction.setOnClickListener(this);
        btnReviewList.setOnClickListener(this);
        btnSelectProject.setOnClickListener(this);
        llShipSelection.setOnClickListener(this);
        btnPriority.setOnClickListener(this);
        btnStatus.setOnClickListener(this);
        btnExposure.setOnClickListener(this);
    }

    private void setViews() {
        tvUser.setText(String.format("%s %s", user.getFirstName(), user.getLastName()));
        // Restores the project whose shipId matches the saved ship id. If none matches,
        // selectedProject stays null and the chart toggle keeps its layout visibility.
        Project project = (Project) dbTransaction.getDynamicRealmObject(Project.class, "shipId", applicationClass.getShipId());
        if (project != null){
            selectedProject = project;
            btnSelectProject.setText(project.getShipName());
            // The grouping toggle is shown only once a project is known, because chart requests
            // send selectedProject's ship id.
            llPieToggle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets all three grouping buttons to a transparent background with grey text, then
     * highlights the given one, so only one of them looks selected at a time.
     */
    private void toggleButtons(Button btn){
        btnExposure.setBackgroundResource(android.R.color.transparent);
        btnExposure.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.grey_text));
        btnStatus.setBackgroundResource(android.R.color.transparent);
        btnStatus.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.grey_text));
        btnPriority.setBackgroundResource(android.R.color.transparent);
        btnPriority.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.grey_text));

        btn.setBackgroundResource(R.drawable.bg_gradient);
        btn.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
    }

    private void showSnackbar(){
        // Shown when any permission is denied. RETRY calls checkPermission again, which asks for
        // the missing permissions once more.
        Snackbar snackbar = Snackbar
                .make(relativeParent, "Permission Denied!", Snackbar.LENGTH_LONG)
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        checkPermission();
                    }
                });
        snackbar.setActionTextColor(Color.GREEN);
        View sbView = snackbar.getView();
        TextView tv = sbView.findViewById(R.id.snackbar_text);
        tv.setTextColor(Color.YELLOW);
        snackbar.show();
    }

    private void checkPermission(){
        // Logs whether a permission request is about to be made.
        Log.i("ICHECK_TAG", String.valueOf(!PermissionHelper.hasPermissions(getApplicationContext() , PERMISSIONS)));
        // If any permission is missing, the request is made and the pending action resumes in
        // onRequestPermissionsResult. Otherwise the action chosen by selectedButtonId runs at
        // once.
        if (!PermissionHelper.hasPermissions(getApplicationContext() , PERMISSIONS))
            ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_CODE_PERMISSIONS);
        else {
            switch (selectedButtonId) {
                case R.id.btnAddNewAction:
                    addNewAction(null);
                    break;
                case R.id.btnReviewList:
                    goToListView();
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Starts as true, so a single denied entry is enough to block the action. An empty
        // grantResults array leaves it true and lets the chosen action run.
        boolean permissionsGranted = true;
        Log.i("ICHECK_TAG", String.valueOf(grantResults.length));
        switch (requestCode) {
            case REQUEST_CODE_PERMISSIONS:
                if (grantResults.length > 0)
                    for (int grantResult : grantResults)
                        if (grantResult == PackageManager.PERMISSION_DENIED) permissionsGranted = false;

                if (permissionsGranted){
                    // Repeats the dispatch in checkPermission, so a grant continues the action the
                    // user tapped.
                    switch (selectedButtonId) {
                        case R.id.btnAddNewAction:
                            addNewAction(null);
                            break;
                        case R.id.btnReviewList:
                            goToListView();
                            break;
                    }
                }
                else
                    showSnackbar();

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each resume so projects stored by an earlier download are counted in the
        // size check below.
        loadLocalProjectList();
        // Both a saved ship id and at least one local project are needed to skip the download
        // chain. With either one missing, the chain starts with the project list.
        if (applicationClass.getShipId() != null && projectList.size() != 0) {
            setSelectedProject();
            requestGetChartData();
            requestViaService();
            // The sync dialog opens only when local changes are pending and a connection is
            // reported.
            if (hasToBeSynced() && ConnectivityReceiver.isConnected())
                showSyncDialog(null);
        } else
            requestGetProjects();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every queued request tagged "REQUEST-DASHBOARD", so Volley does not deliver
        // their responses after the activity is gone.
        requestQueue.cancelAll("REQUEST-DASHBOARD");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Stored before the switch so the permission flow can tell which button started it.
        selectedButtonId = view.getId();
        switch (view.getId()) {
            case R.id.btnExposure:
                toggleButtons(btnExposure);
                // Each grouping button changes the column and then refetches. For example, tapping
                // Priority sends "priority", and the response handler then sets noColumnData to
                // "No Priority".
                selectedColumn = "exposure";
                requestGetChartData();
                break;
            case R.id.btnStatus:
                toggleButtons(btnStatus);
                selectedColumn = "status";
                requestGetChartData();
                break;
            case R.id.btnPriority:
                toggleButtons(btnPriority);
                selectedColumn = "priority";
                requestGetChartData();
                break;
            case R.id.btnReviewList:
                // Runtime permissions exist only from API 23, so older devices open the screen
                // directly.
                if (Build.VERSION.SDK_INT >= 23) {
                    checkPermission();
                }
                else
                    goToListView();
                break;
            case R.id.btnAddNewAction:
                if (Build.VERSION.SDK_INT >= 23) {
                    checkPermission();
                }
                else
                    addNewAction(null);
                break;
            case R.id.btnProject:
            case R.id.llShipSelection:
                // Both the project button and the ship row open the same option dialog with these
                // bundle values.
                Bundle bundle = new Bundle();
                bundle.putInt("option_type", 1001);
                bundle.putInt("activity-type", 1008);
                showOption(bundle);
                break;
        }
    }

    @Override
    public void onRecyclerItemClick(int position, Object object) {
        // Picking a project saves its ship id, updates the button text, reveals the toggle and
        // reloads the chart with the current column.
        if (object instanceof Project){
            saveSelectedProject(object);
            btnSelectProject.setText(selectedProject.getShipName());
            llPieToggle.setVisibility(View.VISIBLE);
            requestGetChartData();
        }
    }

    private void showOption(Bundle bundle){
        DialogFragmentOptionSelection dialogFragmentOptionSelection = DialogFragmentOptionSelection.createInstance(bundle);
        dialogFragmentOptionSelection.show(getSupportFragmentManager(), "create dialog");
    }

    private void showSyncDialog(@Nullable Bundle bundle){
        Log.i("SHOW_DialogFragmentSync", "DialogFragmentSync");
        DialogFragmentSync dialogFragmentSync = DialogFragmentSync.createInstance(bundle);
        // Not cancelable, so back or an outside tap cannot dismiss the sync dialog.
        dialogFragmentSync.setCancelable(false);
        dialogFragmentSync.show(getSupportFragmentManager(), "create dialog");
    }

    private boolean hasToBeSynced(){
        // Becomes true if there are any unsynced findings, unsynced attachments or deleted
        // attachments. A null list counts as none.
        boolean hasToBeSynced = false;
        List<Finding> findingList = dbTransaction.getUnsyncObjects(Finding.class);
        if (findingList != null && findingList.size() > 0)
            hasToBeSynced = true;
        List<Attachment> attachmentList = dbTransaction.getUnsyncObjects(Attachment.class);
        if (attachmentList != null && attachmentList.size() > 0)
            hasToBeSynced = true;

        List<Attachment> deletedAttachments = dbTransaction.getDeletedObjects(Attachment.class);
        if (deletedAttachments != null && deletedAttachments.size() > 0)
            hasToBeSynced = true;


        return hasToBeSynced;
    }

    private void requestViaService() {
        // Started on each resume that has a saved project, alongside the chart request.
        Intent intent = new Intent(this, DashboardAPIRequestService.class);
        startService(intent);
    }

    private void saveSelectedProject(Object item) {
        // The item is cast to Project. Saving its id and name lets the next onResume and setViews
        // restore this selection.
        selectedProject = (Project) item;
        applicationClass.saveShipId(selectedProject.getShipId(), selectedProject.getShipName());
    }

    private void addNewAction(@Nullable String remark){
        Intent intent = new Intent(getApplicationContext(), ActivityFindingItem.class);
        // Opens the add screen with "is-add-remark" set to true.
        intent.putExtra("is-add-remark", true);
        startActivity(intent);
    }

    private void goToListView(){
        Intent intent = new Intent(getApplicationContext(), ActivityFindingList.class);
        startActivity(intent);
    }

    @Override
    protected void handleRefreshToken() {
        // Repeats whichever request getCurrentRequest reports, so the download chain resumes from
        // that same step.
        switch (getCurrentRequest()){
            case APIRequestCode.CODE_GET_PROJECT_LIST:
                requestGetProjects();
                break;
            case APIRequestCode.CODE_GET_USERS:
                requestGetUsers();
                break;
            case APIRequestCode.CODE_GET_SPECIFIC_AREAS:
                requestSpecificAreas();
                break;
            case APIRequestCode.CODE_GET_CHART_DATA:
                requestGetChartData();
                break;
            case APIRequestCode.CODE_GET_GENERAL_AREAS:
                requestGeneralAreas();
                break;
            case APIRequestCode.CODE_GET_CONDITIONS:
                requestConditions();
                break;
        }
    }

    @Override
    protected void handleCommonAPI(int requestCode) {

    }

    @Override
    protected void handleNotification(String message) {
        // Shows the message in a snackbar anchored to the loader layout, with custom background
        // and text colours.
        Snackbar snackbar = Snackbar.make(rlLoader, message, Snackbar.LENGTH_LONG);
        View snackBarView = snackbar.getView();
        snackBarView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.grey_300));
        TextView textView = snackBarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.amber_500));
        snackbar.show();
    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        super.onSuccess(requestCode, object);
        switch (requestCode){
            case APIRequestCode.CODE_GET_PROJECT_LIST:
                // Each list step stores the response, hides the loader and queues the next step.
                // The order is projects, specific areas, general areas, conditions, users, and the
                // users step ends the chain.
                handleListResponse(object);
                // Reloads projectList after storing so it contains the downloaded projects.
                loadLocalProjectList();
                showLoader(false, "");
                requestSpecificAreas();
                break;
            case APIRequestCode.CODE_GET_USERS:
                handleListResponse(object);
                showLoader(false, "");
                break;
            case APIRequestCode.CODE_GET_SPECIFIC_AREAS:
                handleListResponse(object);
                showLoader(false, "");
                requestGeneralAreas();
                break;
            case APIRequestCode.CODE_GET_CHART_DATA:
                // Chart data is separate from the chain: it replaces dataList and redraws the
                // chart.
                handleGetPieData(object);
                generatePieChart();
                showLoader(false, "");
                break;
            case APIRequestCode.CODE_GET_GENERAL_AREAS:
                handleListResponse(object);
                showLoader(false, "");
                requestConditions();
                break;
            case APIRequestCode.CODE_GET_CONDITIONS:
                handleListResponse(object);
                showLoader(false, "");
                requestGetUsers();
                break;
        }
    }

    @Override
    public void onFailed(int requestCode, String message) {
        // Offline: fall back to local data and continue the download chain
        if (message.equalsIgnoreCase("Problem Connecting to Server")){
            // Offline is detected only by this exact message text, ignoring case. Each case then
            // skips storing but still queues the next step, so later steps are still attempted.
            switch (requestCode){
                case APIRequestCode.CODE_GET_PROJECT_LIST:
                    showLoader(false, "");
                    loadLocalProjectList();
                    projectPosition = 0;
                    requestSpecificAreas();
                    break;
                case APIRequestCode.CODE_GET_USERS:
                    showLoader(false, "");
                    break;
                case APIRequestCode.CODE_GET_SPECIFIC_AREAS:
                    showLoader(false, "");
                    requestGeneralAreas();
                    break;
                case APIRequestCode.CODE_GET_CHART_DATA:
                    // With no server response, the slices are counted from findings stored
                    // locally.
                    handlePieDataOffline();
                    generatePieChart();
                    showLoader(false, "");
                    break;
                case APIRequestCode.CODE_GET_GENERAL_AREAS:
                    showLoader(false, "");
                    requestConditions();
                    break;
                case APIRequestCode.CODE_GET_CONDITIONS:
                    showLoader(false, "");
                    requestGetUsers();
                    break;
            }
        }
        else {
            // Any other error goes to the base handler and stops the chain at this step, with the
            // loader hidden.
            super.onFailed(requestCode, message);
            showLoader(false, "");
        }
    }

    private void showLoader(boolean show, String message){
        // Hiding always passes an empty message, which also clears the loader text.
        rlLoader.setVisibility(show ? View.VISIBLE : View.GONE);
        tvLoader.setText(message);
    }

    private void requestGetProjects() {
        showLoader(true, "Downloading Projects ...");
        // The single shared error handler gets this step's code before the request is queued.
        // Every request method follows the same order: loader, code, build, tag, enqueue.
        errorResponseHandler.setRequestCode(APIRequestCode.CODE_GET_PROJECT_LIST);
        Request request = CommonAPI.getProjectList(APIRequestCode.CODE_GET_PROJECT_LIST, this, errorResponseHandler);
        // The shared tag lets onDestroy cancel this request.
        request.setTag("REQUEST-DASHBOARD");
        requestQueue.add(request);
    }

    private void loadLocalProjectList(){
        // Clears first so repeated calls do not duplicate projects.
        projectList.clear();
        projectList.addAll(dbTransaction.getAll(Project.class));
    }

    private void setSelectedProject() {
        if (applicationClass.getShipId() != null) {
            // Looks the project up again from the saved ship id on each resume.
            selectedProject = (Project) dbTransaction.getDynamicRealmObject(Project.class, "shipId", applicationClass.getShipId());
            btnSelectProject.setText(selectedProject.getShipName());
        }
    }

    private void requestSpecificAreas(){
        showLoader(true, "Downloading Specific Areas ...");
        errorResponseHandler.setRequestCode(APIRequestCode.CODE_GET_SPECIFIC_AREAS);
        Request request = CommonAPI.getSpecificAreas(APIRequestCode.CODE_GET_SPECIFIC_AREAS, this, errorResponseHandler);
        request.setTag("REQUEST-DASHBOARD");
        requestQueue.add(request);
    }

    private void requestGeneralAreas(){
        showLoader(true, "Downloading General Areas ...");
        errorResponseHandler.setRequestCode(APIRequestCode.CODE_GET_GENERAL_AREAS);
        Request request = CommonAPI.getGeneralAreas(APIRequestCode.CODE_GET_GENERAL_AREAS, this, errorResponseHandler);
        request.setTag("REQUEST-DASHBOARD");
        requestQueue.add(request);
    }

    private void requestConditions(){
        showLoader(true, "Downloading Conditions ...");
        errorResponseHandler.setRequestCode(APIRequestCode.CODE_GET_CONDITIONS);
        Request request = CommonAPI.getConditions(APIRequestCode.CODE_GET_CONDITIONS, this, errorResponseHandler);
        request.setTag("REQUEST-DASHBOARD");
        requestQueue.add(request);
    }

    private void requestGetUsers(){
        showLoader(true, "Downloading People List ...");
        errorResponseHandler.setRequestCode(APIRequestCode.CODE_GET_USERS);
        Request request = UserAPI.getUsers(APIRequestCode.CODE_GET_USERS, this, errorResponseHandler);
        request.setTag("REQUEST-DASHBOARD");
        requestQueue.add(request);
    }

    private void handleListResponse(Object object){
        // Treats the response as a List and stores it in one batch.
        dbTransaction.add((List) object);
    }

    private void requestGetChartData(){
        showLoader(true, "Downloading Pie Data ...");
        errorResponseHandler.setRequestCode(APIRequestCode.CODE_GET_CHART_DATA);
        // Needs a non-null selectedProject, because its ship id and the current selectedColumn are
        // both sent with the request.
        Request request = CommonAPI.getChartData(APIRequestCode.CODE_GET_CHART_DATA, selectedProject.getShipId(), selectedColumn, this, errorResponseHandler);
        request.setTag("REQUEST-DASHBOARD");
        requestQueue.add(request);
        Log.i("TEST_TAG", request.isCanceled() + "");
    }

    private void handleGetPieData(Object object) {
        // The response replaces dataList. Any column other than status or priority is labelled "No
        // Exposure".
        dataList = (List<ChartData>) object;
        if (selectedColumn.equals("status"))
            noColumnData = "No Status";
        else if (selectedColumn.equals("priority"))
            noColumnData = "No Priority";
        else
            noColumnData = "No Exposure";
    }

    private void handlePieDataOffline(){
        // Builds dataList from local findings of the selected ship. It counts each label in the
        // column's string array and folds the no-value counts into a single slice.
        dataList.clear();
        List<String> labelList = new ArrayList<>();
        if (selectedColumn.equals("status")) {
            labelList = Arrays.asList(getResources().getStringArray(R.array.status));
            noColumnData = "No Status";
        }
        else if (selectedColumn.equals("priority")) {
            labelList = Arrays.asList(getResources().getStringArray(R.array.priority));
            noColumnData = "No Priority";
        }
        else {
            labelList = Arrays.asList(getResources().getStringArray(R.array.exposure));
            noColumnData = "No Exposure";
        }
        int noColumnDataCtr = 0;
        for (String label : labelList) {
            // Counts the findings whose column equals this label. Labels with zero findings get no
            // slice.
            List<Finding> findings = dbTransaction.getItemsByColumnAndShipId(Finding.class, selectedProject.getShipId(), selectedColumn, label);
            if (findings.size() > 0) {
                // If the array contains the no-value label itself, those findings are added to the
                // shared counter instead of getting their own slice.
                if (label.equals(noColumnData))
                    noColumnDataCtr += findings.size();
                else {
                    ChartData chartData = new ChartData();
                    chartData.setCount(findings.size());
                    chartData.setItem(label);
                    dataList.add(chartData);
                }
            }
        }

        // Findings whose column is null or empty are added to the same counter.
        List<Finding> noCol = dbTransaction.getItemsByColumnAndShipId(Finding.class, selectedProject.getShipId(), selectedColumn, null);
        List<Finding> nullCol = dbTransaction.getItemsByColumnAndShipId(Finding.class, selectedProject.getShipId(), selectedColumn, "");
        if (noCol.size() > 0 || nullCol.size() > 0)
            noColumnDataCtr += noCol.size() + nullCol.size();

        // Example: status with 3 "Completed", 2 "No Status", 1 null and 1 empty gives Completed 3
        // plus a last "No Status" slice of 4.
        if (noColumnDataCtr > 0){
            ChartData chartData = new ChartData();
            chartData.setCount(noColumnDataCtr);
            chartData.setItem(noColumnData);
            dataList.add(chartData);
        }
    }

    private void generatePieChart() {
        // Turns dataList into chart entries. Items with a null or empty label are summed into one
        // slice named noColumnData and given the data value 20. Every other item keeps its
        // position index as its data value.
        entryList.clear();
        int index = 0;
        int noStatusData = 0;
        for (ChartData chartData : dataList){
            if (chartData.getItem() == null){
                noStatusData += chartData.getCount();
            }
            else if (chartData.getItem().equals("")) {
                noStatusData += chartData.getCount();
            }
            else
                entryList.add(new PieEntry(chartData.getCount(), chartData.getItem(), index));
            // The index increases for skipped items too. So [A 5, null 2, "" 1] gives A 5 with
            // index 0 and one noColumnData slice of 3.
            index++;
        }
        if (noStatusData != 0)
            entryList.add(new PieEntry(noStatusData,noColumnData,20));

        // An empty entry list still sets an empty data set, so the chart drops the slices it drew
        // before.
        if (entryList.isEmpty()){
            pieDataSet = new PieDataSet(entryList,"");
            pieData = new PieData(pieDataSet);
            pieChartStatus.setData(pieData);
            pieChartStatus.animateY(1000);
        }
        else {
            pieDataSet = new PieDataSet(entryList,"");
            // Colours are added in the same order as entryList, so each slice gets the colour
            // chosen for its label. Labels are compared ignoring case.
            ArrayList<Integer> colors = new ArrayList<Integer>();

            for (PieEntry entry : entryList) {
                if(entry.getLabel().equalsIgnoreCase("Cancelled")) {
                    colors.add(Color.parseColor("#9E9E9E"));
                }
                else if(entry.getLabel().equalsIgnoreCase("Completed")) {
                    colors.add(Color.parseColor("#4CAF50"));
                }
                else if(entry.getLabel().equalsIgnoreCase("In Progress")) {
                    colors.add(Color.parseColor("#FFEB3B"));
                }
                else if(entry.getLabel().equalsIgnoreCase("Info Only")) {
                    colors.add(Color.parseColor("#BDBDBD"));
                }
                else if(entry.getLabel().equalsIgnoreCase("Not Started")) {
                    colors.add(Color.parseColor("#2196F3"));
                }
                else if(entry.getLabel().equalsIgnoreCase("Overdue")) {
                    colors.add(Color.parseColor("#F44336"));
                }
                else if(entry.getLabel().equalsIgnoreCase("Done")) {
                    colors.add(Color.parseColor("#CDDC39"));
                }
                else if(entry.getLabel().equalsIgnoreCase("Not Reported")) {
                    colors.add(Color.parseColor("#3F51B5"));
                }
                else if(entry.getLabel().equalsIgnoreCase("WIP")) {
                    colors.add(Color.parseColor("#FFC107"));
                }
                else if(entry.getLabel().equalsIgnoreCase("low")) {
                    colors.add(Color.parseColor("#FFEB3B"));
                }
                else if(entry.getLabel().equalsIgnoreCase("Medium")) {
                    colors.add(Color.parseColor("#FF9800"));
                }
                else if(entry.getLabel().equalsIgnoreCase("High")) {
                    colors.add(Color.parseColor("#F44336"));
                }
                else if(entry.getLabel().equalsIgnoreCase("N/A")) {
                    colors.add(Color.parseColor("#607D8B"));
                }
                else if(entry.getLabel().equalsIgnoreCase("Guest Impact")) {
                    colors.add(Color.parseColor("#30479A"));
                }
                else if(entry.getLabel().equalsIgnoreCase("Operations")) {
                    colors.add(Color.parseColor("#F44336"));
                }
                else if(entry.getLabel().equalsIgnoreCase("Fleet")) {
                    colors.add(Color.parseColor("#F44336"));
                }
                else if(entry.getLabel().equalsIgnoreCase("CLass")) {
                    colors.add(Color.parseColor("#FFEB3B"));
                }
                else if(entry.getLabel().equalsIgnoreCase("Ship")) {
                    colors.add(Color.parseColor("#CDDC39"));
                }
                else {
                    // Labels that match none of the cases above, including the no-value labels,
                    // get this fallback colour.
                    colors.add(Color.parseColor("#607D8B"));
                }
            }
            pieDataSet.setColors(colors);

            pieData = new PieData(pieDataSet);
            // Styles the value text drawn for each slice.
            pieData.setValueTextColor(Color.parseColor("#000000"));
            pieData.setValueTextSize(11f);
            // Draws the slice labels outside the slices instead of inside them.
            pieDataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);


            Legend legend = pieChartStatus.getLegend();
            legend.setEnabled(true);
            legend.setTextColor(Color.parseColor("#000000"));
            legend.setWordWrapEnabled(true);

            pieChartStatus.getDescription().setEnabled(false);
            pieChartStatus.setData(pieData);
            pieChartStatus.setDrawHoleEnabled(false);
            pieChartStatus.setDrawCenterText(true);
            pieChartStatus.setCenterTextColor(Color.WHITE);
            // Centre text reads, for example, "Total per STATUS" for the status column.
            pieChartStatus.setCenterText("Total per " + selectedColumn.toUpperCase());
            pieChartStatus.setCenterTextSize(15);
            pieChartStatus.setEntryLabelColor(Color.parseColor("#000000"));
            // Animates the slices in along the Y axis over 1000 ms.
            pieChartStatus.animateY(1000);
        }
    }
}
