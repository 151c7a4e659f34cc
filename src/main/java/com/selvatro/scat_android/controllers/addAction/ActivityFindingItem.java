package com.selvatro.scat_android.controllers.addAction;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.selvatro.scat_android.R;
import com.selvatro.scat_android.api.CommonAPI;
import com.selvatro.scat_android.api.FindingAPI;
import com.selvatro.scat_android.bases.BaseActivity;
import com.selvatro.scat_android.business.ApplicationClass;
import com.selvatro.scat_android.constants.APIRequestCode;
import com.selvatro.scat_android.controllers.reviewList.ActivityFindingList;
import com.selvatro.scat_android.controllers.reviewList.DialogFragmentOptionSelection;
import com.selvatro.scat_android.customviews.CustomPhotoGallery;
import com.selvatro.scat_android.dao.SyncDBTransaction;
import com.selvatro.scat_android.helpers.DateHelper;
import com.selvatro.scat_android.helpers.FileHelper;
import com.selvatro.scat_android.helpers.ImageHelper;
import com.selvatro.scat_android.interfaces.RecyclerViewClickListener;
import com.selvatro.scat_android.listeners.ErrorResponseHandler;
import com.selvatro.scat_android.models.Area;
import com.selvatro.scat_android.models.Attachment;
import com.selvatro.scat_android.models.Condition;
import com.selvatro.scat_android.models.Deck;
import com.selvatro.scat_android.models.Discipline;
import com.selvatro.scat_android.models.Finding;
import com.selvatro.scat_android.models.FindingData;
import com.selvatro.scat_android.models.GeneralArea;
import com.selvatro.scat_android.models.People;
import com.selvatro.scat_android.models.Project;
import com.selvatro.scat_android.models.SpecificArea;
import com.selvatro.scat_android.models.UploadedAttachment;
import com.selvatro.scat_android.models.User;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Handles clicks for its own views, and receives picked items through onRecyclerItemClick, which
 * the attachment adapter is given in initRecyclerView.
 */
public class ActivityFindingItem extends BaseActivity implements RecyclerViewClickListener<Object> {
    private RelativeLayout rlLoader;
    private RequestQueue requestQueue;

    private TextView tvLoader;
    private TextView tvDateCompleted;
    private TextView tvFunded,  tvActionOwner, tvResponsibleTeam;
    private TextView tvPriority;
    private TextView tvExposure;
    private TextView btnSelectShip;
    private TextView tvStatus;
    private TextView tvFindingOwner;
    private TextView tvCondition;
    private TextView tvSpecificArea;
    private TextView tvOnHighSettlement;
    private TextView tvGeneralArea;
    private EditText etObservations;
    private EditText et2ndCondition;
    private EditText etCorrectiveActions;
    private EditText etCost;
    private EditText etProgressComments;
    private Button btnAddNew;
    private LinearLayout btnAddPhoto;
    private LinearLayout btnTakePhoto;
    private Button btnReviewList;
    private Button btnSaveAction;
    private LinearLayout btnAddFile;
    private ScrollView svForms;

    /**
     * Current choices from the string option lists and the date picker. setViews seeds them from
     * the stored finding or from defaults, and getActionData copies them into the saved payload.
     */
    private String selectedPriority = "";
    private String selectedExposure = "";
    private String selectedStatus = "";
    private String selectedFunded = "";
    private String selectedDateCompleted = "";
    private String selectedCost = "";
    private String selectedResponsibleTeam = "";
    private String selectedHighSettlement = "";
    /**
     * Id of the finding that attachments belong to. It comes from the intent, is regenerated by
     * getActionData, is replaced by the server id after a successful save, and is stamped as rowId
     * on each attachment.
     */
    private String newRemarkId;

    private List<Project> projectList;
    private List<Area> areaList;
    private List<Deck> deckList;
    /**
     * Last payload built by getActionData. handleRemarkOffline reads and rewrites its id and sync
     * flag, so it must be built before any save or update request is sent.
     */
    private FindingData actionData;
    private List<People> peopleList;
    /**
     * Chosen project. Its ship id filters the condition and area pickers and becomes both
     * projectId and shipId in the payload.
     */
    private Project selectedProject;
    /**
     * Attachment waiting for server deletion. It is kept in a field so a token refresh can resend
     * the delete, and so the success and offline handlers know which entry to remove.
     */
    private Attachment toBeDeletedFile;
    private SpecificArea selectedSpecificArea;
    private GeneralArea selectedGeneralArea;
    private List<Discipline> disciplineList;

    /**
     * Finding owner is required by isFieldsValid, while the action owner may stay null and is then
     * sent as empty text.
     */
    private People selectedFindingOwner, selectedActionOwner;
    private Condition selectedCondition;
    /**
     * True while the screen creates a new finding. It picks the save request in onClick and the
     * action bar title, and handleRemarkOffline recomputes it from the id after each save.
     */
    private boolean isAddRemark;
    private PopupWindow popupWindow;


    private ApplicationClass applicationClass;
    private SyncDBTransaction dbTransaction;
    private LinearLayout llOptionContainer;
    /**
     * Every attachment shown in the list, newest first. The adapter holds this same list, so each
     * change to it must be followed by notifyDataSetChanged.
     */
    private List<Attachment> uploadFileList;
    private AdapterAttachment adapterAttachment;
    private RecyclerView rvAttachment;
    /**
     * Attachments not yet on the server, in upload order; newAttachmentPosition indexes into this
     * list.
     */
    private List<Attachment> addedAttachments;
    private User user;
    /**
     * Index of the next uploadFileList entry to check or download. It advances after each
     * finished, skipped or failed download.
     */
    private int attachmentPosition = 0;
    /**
     * Index of the next addedAttachments entry to upload. Only btnAddNew resets it to zero.
     */
    private int newAttachmentPosition = 0;

    /**
     * One handler reused by every request. Each request sets its code on the handler first, so a
     * failure is reported under the right code.
     */
    private ErrorResponseHandler errorResponseHandler;
    private Finding selectedFinding;
    /**
     * Counter added to the clock when local attachment ids are built, so attachments created
     * within the same millisecond get different ids.
     */
    private int currentAttachment = 0;
    /**
     * Target file for the camera capture. It is saved across recreation because the camera result
     * can arrive after the activity has been rebuilt.
     */
    private Uri outputFileUri;
    private ArrayList<String> imagesPathList;

    private boolean isFirstLoad = true;

    @Override
    protected void initData(Intent setIntent) {
        uploadFileList = new ArrayList<>();
        addedAttachments = new ArrayList<>();
        imagesPathList = new ArrayList<>();
        projectList = new ArrayList<>();
        areaList = new ArrayList<>();
        deckList = new ArrayList<>();
        peopleList = new ArrayList<>();
        disciplineList = new ArrayList<>();

        applicationClass = ApplicationClass.getInstance();
        dbTransaction = new SyncDBTransaction<>(getApplicationContext());
        requestQueue = applicationClass.getRequestQueue();
        errorResponseHandler = new ErrorResponseHandler(this);

        getBundleData(setIntent);
        loadLocalPeopleList();
        loadLocalDeckList();
        loadLocalAreaList();
        loadLocalProviderList();
    }

    /**
     * Without an intent, only the user is looked up. With an intent, the project comes from the
     * application's current ship id and, in edit mode, the finding comes from the remark-id extra.
     */
    private void getBundleData(Intent setIntent) {
        if (setIntent != null) {
            // A missing flag defaults to false, so the screen opens in edit mode unless the caller
            // asks to add a finding.
            isAddRemark = setIntent.getBooleanExtra("is-add-remark", false);
            selectedProject = (Project) dbTransaction.getDynamicRealmObject(Project.class, "shipId", applicationClass.getShipId());
            if (!isAddRemark) {
                newRemarkId = setIntent.getStringExtra("remark-id");
                // The lookup can return null for an unknown id; setViews then leaves the form
                // unfilled.
                selectedFinding = (Finding) dbTransaction.getDynamicRealmObject(Finding.class, "id", newRemarkId);

            }
        }
        // The first stored user, looked up whether or not an intent was given.
        user = (User) dbTransaction.getFirstObject(User.class);
    }


    @Override
    protected void initViews() {
        rlLoader = findViewById(R.id.rlLoader);
        llOptionContainer = findViewById(R.id.llOptionsContainer);
        rvAttachment = findViewById(R.id.rvAttachments);
        tvLoader = findViewById(R.id.tvLoader);
        etObservations = findViewById(R.id.etFindings);
        etCorrectiveActions = findViewById(R.id.etCorrectiveActions);
        et2ndCondition = findViewById(R.id.et2ndCondition);
        etProgressComments = findViewById(R.id.etProgressComments);
        tvGeneralArea = findViewById(R.id.tvGeneralArea);
        tvPriority = findViewById(R.id.tvPriority);
        tvFindingOwner = findViewById(R.id.tvFindingOwner);
        tvSpecificArea = findViewById(R.id.tvSpecificArea);
        tvExposure = findViewById(R.id.tvExposure);
        tvStatus = findViewById(R.id.tvStatus);
        tvCondition = findViewById(R.id.tvCondition);
        tvDateCompleted = findViewById(R.id.tvDateCompleted);
        tvFunded = findViewById(R.id.tvFunded);
        etCost = findViewById(R.id.etCost);
        tvActionOwner = findViewById(R.id.tvActionOwner);
        tvResponsibleTeam = findViewById(R.id.tvResponsibleTeam);
        tvOnHighSettlement = findViewById(R.id.tvHighSettlement);
        btnSelectShip = findViewById(R.id.btnProject);
        btnSaveAction = findViewById(R.id.btnSaveAction);
        btnReviewList = findViewById(R.id.btnReviewList);
        btnAddNew = findViewById(R.id.btnAddNew);
        btnAddPhoto = findViewById(R.id.btnAddPhoto);
        btnTakePhoto = findViewById(R.id.btnTakePhoto);
        btnAddFile = findViewById(R.id.btnAddFile);
        svForms = findViewById(R.id.svForms);

        // Listeners, action bar and list setup all need the views found above, so they run last.
        initListeners();
        setActionBar();
        initRecyclerView();
    }



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved camera Uri is restored first so a pending capture result can still be
        // resolved.
        if (savedInstanceState != null) {
            outputFileUri = savedInstanceState.getParcelable("outputFileUri");
            if (outputFileUri != null) {
                Log.i("outputFileUri", outputFileUri.getPath() + "test instance");
            }
        }
        // setViews needs the views and intent data already prepared. Attachments are fetched only
        // for an existing finding, because getRemarkIds reads selectedFinding.
        setViews();
        if (!isAddRemark) {
            requestGetAttachments();
        }
    }

    /**
     * Util Method: onSaveInstanceState
     * Save retrieved data on rotate of screen
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera output Uri so that result code 333 can still read the photo path after
        // a rotation.
        outState.putParcelable("outputFileUri", outputFileUri);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the loader and cancels pending requests under these tags, so Volley delivers none
        // of their responses to this destroyed screen.
        showLoader(false, "");
        requestQueue.cancelAll("REQUEST-DETAILS");
        requestQueue.cancelAll("download-image");
        requestQueue.cancelAll("download-doc-file");
        Log.i("TEST_TAG", "cancelled universal tag");
    }

    /**
     * Fill the form with the selected finding, or with defaults for a new one
     */
    private void setViews() {
        // Marks the labels of the six fields that isFieldsValid requires with a red asterisk.
        initRequired(R.id.tvProjectLabel);
        initRequired(R.id.tvConditionLabel);
        initRequired(R.id.tvGeneralAreaLabel);
        initRequired(R.id.tvSpecificAreaLabel);
        initRequired(R.id.tvFindingOwnerLabel);
        initRequired(R.id.tvFindingsLabel);

        if (!isAddRemark) {
            // In edit mode each stored value is copied into both its selection field and its view,
            // so a field the user leaves untouched is saved back unchanged.
            if (selectedFinding != null) {
                if (!isMyAction()) {
                    setViewEnable(false);
                }


                // The project follows the finding's own ship id, not the one looked up in
                // getBundleData.
                selectedProject = (Project) dbTransaction.getDynamicRealmObject(Project.class, "shipId", selectedFinding.getShipId());
                if (selectedProject != null) {
                    btnSelectShip.setText(selectedProject.getShipName());
                }

                selectedStatus = selectedFinding.getStatus();
                tvStatus.setText(selectedStatus);

                selectedDateCompleted = selectedFinding.getDateCompleted();
                tvDateCompleted.setText(selectedDateCompleted);

                selectedExposure = selectedFinding.getExposure();
                tvExposure.setText(selectedExposure);

                selectedPriority = selectedFinding.getPriority();
                tvPriority.setText(selectedPriority);

                selectedFunded = selectedFinding.getFunded();
                tvFunded.setText(selectedFunded != null ? selectedFunded : "");

                selectedCost = selectedFinding.getCost();
                etCost.setText(selectedCost != null ? selectedCost : "");

                selectedResponsibleTeam = selectedFinding.getResponsibleTeam();
                tvResponsibleTeam.setText(selectedResponsibleTeam != null ? selectedResponsibleTeam : "");

                selectedHighSettlement = selectedFinding.getOnhighSettlementClaimList();
                tvOnHighSettlement.setText(selectedHighSettlement != null ? selectedHighSettlement : "");

                etProgressComments.setText(selectedFinding.getProgressComments() != null ? selectedFinding.getProgressComments() : "");
                etObservations.setText(selectedFinding.getObservations() != null ? selectedFinding.getObservations() : "");
                et2ndCondition.setText(selectedFinding.getCondition2() != null ? selectedFinding.getCondition2() : "");
                etCorrectiveActions.setText(selectedFinding.getCorrectiveActions() != null ? selectedFinding.getCorrectiveActions() : "");

                // For each id, an empty value leaves the field unselected, "-99" rebuilds the
                // in-memory General placeholder instead of doing a lookup, and any other id is
                // looked up and shown only if found. These checks call equals on the stored ids,
                // so the finding must carry non-null area, condition and owner ids.
                if (!selectedFinding.getSpecificAreaId().equals("")) {
                    if (selectedFinding.getSpecificAreaId().equals("-99")) {
                        setGeneralSpecificArea();
                    } else {
                        selectedSpecificArea = (SpecificArea) dbTransaction.getDynamicRealmObject(SpecificArea.class, "specificAreaId", selectedFinding.getSpecificAreaId());
                    }

                    if (selectedSpecificArea != null) {
                        tvSpecificArea.setText(selectedSpecificArea.getSpecificArea());
                    }
                }

                if (!selectedFinding.getGeneralAreaId().equals("")) {
                    if (selectedFinding.getGeneralAreaId().equals("-99")) {
                        setGeneralGeneralArea();
                    } else {
                        selectedGeneralArea = (GeneralArea) dbTransaction.getDynamicRealmObject(GeneralArea.class, "generalAreaId", selectedFinding.getGeneralAreaId());
                    }

                    if (selectedGeneralArea != null) {
                        tvGeneralArea.setText(selectedGeneralArea.getGeneralArea());
                    }
                }

                if (!selectedFinding.getConditionId().equals("")) {
                    if (selectedFinding.getConditionId().equals("-99")) {
                        setGeneralCondition();
                    } else {
                        selectedCondition = (Condition) dbTransaction.getDynamicRealmObject(Condition.class, "conditionId", selectedFinding.getConditionId());
                    }

                    if (selectedCondition != null) {
                        tvCondition.setText(selectedCondition.getCondition());
                    }
                }

                if (!selectedFinding.getFindingsOwner().equals("")) {
                    selectedFindingOwner = (People) dbTransaction.getDynamicRealmObject(People.class, "id", selectedFinding.getFindingsOwner());

                    if (selectedFindingOwner != null) {
                        tvFindingOwner.setText(selectedFindingOwner.getEmployeeName());
                    }
                }

                // The action owner is optional, so unlike the ids above it is checked for null
                // first.
                if (selectedFinding.getActionOwner() != null && !selectedFinding.getActionOwner().equals("")) {
                    selectedActionOwner = (People) dbTransaction.getDynamicRealmObject(People.class, "id", selectedFinding.getActionOwner());

                    if (selectedActionOwner != null) {
                        tvActionOwner.setText(selectedActionOwner.getEmployeeName());
                    }
                }
            }
        } else {
            // New finding defaults: the application's project, the saved user as finding owner,
            // today's date, General for the condition and both areas, and low priority, fleet
            // exposure and not-started status from string resources.
            if (selectedProject != null) {
                btnSelectShip.setText(selectedProject.getShipName());
            }

            selectedFindingOwner = (People) dbTransaction.getDynamicRealmObject(People.class, "id", applicationClass.getSavedUserId());
            if (selectedFindingOwner != null) {
                tvFindingOwner.setText(selectedFindingOwner.getEmployeeName());
            }

            selectedDateCompleted = DateHelper.getCurrentFormattedDate();
            tvDateCompleted.setText(selectedDateCompleted);

            // setGeneralCondition runs first so that selectedCondition is non-null when the next
            // line reads it; the same order holds for the two areas below.
            setGeneralCondition();
            tvCondition.setText(selectedCondition.getCondition());

            setGeneralSpecificArea();
            tvSpecificArea.setText(selectedSpecificArea.getSpecificArea());

            setGeneralGeneralArea();
            tvGeneralArea.setText(selectedGeneralArea.getGeneralArea());

            // The assignment inside setText stores the default and shows it in one step.
            tvPriority.setText(selectedPriority = getString(R.string.priority_low));

            tvExposure.setText(selectedExposure = getString(R.string.exposure_fleet));
            tvStatus.setText(selectedStatus = getString(R.string.status_not_started));
        }
    }


    /**
     * Register click listeners on the form fields and buttons
     */
    private void initListeners() {
        tvCondition.setOnClickListener(this);
        tvSpecificArea.setOnClickListener(this);
        tvGeneralArea.setOnClickListener(this);
        tvPriority.setOnClickListener(this);
        tvExposure.setOnClickListener(this);
        tvDateCompleted.setOnClickListener(this);
        tvStatus.setOnClickListener(this);
        tvFindingOwner.setOnClickListener(this);
        tvResponsibleTeam.setOnClickListener(this);
        tvOnHighSettlement.setOnClickListener(this);
        tvFunded.setOnClickListener(this);
        tvActionOwner.setOnClickListener(this);
        btnAddNew.setOnClickListener(this);
        btnAddPhoto.setOnClickListener(this);
        btnTakePhoto.setOnClickListener(this);
        btnReviewList.setOnClickListener(this);
        btnSaveAction.setOnClickListener(this);
        btnSelectShip.setOnClickListener(this);
        btnAddFile.setOnClickListener(this);
    }

    /**
     * Toggles only the controls listed here; the other pickers and text fields keep their state.
     * btnAddNew calls it with true to reopen the form.
     */
    private void setViewEnable(boolean enable) {
        btnSelectShip.setEnabled(enable);
        btnTakePhoto.setEnabled(enable);
        btnSaveAction.setEnabled(enable);
        btnAddPhoto.setEnabled(enable);
        btnReviewList.setEnabled(enable);
        btnAddFile.setEnabled(enable);
        tvStatus.setEnabled(enable);
        tvFindingOwner.setEnabled(enable);


        etCorrectiveActions.setEnabled(enable);
    }

    /**
     * Builds an in-memory General area with id "-99". New findings start with it, and setViews
     * uses it when a stored finding carries that id.
     */
    private void setGeneralGeneralArea() {
        GeneralArea generalArea = new GeneralArea();
        generalArea.setGeneralAreaId("-99");
        generalArea.setGeneralArea("General");
        selectedGeneralArea = generalArea;
    }

    /**
     * Same "-99" General placeholder as above, for the specific area. A general-area pick also
     * resets the specific area to this value.
     */
    private void setGeneralSpecificArea() {
        SpecificArea specificArea = new SpecificArea();
        specificArea.setSpecificAreaId("-99");
        specificArea.setSpecificArea("General");
        selectedSpecificArea = specificArea;
    }

    /**
     * Same "-99" General placeholder, for the condition.
     */
    private void setGeneralCondition() {
        Condition condition = new Condition();
        condition.setConditionId("-99");
        condition.setCondition("General");
        selectedCondition = condition;
    }

    /**
     * Show the home button and set the title for adding or editing an action
     */
    private void setActionBar() {
        // getSupportActionBar returns null when the theme has no action bar; this code relies on
        // one being present.
        final ActionBar actionBar = getSupportActionBar();

        // Show BACK and HOME button on primary screen
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(isAddRemark ? R.string.dashboard_add_new_action : R.string.dashboard_edit_action));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_new_action;
    }

    /**
     * Horizontal strip of attachments. setHasFixedSize tells the RecyclerView that its size does
     * not depend on the adapter contents, so item changes do not force it to measure itself again.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        adapterAttachment = new AdapterAttachment(getApplicationContext(), uploadFileList, this);

        rvAttachment.setLayoutManager(layoutManager);
        rvAttachment.setAdapter(adapterAttachment);
        rvAttachment.setHasFixedSize(true);
    }

    /**
     * Applies REQUIRED SUFFIX on TITLE.
     * Get SpecifiedTextView and sets asterisk.
     */
    private void initRequired(int textViewId) {
        // Appends rather than replaces, so a label "Project" becomes "Project*", with the red span
        // covering only the asterisk from index 0 to 1 of the appended text. Calling it twice on
        // one label would add a second asterisk.
        TextView textView = findViewById(textViewId);
        Spannable spannable = new SpannableString("*");
        spannable.setSpan(
                new ForegroundColorSpan(Color.RED),
                0,
                spannable.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        textView.append(spannable);
    }


    /**
     * Show Loader To Waiting Screen While Doing Something
     * Set Loader message for current API request
     */
    private void showLoader(boolean isShow, String message) {
        // GONE also removes the loader from layout. The message is set even when hiding, and
        // callers pass an empty string in that case.
        rlLoader.setVisibility(isShow ? View.VISIBLE : View.GONE);
        tvLoader.setText(message);
    }


    /**
     * Handle Navigation Item Clicks
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                /* Go Back To Main List */
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Repeat the current request once the access token has been refreshed
     */
    @Override
    protected void handleRefreshToken() {
        // Resends whichever request getCurrentRequest reports. Save and update rebuild the payload
        // from the form, so a new finding gets a freshly generated local id on each retry. Both
        // download codes restart the download chain at attachmentPosition.
        switch (getCurrentRequest()) {
            case APIRequestCode.CODE_SAVE_ACTION:
                requestSaveRemark(getActionData());
                break;
            case APIRequestCode.CODE_GET_ATTACHMENTS:
                requestGetAttachments();
                break;
            case APIRequestCode.CODE_UPDATE_ACTION:
                requestUpdateRemark(getActionData());
                break;
            case APIRequestCode.CODE_DELETE_ATTACHMENT:
                requestDeleteAttachment(toBeDeletedFile);
                break;
            case APIRequestCode.CODE_UPLOAD_ATTACHMENT:
                requestUploadAttachment(newAttachmentPosition);
                break;
            case APIRequestCode.CODE_DOWNLOAD_IMAGE:
                requestImageAttachment(attachmentPosition);
                break;
            case APIRequestCode.CODE_DOWNLOAD_DOC_FILE:
                requestImageAttachment(attachmentPosition);
                break;
        }
    }

    @Override
    public void onRecyclerItemClick(int viewId, Object object) {
        // Dispatches on the runtime type of the picked object. For People, viewId is the
        // option_type sent in onClick: 1010 for the finding owner and 1022 for the action owner.
        if (object instanceof Attachment) {
            handleSelectedUploadedFile(viewId, object);
        } else if (object instanceof People) {
            switch (viewId) {
                case 1010:
                    handleSelectedFindingOwner(object);
                    break;
                case 1022:
                    handleSelectedActionOwner(object);
                    break;
            }
        } else if (object instanceof SpecificArea) {
            handleSelectedSpecificArea(object);
        } else if (object instanceof GeneralArea) {
            // Picking a general area resets the specific area to General, because specific areas
            // are offered per general area through reference-id.
            handleSelectedGeneralArea(object);
            setGeneralSpecificArea();
            tvSpecificArea.setText(selectedSpecificArea.getSpecificArea());
        } else if (object instanceof Condition) {
            handleSelectedCondition(object);
        } else if (object instanceof Project) {
            // Unlike the other pickers, this branch does not call dismissPopUp.
            handleSelectedProject(object);
        } else if (object instanceof String) {
            // Plain strings come from the list pickers, and viewId tells which field they belong
            // to.
            handleSelectedStringSelection(object, viewId);
        } else {
            dismissPopUp();
        }
    }

    /**
     * Empties the download folder so that only the file currently being opened keeps a temporary
     * copy there. It runs before an attachment is opened and on every activity result.
     */
    private void deleteTempFile() {
        FileHelper.deleteFilesAndDirectory(new File(ImageHelper.getDownloadAttachmentPath(getApplicationContext())));
    }


    /**
     * viewId matches the option_type from onClick: 1009 status, 1012 priority, 1017 exposure, 1025
     * funded, 1024 high settlement and 1023 responsible team. An unknown code changes nothing but
     * still closes the popup.
     */
    private void handleSelectedStringSelection(Object object, int viewId) {
        switch (viewId) {
            case 1009:
                selectedStatus = (String) object;
                tvStatus.setText(selectedStatus);
                break;
            case 1012:
                selectedPriority = (String) object;
                tvPriority.setText(selectedPriority);
                break;
            case 1017:
                selectedExposure = (String) object;
                tvExposure.setText(selectedExposure);
                break;
            case 1025:
                selectedFunded = (String) object;
                tvFunded.setText(selectedFunded);
                break;
            case 1024:
                selectedHighSettlement = (String) object;
                tvOnHighSettlement.setText(selectedHighSettlement);
                break;
            case 1023:
                selectedResponsibleTeam = (String) object;
                tvResponsibleTeam.setText(selectedResponsibleTeam);
                break;
        }
        dismissPopUp();
    }


    private void handleSelectedSpecificArea(Object object) {
        selectedSpecificArea = (SpecificArea) object;
        tvSpecificArea.setText(selectedSpecificArea.getSpecificArea());
        dismissPopUp();
    }

    private void handleSelectedGeneralArea(Object object) {
        selectedGeneralArea = (GeneralArea) object;
        tvGeneralArea.setText(selectedGeneralArea.getGeneralArea());
        dismissPopUp();
    }

    private void handleSelectedCondition(Object object) {
        selectedCondition = (Condition) object;
        tvCondition.setText(selectedCondition.getCondition());
        dismissPopUp();
    }

    private void handleSelectedFindingOwner(Object object) {
        selectedFindingOwner = (People) object;
        tvFindingOwner.setText(selectedFindingOwner.getEmployeeName());
        dismissPopUp();
    }

    private void handleSelectedActionOwner(Object object) {
        selectedActionOwner = (People) object;
        tvActionOwner.setText(selectedActionOwner.getEmployeeName());
        dismissPopUp();
    }

    /**
     * Only the project label changes. Conditions and areas already chosen are kept, even though
     * their pickers are filtered by the project's ship id.
     */
    private void handleSelectedProject(Object object) {
        selectedProject = (Project) object;
        btnSelectShip.setText(selectedProject.getShipName());
    }

    private void handleSelectedUploadedFile(int viewId, Object object) {
        deleteTempFile();
        Attachment attachment;
        String movePath;
        String filePath;

        // A viewId of -1 takes the delete path; any other value opens the attachment.
        if (viewId == -1) {
            // Deletion goes ahead only when isMyAction returns true.
            if (isMyAction()) {
                toBeDeletedFile = (Attachment) object;

                // Attachments not yet uploaded carry a dash-prefixed local id
                if (toBeDeletedFile.getUploadedId().contains("-")) {
                    // A local-only attachment is removed from both lists, the adapter and the
                    // database without any request.
                    addedAttachments.remove(toBeDeletedFile);
                    uploadFileList.remove(toBeDeletedFile);
                    adapterAttachment.notifyDataSetChanged();
                    dbTransaction.deleteRealmObject(Attachment.class, toBeDeletedFile.getUploadedId(), "uploadedId");
                } else {
                    // A server attachment is removed from the list only after the delete request
                    // answers, in handleDeleteAttachment or handleDeleteAttachmentOffline.
                    requestDeleteAttachment(toBeDeletedFile);
                }
            }
        } else {
            attachment = (Attachment) object;
            // A bare name such as "a.png" resolves to the files directory, then the
            // attachment_path folder, then "a.png". A name that contains a slash is already a full
            // path, as with gallery or camera picks not yet uploaded.
            if (!attachment.getUploadedName().contains("/")) {
                filePath = String.format("%s/%s/%s", applicationClass.getFilesDir().toString(), getString(R.string.attachment_path), attachment.getUploadedName());
            } else {
                filePath = attachment.getUploadedName();
            }

            // Word files are copied by FileHelper.copyFile from the attachment folder into the
            // download folder under the same name, then opened from there. A failed copy is only
            // logged, and viewDocuments then reports the missing file.
            if (filePath.contains(".doc") || filePath.contains(".docx")) {
                try {
                    movePath = ImageHelper.getAttachmentPath(getApplicationContext());
                    FileHelper.copyFile(getApplicationContext(), movePath, attachment.getUploadedName(), attachment.getUploadedName(), true);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                movePath = ImageHelper.getDownloadAttachmentPath(getApplicationContext());
                viewDocuments(movePath, attachment.getUploadedName());
            } else if (filePath.contains(".pdf")) {
                try {
                    movePath = ImageHelper.getAttachmentPath(getApplicationContext());
                    FileHelper.copyFile(getApplicationContext(), movePath, attachment.getUploadedName(), attachment.getUploadedName(), true);
                } catch (IOException e) {
                    e.printStackTrace();
                    showMessage("Doesn't exist.");
                    return;
                }

                movePath = ImageHelper.getDownloadAttachmentPath(getApplicationContext());
                viewPdf(movePath, attachment.getUploadedName());
            } else {
                // Anything else is treated as an image and shown in the zoom dialog from its full
                // path.
                showZoom(filePath);
            }
        }
    }

    private void showZoom(String filePath) {
        Bundle bundle = new Bundle();
        // The path travels under the key "png" whatever the file type.
        bundle.putString("png", filePath);
        DialogFragmentZoomImage.createInstance(bundle).show(getSupportFragmentManager(), "create dialog");
    }

    /**
     * Opens the copy through ImageHelper's Uri, granting the viewer read permission. Request code
     * 111 brings control back to onActivityResult, which clears the download folder.
     */
    private void viewDocuments(String path, String documentName) {
        File file = new File(path, documentName);
        if (file.isFile()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            Uri uri = ImageHelper.getFileDirectoryDirectory(getApplicationContext(), file);
            intent.setDataAndType(uri, "application/msword");

            startActivityForResult(intent, 111);
        } else {
            Toast.makeText(getApplicationContext(), "Doesn't exist.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike viewDocuments, this starts the viewer without checking that the file exists and
     * without asking for a result, so the copy stays until the next deleteTempFile.
     */
    private void viewPdf(String path, String documentName) {
        File file = new File(path, documentName);
        Intent intent = new Intent(Intent.ACTION_VIEW);

        // Getting URI to the File
        Uri uri = ImageHelper.getFileDirectoryDirectory(getApplicationContext(), file);
        intent.setDataAndType(uri, "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    /**
     * Handle onClick Event Listeners
     */
    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the view id picks the action here.
        super.onClick(v);
        Bundle bundle;
        switch (v.getId()) {
            case R.id.btnAddFile:
                openFileIntent();
                break;
            case R.id.btnAddNew:
                // Turns the form into a new finding. Controls are re-enabled, the link to the
                // current finding and all attachment state are cleared, and the three text areas
                // are emptied. Other selections stay and become the new finding's starting values.
                setViewEnable(true);
                toggleButtonSavedRemark(true);
                selectedFinding = null;
                isAddRemark = true;
                et2ndCondition.setText("");
                etObservations.setText("");
                etCorrectiveActions.setText("");
                uploadFileList.clear();
                addedAttachments.clear();
                newAttachmentPosition = 0;
                adapterAttachment.notifyDataSetChanged();
                break;
            case R.id.btnAddPhoto:
                openGalleryIntent();
                break;
            case R.id.btnProject:
                // Each option dialog gets an option_type that picks its list, plus activity-type
                // 1006. The same option_type later comes back as viewId in onRecyclerItemClick.
                bundle = new Bundle();
                bundle.putInt("option_type", 1001);
                bundle.putInt("activity-type", 1006);
                showOption(bundle);
                break;
            case R.id.btnReviewList:
                goToListView();
                break;
            case R.id.btnSaveAction:
                if (isFieldsValid()) {
                    // When creating, selectedFinding is cleared so getActionData makes a fresh
                    // local id. When editing, an id without the dash exists on the server and is
                    // updated, while a dash id exists only locally and is sent as a new save.
                    if (isAddRemark) {
                        selectedFinding = null;
                        requestSaveRemark(getActionData());
                    } else {
                        if (!selectedFinding.getId().contains(getString(R.string.dash))) {
                            requestUpdateRemark(getActionData());
                        } else {
                            requestSaveRemark(getActionData());
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please fill up all fields.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btnTakePhoto:
                takeImageIntent();
                break;
            case R.id.tvActionOwner:
                bundle = new Bundle();
                bundle.putInt("option_type", 1022);
                bundle.putBoolean("is-full-screen", false);
                bundle.putInt("activity-type", 1006);
                showOption(bundle);
                break;
            case R.id.tvCondition:
                // Condition and area lists are filtered by the project's ship id, so a project
                // must be chosen first.
                if (selectedProject != null) {
                    bundle = new Bundle();
                    bundle.putInt("option_type", 1016);
                    bundle.putBoolean("is-full-screen", false);
                    bundle.putInt("activity-type", 1006);
                    bundle.putString("parent-id", selectedProject.getShipId());
                    showOption(bundle);
                } else {
                    Toast.makeText(getApplicationContext(), "Please select Project", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tvDateCompleted:
                // 1021 goes to the date picker as its option_type, and the current value is passed
                // as the starting date.
                showDatePicker(selectedDateCompleted, 1021);
                break;
            case R.id.tvExposure:
                bundle = new Bundle();
                bundle.putInt("option_type", 1017);
                bundle.putBoolean("is-full-screen", false);
                bundle.putInt("activity-type", 1006);
                showOption(bundle);
                break;
            case R.id.tvFindingOwner:
                bundle = new Bundle();
                bundle.putInt("option_type", 1010);
                bundle.putBoolean("is-full-screen", false);
                bundle.putInt("activity-type", 1006);
                showOption(bundle);
                break;
            case R.id.tvFunded:
                bundle = new Bundle();
                bundle.putInt("option_type", 1025);
                bundle.putInt("activity-type", 1006);
                showOption(bundle);
                break;
            case R.id.tvGeneralArea:
                if (selectedProject != null) {
                    bundle = new Bundle();
                    bundle.putInt("option_type", 1014);
                    bundle.putBoolean("is-full-screen", false);
                    bundle.putInt("activity-type", 1006);
                    bundle.putString("parent-id", selectedProject.getShipId());
                    showOption(bundle);
                } else {
                    Toast.makeText(getApplicationContext(), "Please select Project", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tvHighSettlement:
                bundle = new Bundle();
                bundle.putInt("option_type", 1024);
                bundle.putInt("activity-type", 1006);
                showOption(bundle);
                break;
            case R.id.tvPriority:
                bundle = new Bundle();
                bundle.putInt("option_type", 1012);
                bundle.putBoolean("is-full-screen", false);
                bundle.putInt("activity-type", 1006);
                showOption(bundle);
                break;
            case R.id.tvResponsibleTeam:
                bundle = new Bundle();
                bundle.putInt("option_type", 1023);
                bundle.putInt("activity-type", 1006);
                showOption(bundle);
                break;
            case R.id.tvSpecificArea:
                if (selectedProject != null) {
                    bundle = new Bundle();
                    bundle.putInt("option_type", 1015);
                    bundle.putBoolean("is-full-screen", false);
                    bundle.putInt("activity-type", 1006);
                    bundle.putString("parent-id", selectedProject.getShipId());
                    // reference-id narrows the specific areas to the chosen general area, or is
                    // empty when none is chosen.
                    bundle.putString("reference-id", selectedGeneralArea != null ? selectedGeneralArea.getGeneralAreaId() : "");
                    showOption(bundle);
                } else {
                    Toast.makeText(getApplicationContext(), "Please select Project", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tvStatus:
                bundle = new Bundle();
                bundle.putInt("option_type", 1009);
                bundle.putBoolean("is-full-screen", false);
                bundle.putInt("activity-type", 1006);
                showOption(bundle);
                break;
        }
    }

    private void showOption(Bundle bundle) {
        DialogFragmentOptionSelection.createInstance(bundle).show(getSupportFragmentManager(), "create dialog");
    }

    private void goToListView() {
        // Opens the finding list with is-add-remark set, without finishing this screen.
        Intent intent = new Intent(getApplicationContext(), ActivityFindingList.class);
        intent.putExtra("is-add-remark", true);
        startActivity(intent);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The download folder is cleared for every result, including viewer result 111. Only
        // RESULT_OK results are handled, matched to the request codes from openFileIntent (444),
        // openGalleryIntent (222) and takeImageIntent (333).
        deleteTempFile();
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 444:
                    if (intent != null) {
                        handleFileSelection(intent);
                    }
                    break;
                case 222:
                    handleGallerySelection(intent);
                    break;
                case 333:
                    // The camera writes to outputFileUri, so the path comes from that field,
                    // restored by onCreate after recreation, and not from the intent.
                    if (ImageHelper.isCamera(intent)) {
                        Log.i("outputFileUri", outputFileUri.getEncodedPath());
                        addNewAttachment(outputFileUri.getPath());
                        adapterAttachment.notifyDataSetChanged();
                    }
                    break;
            }

            // Scrolls the form to its end after any successful result.
            svForms.fullScroll(View.FOCUS_DOWN);
        }
    }


    /**
     * Receives the chosen completion date; it is stored for getActionData and shown in the field.
     */
    public void onDateCompletedSelected(String selectedDate) {
        selectedDateCompleted = selectedDate;
        tvDateCompleted.setText(selectedDateCompleted);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void handleFileSelection(Intent intent) {
        // Resolves the picked content Uri to a file path with FileHelper.getPath, then treats that
        // path as a document.
        Uri fileUri = intent.getData();
        handleSelectedDoc(FileHelper.getPath(getApplicationContext(), fileUri));
    }

    private void handleSelectedDoc(String movePath) {
        // Copy the chosen document under a dash-prefixed, timestamped name
        String fileName;

        // Splits at the last slash, so "/storage/docs/report.pdf" gives fileName "report.pdf" and
        // folder "/storage/docs". The path must contain a slash.
        fileName = movePath.substring(movePath.lastIndexOf("/") + 1);
        movePath = movePath.substring(0, movePath.lastIndexOf("/"));

        try {
            // With the clock at 1234, the copy is named "-1234report.pdf", and that name becomes
            // the attachment's uploadedName.
            String newFileName = String.format("-%s%s", String.valueOf(System.currentTimeMillis()), fileName);
            // currentAttachment is bumped here and again inside addNewAttachment.
            currentAttachment++;
            FileHelper.copyFile(
                    getApplicationContext(),
                    movePath,
                    fileName,
                    newFileName,
                    false
            );

            addNewAttachment(newFileName);
            adapterAttachment.notifyDataSetChanged();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void handleGallerySelection(Intent intent) {
        // The gallery returns its paths joined by "|" in the "data" extra, and that extra must be
        // present. "a.jpg|b.jpg" adds two attachments, and since each is inserted at the front,
        // the list shows b.jpg before a.jpg.
        String newImagePath = intent.getStringExtra("data");
        String[] paths = newImagePath.split("\\|");
        for (int i = 0; i < paths.length; i++) {
            imagesPathList.add(paths[i]);
            Log.i("BITMAP_URL", paths[i]);
            addNewAttachment(paths[i]);
        }
        adapterAttachment.notifyDataSetChanged();
    }

    private void addNewAttachment(String path) {
        // With the clock at 1000 and currentAttachment at 0, the id is "1000"; a second attachment
        // in the same millisecond gets "1001". The dash resource is then put in front to mark the
        // id as local.
        String id = String.valueOf(System.currentTimeMillis() + currentAttachment);
        currentAttachment++;
        Attachment attachment = new Attachment();
        attachment.setSync(false);
        attachment.setUploadedId(String.format("%s%s", getString(R.string.dash), id));
        attachment.setUploadedName(path);
        // The new record starts unsynced and tied to newRemarkId. It is shown first in the list
        // and queued last in addedAttachments.
        attachment.setRowId(newRemarkId);

        uploadFileList.add(0, attachment);
        addedAttachments.add(attachment);
    }

    private void takeImageIntent() {
        // The output Uri is created first and handed to the camera as EXTRA_OUTPUT, so the photo
        // is written there and read back under result 333.
        outputFileUri = ImageHelper.getImageMainDirectory(getApplicationContext());

        // Open camera intent
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        startActivityForResult(cameraIntent, 333);
    }

    private void openGalleryIntent() {
        outputFileUri = ImageHelper.getImageMainDirectory(getApplicationContext());

        // Opens the in-app gallery, whose picks come back under code 222 in the "data" extra.
        Intent intent = new Intent(this, CustomPhotoGallery.class);
        startActivityForResult(intent, 222);
    }

    private void openFileIntent() {
        // Open file intent
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NO_HISTORY);
        String[] mimetypes = {

                "application/vnd.openxmlformats-officedocument.wordprocessingml.document", // .docx
                "application/msword", // .doc
                "application/pdf" // .pdf
        };
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
        startActivityForResult(Intent.createChooser(intent, "Select a File "), 444);
    }

    private void dismissPopUp() {
        // Does nothing when no popup is held.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void showDatePicker(String currentDate, int datePickerType) {
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("selected-date", currentDate);
        bundle.putInt("option_type", datePickerType);
        datePickerFragment.setArguments(bundle);
        datePickerFragment.show(getSupportFragmentManager(), "timePicker");
    }

    private boolean isFieldsValid() {
        // Requires a project, non-empty observation text, a condition, both areas and a finding
        // owner, matching the asterisked labels. Observations made only of spaces still pass.
        return selectedProject != null &&
                !etObservations.getText().toString().equals("") &&
                selectedCondition != null &&
                selectedGeneralArea != null &&
                selectedSpecificArea != null &&
                selectedFindingOwner != null;
    }


    private FindingData getActionData() {
        // Builds a fresh payload from the form on each call and keeps it in actionData for the
        // response handlers. isFieldsValid must have passed, because the project, areas, condition
        // and finding owner are read without null checks.
        actionData = new FindingData();
        actionData.setProjectId(selectedProject.getShipId());
        // The project id and the ship id both take the project's ship id.
        actionData.setShipId(selectedProject.getShipId());
        actionData.setShipName(selectedProject.getShipName());

        actionData.setCorrectiveActions(etCorrectiveActions.getText().toString());
        actionData.setCondition2(et2ndCondition.getText().toString());
        actionData.setObservations(etObservations.getText().toString());

        // Selection Objects ID
        actionData.setSpecificAreaId(selectedSpecificArea.getSpecificAreaId());
        actionData.setSpecificArea(selectedSpecificArea.getSpecificArea());
        actionData.setGeneralAreaId(selectedGeneralArea.getGeneralAreaId());
        actionData.setGeneralArea(selectedGeneralArea.getGeneralArea());
        actionData.setConditionId(selectedCondition.getConditionId());
        actionData.setCondition(selectedCondition.getCondition());

        actionData.setFindingsOwner(selectedFindingOwner.getId());
        actionData.setFindingsOwnerName(selectedFindingOwner.getEmployeeName());
        actionData.setActionOwnerId(selectedActionOwner != null ? selectedActionOwner.getId() : "");
        actionData.setActionOwnerName(selectedActionOwner != null ? selectedActionOwner.getEmployeeName() : "");

        actionData.setFunded(selectedFunded);
        actionData.setCost(etCost.getText().toString());
        actionData.setResponsibleTeam(selectedResponsibleTeam);
        actionData.setOnHighSettlement(selectedHighSettlement);
        actionData.setStatus(selectedStatus);
        actionData.setPriority(selectedPriority);
        actionData.setExposure(selectedExposure);
        actionData.setProgressComments(etProgressComments.getText().toString());
        // The created date is stamped with today on every save, including updates.
        actionData.setCreatedDate(DateHelper.getCurrentFormattedDate());
        actionData.setDateCompleted(selectedDateCompleted);

        // An existing finding keeps its id; otherwise a local id is built from the dash resource
        // and the current millisecond time. newRemarkId follows in either case, so new attachments
        // are tied to it.
        if (selectedFinding != null) {
            newRemarkId = selectedFinding.getId();
            actionData.setId(selectedFinding.getId());
        } else {
            newRemarkId = String.format("%s%s", getString(R.string.dash), DateHelper.getMillisDate());
            actionData.setId(newRemarkId);
        }

        return actionData;
    }


    /**
     * Handle Non Request API Response
     */
    @Override
    protected void handleCommonAPI(int requestCode) {
        switch (requestCode) {
            // A download finished outside the normal API response. The list is refreshed and the
            // download chain moves to the next attachment; both codes are handled the same way.
            case APIRequestCode.CODE_DOWNLOAD_IMAGE:
                adapterAttachment.notifyDataSetChanged();
                attachmentPosition++;
                showLoader(false, "");
                requestImageAttachment(attachmentPosition);
                break;
            case APIRequestCode.CODE_DOWNLOAD_DOC_FILE:
                adapterAttachment.notifyDataSetChanged();
                attachmentPosition++;
                showLoader(false, "");
                requestImageAttachment(attachmentPosition);
                break;
        }
    }

    /**
     * Show API Notification Response for user
     */
    @Override
    protected void handleNotification(String message) {
        // The snackbar is anchored on the loader layout, with a grey background and amber text.
        Snackbar snackbar = Snackbar.make(rlLoader, message, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.grey_300));
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.amber_500));
        snackbar.show();
    }

    @Override
    public void onSuccess(int requestCode, Object response) {
        super.onSuccess(requestCode, response);
        switch (requestCode) {
            case APIRequestCode.CODE_SAVE_ACTION:
                // The save response is a Double id. The "#.#" pattern drops a zero fraction, so
                // 4512.0 becomes "4512", and this server id replaces the local one.
                Double savedId = (Double) response;
                DecimalFormat df = new DecimalFormat("#.#");
                newRemarkId = df.format(savedId);

                // The finding is stored as synced under the server id before the uploads start, so
                // getToBeUploadedAttachment stamps that id onto each attachment.
                handleRemarkOffline(true);
                isAddRemark = false;
                showLoader(false, "");
                // Starts the upload chain at newAttachmentPosition; with nothing pending, it only
                // shows the saved message.
                requestUploadAttachment(newAttachmentPosition);
                break;
            case APIRequestCode.CODE_UPDATE_ACTION:
                showMessage((String) response);
                showLoader(false, "");
                handleRemarkOffline(true);
                requestUploadAttachment(newAttachmentPosition);
                break;
            case APIRequestCode.CODE_GET_ATTACHMENTS:
                // The server list replaces the stored attachments for this finding. The shown list
                // is then reloaded from the database, dash-id entries become pending uploads, and
                // the download chain starts again from the first entry.
                handleGetFileByIdModuleType(response);
                loadLocalUploadFile();
                getNewAttachment();
                showLoader(false, "");
                attachmentPosition = 0;
                requestImageAttachment(attachmentPosition);
                break;
            case APIRequestCode.CODE_DELETE_ATTACHMENT:
                handleDeleteAttachment();
                showLoader(false, "");
                break;
            case APIRequestCode.CODE_UPLOAD_ATTACHMENT:
                // Records the uploaded file under its server id and name, then advances to the
                // next pending attachment.
                handleUploadAttachment(response, newAttachmentPosition);
                newAttachmentPosition++;
                showLoader(false, "");
                requestUploadAttachment(newAttachmentPosition);
                break;
        }
    }

    @Override
    public void onFailed(int requestCode, String message) {
        // Only this exact message, compared ignoring case, counts as offline. Any other failure
        // goes to the base class, and this screen then only hides the loader.
        if (message.equalsIgnoreCase("Problem Connecting to Server")) {
            Log.i("ICHECK_TAG", String.valueOf(requestCode));
            switch (requestCode) {
                case APIRequestCode.CODE_SAVE_ACTION:
                    // Offline save: the finding is stored unsynced under its local id, its pending
                    // attachments are stored with it, and the screen leaves add mode.
                    handleRemarkOffline(false);
                    handleUploadAttachmentOffline();
                    isAddRemark = false;
                    toggleButtonSavedRemark(false);
                    showMessage(getString(R.string.successfully_saved));
                    showLoader(false, "");
                    break;
                case APIRequestCode.CODE_UPDATE_ACTION:
                    handleRemarkOffline(false);
                    handleUploadAttachmentOffline();
                    // A pending deletion, if toBeDeletedFile is set, is also applied locally.
                    handleDeleteAttachmentOffline();

                    if (isAddRemark) {
                        toggleButtonSavedRemark(false);
                    }
                    showMessage(getString(R.string.successfully_saved));
                    showLoader(false, "");
                    break;
                case APIRequestCode.CODE_GET_ATTACHMENTS:
                    // Offline fetch: the list shows whatever the database holds, and the download
                    // chain still checks for files already on disk.
                    loadLocalUploadFile();
                    getNewAttachment();
                    showLoader(false, "");
                    requestImageAttachment(attachmentPosition);
                    break;
                case APIRequestCode.CODE_DELETE_ATTACHMENT:
                    handleDeleteAttachmentOffline();
                    showLoader(false, "");
                    break;
                case APIRequestCode.CODE_UPLOAD_ATTACHMENT:
                    showLoader(false, "");
                    // A failed upload leaves the attachment stored under its local id, and the
                    // chain moves on, so one failure does not stop the rest.
                    handleFailedUploadAttachment();
                    newAttachmentPosition++;
                    requestUploadAttachment(newAttachmentPosition);
                    break;
                case APIRequestCode.CODE_DOWNLOAD_IMAGE:
                    // A failed download is skipped, and the chain continues with the next entry.
                    adapterAttachment.notifyDataSetChanged();
                    attachmentPosition++;
                    showLoader(false, "");
                    requestImageAttachment(attachmentPosition);
                    break;
                case APIRequestCode.CODE_DOWNLOAD_DOC_FILE:
                    adapterAttachment.notifyDataSetChanged();
                    attachmentPosition++;
                    showLoader(false, "");
                    requestImageAttachment(attachmentPosition);
                    break;
            }
        } else {
            super.onFailed(requestCode, message);
            showLoader(false, "");
        }
    }

    /**
     * Renders Messages To Screen
     */
    private void showMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    private void loadLocalAreaList() {
        // Loads every stored area and puts an in-memory General entry with id "-99" at the front.
        // The deck and discipline lists below follow the same pattern.
        areaList.clear();
        areaList.addAll(dbTransaction.getAll(Area.class));
        areaList.add(0, createGeneralAreaSelection());
    }

    private Area createGeneralAreaSelection() {
        Area area = new Area();
        area.setAreaId("-99");
        area.setAreaName("General");
        return area;
    }

    private void loadLocalDeckList() {
        deckList.clear();
        deckList.addAll(dbTransaction.getAll(Deck.class));
        deckList.add(0, createAGeneralDeckSelection());
    }


    private Deck createAGeneralDeckSelection() {
        Deck deck = new Deck();
        deck.setDeckId("-99");
        deck.setDeckName("General");
        return deck;
    }

    private void loadLocalPeopleList() {
        // People are loaded without a General entry.
        peopleList.clear();
        peopleList.addAll(dbTransaction.getAll(People.class));
    }

    private People createAllPeopleSelection() {
        People people = new People();
        people.setId("-99");
        people.setEmployeeName("General");
        return people;
    }

    private void loadLocalProviderList() {
        disciplineList.clear();
        disciplineList.addAll(dbTransaction.getAll(Discipline.class));
        disciplineList.add(0, createGeneralProviderSelection());
    }

    private Discipline createGeneralProviderSelection() {
        Discipline discipline = new Discipline();
        discipline.setDisciplineId("-99");
        discipline.setDiscipline("General");
        return discipline;
    }


    private void requestSaveRemark(FindingData actionData) {
        // Shows the loader and records the request code on the error handler. The tag lets
        // onDestroy cancel the request.
        showLoader(true, "Saving Safety Item ...");
        errorResponseHandler.setRequestCode(APIRequestCode.CODE_SAVE_ACTION);
        Request stringRequest = FindingAPI.saveFinding(
                APIRequestCode.CODE_SAVE_ACTION,
                actionData,
                this,
                errorResponseHandler
        );

        stringRequest.setTag("REQUEST-DETAILS");
        requestQueue.add(stringRequest);
    }

    private void requestUpdateRemark(FindingData actionData) {
        // Same flow as requestSaveRemark, but it calls updateFinding under CODE_UPDATE_ACTION.
        showLoader(true, "Saving Safety Item ...");
        errorResponseHandler.setRequestCode(APIRequestCode.CODE_UPDATE_ACTION);
        Request stringRequest = FindingAPI.updateFinding(
                APIRequestCode.CODE_UPDATE_ACTION,
                actionData,
                this,
                errorResponseHandler
        );

        stringRequest.setTag("REQUEST-DETAILS");
        requestQueue.add(stringRequest);
    }

    private void handleRemarkOffline(boolean isOnline) {
        // isOnline becomes the finding's sync flag. isAddRemark is recomputed from the id, where a
        // dash id means the finding still lives only on the device.
        actionData.setSync(isOnline);
        isAddRemark = actionData.getId().contains(getString(R.string.dash));
        // For an existing finding, the stored copy is updated. If it had a local id and the server
        // has just accepted it, the record is copied, deleted and re-added under the server id
        // held in newRemarkId.
        if (selectedFinding != null) {
            dbTransaction.updateFinding(Finding.class, actionData);
            if (isAddRemark) {
                // The copy is taken before the delete so that the finding's data survives it.
                Finding finding = (Finding) dbTransaction.getObjectCopy(Finding.class, "id", actionData.getId());
                if (isOnline) {
                    dbTransaction.deleteRealmObject(Finding.class, actionData.getId(), "id");
                    actionData.setId(newRemarkId);
                    finding.setId(actionData.getId());
                    dbTransaction.add(finding);
                }
            }
        } else {
            // For a new finding, a record is built from the payload; when online, the server id
            // from onSuccess first replaces the local id.
            Finding finding = new Finding();
            if (isOnline) {
                actionData.setId(newRemarkId);
            }
            finding.setId(actionData.getId());
            finding.setShipId(actionData.getShipId());
            finding.setShipName(actionData.getShipName());
            finding.setCorrectiveActions(actionData.getCorrectiveActions());
            finding.setCondition2(actionData.getCondition2());
            finding.setObservations(actionData.getObservations());

            // Selection Objects ID
            finding.setSpecificAreaId(actionData.getSpecificAreaId());
            finding.setSpecificArea(actionData.getSpecificArea());
            finding.setGeneralAreaId(actionData.getGeneralAreaId());
            finding.setGeneralArea(actionData.getGeneralArea());
            finding.setConditionId(actionData.getConditionId());
            finding.setCondition(actionData.getCondition());

            finding.setFindingsOwner(actionData.getFindingsOwner());
            finding.setFindingsOwnerName(actionData.getFindingsOwnerName());
            finding.setShipboardResponsible(actionData.getShipboardResponsible());
            finding.setShipboardResponsibleName(actionData.getShipboardResponsibleName());
            finding.setShoresideResponsible(actionData.getShoresideResponsible());
            finding.setShoresideResponsibleName(actionData.getShoresideResponsibleName());

            finding.setStatus(actionData.getStatus());
            finding.setPriority(actionData.getPriority());
            finding.setExposure(actionData.getExposure());
            finding.setDueDate(actionData.getDueDate());
            finding.setDateCompleted(actionData.getDateCompleted());
            finding.setActionOwner(actionData.getActionOwnerId());
            finding.setActionOwnerName(actionData.getActionOwnerName());
            finding.setFunded(actionData.getFunded());
            finding.setCost(actionData.getCost());
            finding.setResponsibleTeam(actionData.getResponsibleTeam());
            finding.setOnhighSettlementClaimList(actionData.getOnHighSettlement());
            finding.setProgressComments(actionData.getProgressComments());
            finding.setCreatedDate(DateHelper.getCurrentFormattedDate());
            finding.setSync(actionData.isSync());

            dbTransaction.add(finding);
        }

        // selectedFinding is reloaded under the final id, so later saves, uploads and getRemarkIds
        // use that id.
        selectedFinding = (Finding) dbTransaction.getDynamicRealmObject(Finding.class, "id", actionData.getId());
    }

    private String getRemarkIds() {
        // Returns a JSON array holding the one finding id, for example ["42"]. selectedFinding
        // must be set.
        List<String> ids = new ArrayList<>();
        ids.add(selectedFinding.getId());

        JSONArray jsonArray = new JSONArray(ids);
        return jsonArray.toString();
    }

    private void requestGetAttachments() {
        // Fetches the server's attachments for the current finding under the shared request tag.
        showLoader(true, "Downloading Attachments ...");
        errorResponseHandler.setRequestCode(APIRequestCode.CODE_GET_ATTACHMENTS);
        Request stringRequest = FindingAPI.getAttachments(
                APIRequestCode.CODE_GET_ATTACHMENTS,
                getRemarkIds(),
                this,
                errorResponseHandler
        );

        stringRequest.setTag("REQUEST-DETAILS");
        requestQueue.add(stringRequest);
    }


    private void handleGetFileByIdModuleType(Object response) {
        // Deletes the stored attachments matching this id array before adding the server list. The
        // response must be a List of Attachment.
        dbTransaction.deleteFileList(Attachment.class, getRemarkIds());
        List<Attachment> attachmentArrayList = (List<Attachment>) response;
        dbTransaction.add(attachmentArrayList);
    }

    private void loadLocalUploadFile() {
        // Reloads the shown list from the database for this finding and refreshes the adapter.
        uploadFileList.clear();
        uploadFileList.addAll(dbTransaction.getUploadFileList(Attachment.class, getRemarkIds()));
        adapterAttachment.notifyDataSetChanged();
    }

    private void getNewAttachment() {
        // Rebuilds the pending-upload queue from the shown list: entries whose id contains the
        // dash resource are not yet uploaded.
        addedAttachments.clear();
        for (Attachment attachment : uploadFileList) {
            if (attachment.getUploadedId().contains(getString(R.string.dash))) {
                addedAttachments.add(attachment);
            }
        }

    }

    private void requestImageAttachment(int position) {
        // Walks uploadFileList. The test position + 1 <= size stops once position reaches the
        // size, so with three entries positions 0 to 2 are handled and 3 ends the chain. A file
        // already in the attachment folder advances at once; a missing file is downloaded, and
        // handleCommonAPI or onFailed advance the chain when that finishes.
        if (position + 1 <= uploadFileList.size()) {
            Attachment attachment = uploadFileList.get(position);
            String attachmentPath = String.format("%s/%s", ImageHelper.getAttachmentPath(getApplicationContext()), attachment.getUploadedName());
            File file = new File(attachmentPath);

            if (!file.isFile()) {
                showLoader(true, "Downloading Attachments ...");
                // Names containing .doc, .docx or .pdf use the document download; everything else
                // uses the image download.
                if (attachmentPath.contains(".doc") || attachmentPath.contains(".docx") || attachmentPath.contains(".pdf")) {
                    requestQueue.add(downloadDocFile(attachment.getUploadedName()));
                } else {
                    requestQueue.add(downloadImage(attachment.getUploadedName()));
                }
            } else {
                adapterAttachment.notifyDataSetChanged();
                attachmentPosition++;
                // The recursive call reads the attachmentPosition field, so callers are expected
                // to pass that field as position.
                requestImageAttachment(attachmentPosition);
            }
        }
    }


    private void requestUploadAttachment(int position) {
        // Uploads the pending attachments one at a time, and onSuccess or onFailed advance
        // newAttachmentPosition and call back here. Once the index passes the end, for example 2
        // with two pending, the saved message is shown instead.
        if (position + 1 <= addedAttachments.size()) {

            showLoader(true, "Uploading Attachments ...");
            // getToBeUploadedAttachment reads newAttachmentPosition rather than position, so the
            // two must agree.
            Attachment attachment = getToBeUploadedAttachment();
            String attachmentPath = String.format("%s/%s", ImageHelper.getAttachmentPath(getApplicationContext()), attachment.getUploadedName());
            errorResponseHandler.setRequestCode(APIRequestCode.CODE_UPLOAD_ATTACHMENT);
            Request stringRequest = CommonAPI.uploadAttachments(
                    APIRequestCode.CODE_UPLOAD_ATTACHMENT,
                    attachment.getRowId(),
                    attachmentPath,
                    this,
                    errorResponseHandler
            );

            stringRequest.setTag("REQUEST-DETAILS");
            requestQueue.add(stringRequest);
        } else {
            if (isAddRemark) {
                toggleButtonSavedRemark(false);
            }
            showMessage(getString(R.string.successfully_saved));
        }
    }

    private Attachment getToBeUploadedAttachment() {
        // A name containing a slash is a full device path from the gallery or camera.
        // ImageHelper.handleDownloadImage gets the id and that path, and the record is renamed to
        // the uploadedId plus ".png", the name the upload path is built from. Every attachment
        // uploaded here is tied to the current newRemarkId.
        Attachment attachment = addedAttachments.get(newAttachmentPosition);
        if (attachment.getUploadedName().contains("/")) {
            ImageHelper.handleDownloadImage(
                    getApplicationContext(),
                    attachment.getUploadedId(),
                    attachment.getUploadedName(),
                    true
            );
            attachment.setUploadedName(String.format("%s.%s", attachment.getUploadedId(), "png"));
        }
        attachment.setRowId(newRemarkId);

        return attachment;
    }

    private void handleUploadAttachment(Object response, int position) {
        // The local file is renamed to the server's file name, and the stored record is replaced:
        // deleted under the local id, then re-added with the server id, name and finding id and
        // marked synced. The same object stays in addedAttachments and uploadFileList.
        UploadedAttachment uploadedAttachment = (UploadedAttachment) response;
        ImageHelper.renameFile(getApplicationContext(), addedAttachments.get(position).getUploadedName(), uploadedAttachment.getFileName());
        Attachment attachment = addedAttachments.get(position);
        dbTransaction.deleteRealmObject(Attachment.class, addedAttachments.get(position).getUploadedId(), "uploadedId");
        attachment.setUploadedId(String.valueOf(uploadedAttachment.getUploadedId()));
        attachment.setUploadedName(uploadedAttachment.getFileName());
        attachment.setRowId(newRemarkId);
        attachment.setSync(true);

        dbTransaction.add(attachment);
    }

    private void handleFailedUploadAttachment() {
        // Stores the current pending attachment unsynced, so it stays available for a later sync.
        dbTransaction.add(addedAttachments.get(newAttachmentPosition));
    }

    private void handleUploadAttachmentOffline() {
        // Offline, each pending attachment gets the same path handling used before an upload, is
        // tied to newRemarkId and is stored unsynced.
        for (Attachment attachment : addedAttachments) {
            if (attachment.getUploadedName().contains("/")) {
                ImageHelper.handleDownloadImage(
                        getApplicationContext(),
                        attachment.getUploadedId(),
                        attachment.getUploadedName(),
                        true
                );
                attachment.setUploadedName(String.format("%s.%s", attachment.getUploadedId(), "png"));
            }
            attachment.setRowId(newRemarkId);

            dbTransaction.add(attachment);
        }
    }

    private boolean isMyAction() {
        return true;
    }

    private void toggleButtonSavedRemark(boolean isEnable) {
    }

    private void requestDeleteAttachment(Attachment toBeDeletedFile) {
        // Sends the delete with both the id and the name. Removing the entry from the list waits
        // for onSuccess or the offline handler.
        showLoader(true, "Deleting Attachment ...");
        errorResponseHandler.setRequestCode(APIRequestCode.CODE_DELETE_ATTACHMENT);
        Request stringRequest = CommonAPI.deleteUploadFile(
                APIRequestCode.CODE_DELETE_ATTACHMENT,
                toBeDeletedFile.getUploadedId(),
                toBeDeletedFile.getUploadedName(),
                this,
                errorResponseHandler
        );

        stringRequest.setTag("REQUEST-DETAILS");
        requestQueue.add(stringRequest);
    }

    private void handleDeleteAttachment() {
        // The server confirmed the delete, so the attachment is dropped from the list and from the
        // database.
        uploadFileList.remove(toBeDeletedFile);
        dbTransaction.deleteRealmObject(Attachment.class, toBeDeletedFile.getUploadedId(), "uploadedId");
        adapterAttachment.notifyDataSetChanged();
    }

    private void handleDeleteAttachmentOffline() {
        // The null check matters because update failures call this even when no deletion is
        // pending. deleteUploadFileOffline handles the stored record, while the list entry is
        // removed now.
        if (toBeDeletedFile != null) {
            dbTransaction.deleteUploadFileOffline(Attachment.class, toBeDeletedFile.getUploadedId());
            uploadFileList.remove(toBeDeletedFile);
            adapterAttachment.notifyDataSetChanged();
        }
    }
}
