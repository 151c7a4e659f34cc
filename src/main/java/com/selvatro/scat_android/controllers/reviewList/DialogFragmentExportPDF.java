/*
 * Builds a report of findings from a dialog: findings are reloaded from the local database using
 * the filter arguments and search text kept in saved state. The title button writes them as a CSV
 * file in a folder under public Downloads. A second path writes a landscape PDF table with
 * optional photos. That path is driven by callbacks: the attachment-list response is stored, then
 * requestImageAttachment walks attachmentList with the shared attachmentPosition cursor, and once
 * the cursor passes the end it starts PDF generation. The button's label doubles as state, because
 * onClick compares it with a string resource to decide between closing and generating.
 */
package com.selvatro.scat_android.controllers.reviewList;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.selvatro.scat_android.R;
import com.selvatro.scat_android.api.FindingAPI;
import com.selvatro.scat_android.bases.BaseDialogFragment;
import com.selvatro.scat_android.business.ApplicationClass;
import com.selvatro.scat_android.constants.APIRequestCode;
import com.selvatro.scat_android.dao.SyncDBTransaction;
import com.selvatro.scat_android.helpers.DateHelper;
import com.selvatro.scat_android.helpers.DecodeFileHelper;
import com.selvatro.scat_android.helpers.ImageHelper;
import com.selvatro.scat_android.helpers.PDFFooterHelper;
import com.selvatro.scat_android.listeners.ErrorResponseHandler;
import com.selvatro.scat_android.models.Attachment;
import com.selvatro.scat_android.models.FilterDataList;
import com.selvatro.scat_android.models.Finding;
import com.selvatro.scat_android.models.FindingData;
import com.selvatro.scat_android.models.User;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class DialogFragmentExportPDF extends BaseDialogFragment {

    /**
     * These codes only choose a button label in toggleGenerateReportButton; any value other than
     * GENERATING or PREVIEW, STATUS_GENERATE included, gets the default "generate" text.
     */
    private static final int STATUS_GENERATE = 100;
    private static final int STATUS_GENERATING = 200;
    private static final int STATUS_PREVIEW = 300;

    /**
     * Each generator reassigns this, so it always points at the file written last (the .pdf after
     * the PDF step), and showReportPath and viewPdf use that file.
     */
    private File reportGeneratedFile;
    private EditText etPDFTitle;
    private Button btnGenerateReport;
    private TextView tvCancel;
    private TextView tvReportPath, tvDownloadingImages;
    private CheckBox cbAttachPhoto;

    private SyncDBTransaction dbTransaction;
    /**
     * findingList is the searched view that both exports and the remark id array read; findingCopy
     * keeps the full queried set so filter can rebuild findingList from it at any time.
     */
    private List<Finding> findingList;
    private List<Finding> findingCopy;
    private List<FilterDataList> filterDataLists;
    private FindingData selectedFilterParams;

    /**
     * Base name for both outputs, taken from the title field; each generator adds its own
     * extension.
     */
    private String fileName = "";
    private User user;
    private ApplicationClass applicationClass;
    private RequestQueue requestQueue;

    private ErrorResponseHandler errorResponseHandler;


    /**
     * Attachments still to be checked or downloaded before the PDF is built; reloaded by
     * loadLocalUploadFile and walked by index, separate from the local list of the same name
     * inside generatePDF.
     */
    private List<Attachment> attachmentList;

    /**
     * Shared cursor into attachmentList: the download loop and handleCommonAPI move it forward by
     * one, and it is reset to 0 each time the attachment list is reloaded.
     */
    private int attachmentPosition = 0;


    private String searchText = "";
    private String reportString = "";

    /**
     * Factory that attaches the caller's bundle, which may be null, as the fragment arguments.
     */
    public static DialogFragmentExportPDF createInstance(@Nullable Bundle bundle) {
        DialogFragmentExportPDF dialogFragmentExportPDF = new DialogFragmentExportPDF();
        dialogFragmentExportPDF.setArguments(bundle);
        return dialogFragmentExportPDF;
    }

    @Override
    public void initMain() {
        setLayoutId(R.layout.dialog_fragment_export);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        dbTransaction = new SyncDBTransaction<>(getActivity());
        applicationClass = ApplicationClass.getInstance();
        requestQueue = applicationClass.getRequestQueue();
        errorResponseHandler = new ErrorResponseHandler(this);
        findingList = new ArrayList<>();
        findingCopy = new ArrayList<>();
        filterDataLists = new ArrayList<>();
        selectedFilterParams = new FindingData();
        attachmentList = new ArrayList<>();

        // The restore runs only with saved state; on a fresh start findingList stays empty, so an
        // export then writes just the CSV header or an empty PDF table.
        if (savedInstanceState != null) {
            filterDataLists = savedInstanceState.getParcelableArrayList("filter-data-list");
            selectedFilterParams = savedInstanceState.getParcelable("key-filter-param");
            searchText = savedInstanceState.getString("search-text");
            // The stored filter values select rows in the database; findingCopy is filled before
            // the search is reapplied, so it holds the unsearched result that filter narrows.
            findingList.addAll(dbTransaction.getItemsWithFilter(Finding.class, selectedFilterParams, filterDataLists));
            findingCopy.addAll(findingList);
            if (!searchText.equals(""))
                filter(searchText);
        }

        // The first stored User supplies the first and last name printed in the PDF's issued-by
        // line.
        user = (User) dbTransaction.getFirstObject(User.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests carrying these two tags are dropped from the shared queue so their callbacks do
        // not reach this fragment after it is destroyed; the attachment-list request is tagged
        // "REQUEST-PDF".
        requestQueue.cancelAll("REQUEST-PDF");
        requestQueue.cancelAll("download-image");
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // The root layout is registered as the animation target together with slide-up enter and
        // slide-down exit animations before the listeners are attached.
        setViewToAnimate(view.findViewById(R.id.rlParent));
        setAnimationEnter(R.anim.anim_slide_up_enter);
        setAnimationExit(R.anim.anim_slide_down_exit);
        etPDFTitle = view.findViewById(R.id.etPDFTitle);
        btnGenerateReport = view.findViewById(R.id.btnGenerateReport);
        tvCancel = view.findViewById(R.id.tvCancel);
        tvReportPath = view.findViewById(R.id.tvReportPath);
        tvDownloadingImages = view.findViewById(R.id.tvDownloadingImages);
        cbAttachPhoto = view.findViewById(R.id.cbAttachPhoto);
        setListeners();
    }

    /**
     * All three views route clicks to this fragment's onClick, which switches on the view id.
     */
    private void setListeners() {
        tvCancel.setOnClickListener(this);
        btnGenerateReport.setOnClickListener(this);
        cbAttachPhoto.setOnClickListener(this);
    }

    /**
     * Opens the file in an external PDF viewer through the URI built by ImageHelper, granting that
     * app read access; NO_HISTORY keeps the viewer off the back stack, and the dialog is hidden
     * right after.
     */
    private void viewPdf(File reportGeneratedFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(ImageHelper.getFileDirectoryDirectory(getActivity(), reportGeneratedFile), "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
        hideParent();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // A checkbox click needs no action here; generatePDF reads its checked state when it
            // builds the photo column.
            case R.id.cbAttachPhoto:
                break;
            case R.id.btnGenerateReport:
                // After a successful CSV write generateExcelReport sets the label to the close
                // text, so the next click dismisses the dialog instead of writing again.
                if (btnGenerateReport.getText().toString().equals(getString(R.string.export_report_close))) {
                    hideParent();
                } else {
                    // An empty title only shows a toast and writes nothing; a title made of spaces
                    // passes this check and is used as the file name.
                    if (!etPDFTitle.getText().toString().equals("")) {
                        toggleGenerateReportButton(STATUS_GENERATING);
                        Log.i("PDF_GENERATOR", "generating...");
                        fileName = etPDFTitle.getText().toString();
                        // This click path writes only the CSV; the PDF is produced by
                        // startGeneratingPDFReport at the end of the attachment download loop.
                        generateExcelReport();
                    } else {
                        Toast.makeText(
                                getActivity(),
                                getString(R.string.export_enter_excel_title),
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                }

                break;
            // The remaining registered view, the cancel text, just hides the dialog.
            default:
                hideParent();
                break;
        }
    }

    /**
     * Case-insensitive substring search over fifteen text fields; the else-if chain stops at the
     * first field that matches, so each finding is added at most once. Example: "DECK" becomes
     * "deck" and keeps a finding whose general area is "Main Deck" even when its specific area is
     * null. Dates are matched in their stored string form, and an empty string restores the full
     * copy.
     */
    public void filter(String text) {
        findingList.clear();
        if (text.isEmpty()) {
            findingList.addAll(findingCopy);
        } else {
            text = text.toLowerCase();
            for (Finding finding : findingCopy) {
                if (finding.getSpecificArea() != null && finding.getSpecificArea().toLowerCase().contains(text)) {
                    findingList.add(finding);
                } else if (finding.getGeneralArea() != null && finding.getGeneralArea().toLowerCase().contains(text)) {
                    findingList.add(finding);
                } else if (finding.getCondition() != null && finding.getCondition().toLowerCase().contains(text)) {
                    findingList.add(finding);
                } else if (finding.getCreatedByName() != null && finding.getCreatedByName().toLowerCase().contains(text)) {
                    findingList.add(finding);
                } else if (finding.getObservations() != null && finding.getObservations().toLowerCase().contains(text)) {
                    findingList.add(finding);
                } else if (finding.getShipName() != null && finding.getShipName().toLowerCase().contains(text)) {
                    findingList.add(finding);
                } else if (finding.getCorrectiveActions() != null && finding.getCorrectiveActions().toLowerCase().contains(text)) {
                    findingList.add(finding);
                } else if (finding.getFindingsOwnerName() != null && finding.getFindingsOwnerName().toLowerCase().contains(text)) {
                    findingList.add(finding);
                } else if (finding.getShipboardResponsibleName() != null && finding.getShipboardResponsibleName().toLowerCase().contains(text)) {
                    findingList.add(finding);
                } else if (finding.getShoresideResponsibleName() != null && finding.getShoresideResponsibleName().toLowerCase().contains(text)) {
                    findingList.add(finding);
                } else if (finding.getDateCompleted() != null && finding.getDateCompleted().toLowerCase().contains(text)) {
                    findingList.add(finding);
                } else if (finding.getDueDate() != null && finding.getDueDate().toLowerCase().contains(text)) {
                    findingList.add(finding);
                } else if (finding.getExposure() != null && finding.getExposure().toLowerCase().contains(text)) {
                    findingList.add(finding);
                } else if (finding.getCondition2() != null && finding.getCondition2().toLowerCase().contains(text)) {
                    findingList.add(finding);
                } else if (finding.getCreatedDate() != null && finding.getCreatedDate().toLowerCase().contains(text)) {
                    findingList.add(finding);
                }
            }
        }
    }

    /**
     * Reached once every attachment has been checked or downloaded. The CSV is written at once,
     * then a runnable posted to the current thread's looper 200 ms later writes the CSV again and
     * then the PDF.
     */
    private void startGeneratingPDFReport() {
        toggleGenerateReportButton(STATUS_GENERATING);
        Log.i("PDF_GENERATOR", "generating...");
        fileName = etPDFTitle.getText().toString();

        generateExcelReport();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    generateExcelReport();
                    generatePDF();
                } catch (FileNotFoundException e) {
                    toggleGenerateReportButton(STATUS_GENERATE);
                    e.printStackTrace();
                } catch (DocumentException e) {
                    toggleGenerateReportButton(STATUS_GENERATE);

                    e.printStackTrace();
                }

            }
        }, 200);


    }

    /**
     * Maps a status code to the button label; the label is what onClick later compares against.
     */
    private void toggleGenerateReportButton(int status) {
        switch (status) {
            case STATUS_GENERATING:
                btnGenerateReport.setText(getString(R.string.export_generating));
                break;
            case STATUS_PREVIEW:
                btnGenerateReport.setText(getString(R.string.export_preview));
                break;
            default:
                btnGenerateReport.setText(getString(R.string.export_generate));
                break;
        }

    }

    /**
     * Needs reportGeneratedFile to be set first, and shows its full path after the path label.
     */
    private void showReportPath() {
        tvReportPath.setText(String.format("%s %s", getString(R.string.export_report_path), reportGeneratedFile.getPath()));
        tvReportPath.setVisibility(View.VISIBLE);
    }

    private void generateExcelReport() {

        // The report folder sits under the public Downloads directory; mkdir creates only this
        // last level, so Downloads itself must already exist.
        File pdfFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getString(R.string.export_report_generated_path));
        if (!pdfFolder.exists()) {
            pdfFolder.mkdir();
            Log.i("PDF_GENERATOR", "Pdf Directory created");
        }

        btnGenerateReport.setText(getString(R.string.export_generating));

        // The title is used unchanged as the file name, and a file with the same name is replaced
        // by the writer below.
        reportGeneratedFile = new File(pdfFolder + File.separator + fileName + ".csv");
        StringBuilder rows = new StringBuilder();
        // Each row writes seventeen fields in the same order as the heading line below; every
        // field, the last one included, is followed by a comma.
        for (Finding changedFinding : findingList) {
            rows.append(csv(changedFinding.getCondition()) + ",");
            rows.append(csv(changedFinding.getCondition2()) + ",");
            rows.append(csv(changedFinding.getPriority()) + ",");
            rows.append(csv(changedFinding.getGeneralArea()) + ",");
            rows.append(csv(changedFinding.getSpecificArea()) + ",");
            rows.append(csv(changedFinding.getExposure()) + ",");
            rows.append(csv(changedFinding.getObservations()) + ",");
            rows.append(csv(changedFinding.getCorrectiveActions()) + ",");
            rows.append(csv(changedFinding.getShipboardResponsibleName()) + ",");
            rows.append(csv(changedFinding.getShoresideResponsibleName()) + ",");
            rows.append(csv(changedFinding.getStatus()) + ",");
            rows.append(csv(changedFinding.getDueDate()) + ",");
            rows.append(csv(changedFinding.getDateCompleted()) + ",");
            rows.append(csv(changedFinding.getFindingsOwnerName()) + ",");
            rows.append(csv(changedFinding.getCreatedDate()) + ",");
            rows.append(csv(changedFinding.getCreatedByName()) + ",");
            rows.append(csv(changedFinding.getId()) + ",");
            rows.append("\n");
        }

        // The body is kept in reportString so the heading can be written in front of it in a
        // single pass.
        reportString = rows.toString();

        //Write the string builder data to the file
        FileWriter fwr;
        try {
            fwr = new FileWriter(reportGeneratedFile);
            //Headings of columns
            fwr.append("Condition,Condition 2,Priority,General Area,Specific Area,Exposure,Findings / Observation,Corrective action to Be Taken,Shipboard Responsible Person,Shoreside Responsible Person,Status,CA Due Date,Completed Date,Findings Owner,Created Date,Created by,ID\n");
            //data to write
            fwr.append(reportString);
            //close the file
            fwr.flush();
            fwr.close();
            // The close label signals onClick that the export is done; the report path is shown
            // only when this write succeeds.
            btnGenerateReport.setText(getString(R.string.export_report_close));
        } catch (IOException e) {
            // On an I/O error the label goes back to "generate" and the return skips showing a
            // path for a file that was not written.
            e.printStackTrace();
            btnGenerateReport.setText(getString(R.string.export_generate));
            return;
        }
        showReportPath();
    }

    // RFC 4180: a field holding a comma, quote or line break is quoted, its quotes doubled; null is empty
    private static String csv(String value) {
        if (value == null)
            return "";
        // The (?s) flag lets the dot match line breaks, so values with embedded newlines are still
        // caught. Example: He said "hi", ok becomes "He said ""hi"", ok" with outer quotes, while
        // plain text is returned unchanged.
        return value.matches("(?s).*[,\"\r\n].*") ? "\"" + value.replace("\"", "\"\"") + "\"" : value;
    }

    /**
     * Writes a landscape A4 table with one header row and one row per finding in findingList: a
     * running number, a photo cell, then twelve text fields. File and document exceptions go to
     * the caller, which resets the button.
     */
    private void generatePDF() throws FileNotFoundException, DocumentException {

        int rowNumber = 1;
        File pdfFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getString(R.string.export_report_generated_path));
        if (!pdfFolder.exists()) {
            pdfFolder.mkdir();
            Log.i("PDF_GENERATOR", "Pdf Directory created");
        }

        reportGeneratedFile = new File(pdfFolder + File.separator + fileName + ".pdf");
        FileOutputStream output = new FileOutputStream(reportGeneratedFile);

        // A4 turned to landscape, with 20 pt left and right margins and 60 pt top and bottom
        // margins.
        Document document = new Document(PageSize.A4.rotate(), 20, 20, 60, 60);
        document.setMarginMirroring(false);

        PdfWriter writer = PdfWriter.getInstance(document, output);
        // Issued-by text is the label, the user's first and last name, then the current date in
        // parentheses, in the form "<label> <first> <last> (<date>)".
        String issuedByName = String.format("%s %s %s " + "(%s)",
                getString(R.string.export_issued_by),
                user.getFirstName(), user.getLastName(), DateHelper.getCurrentFormattedDateForPDF());
        PDFFooterHelper pdfFooterHelper = new PDFFooterHelper(getActivity(), fileName, issuedByName, getString(R.string.company_name));
        // The footer helper is registered as the page event before open so that every page, the
        // first included, gets the footer.
        writer.setPageEvent(pdfFooterHelper);
        document.open();
        // Fourteen relative widths, one per column in header order, summing to 127; the number
        // column gets 4/127 of the width (about 3%) and the photo column 16/127 (about 12.6%).
        float[] columnWidths = new float[]{
                4, 16, 14,
                7, 7, 9, 7, 10,
                12, 10, 10, 7, 7, 7};

        PdfPTable table = new PdfPTable(columnWidths);
        table.setWidthPercentage(100); // Width 100%
        table.setSpacingBefore(0f); // Space before table
        table.setSpacingAfter(0f); // Space after table
        table.getDefaultCell().setUseAscender(true);
        table.getDefaultCell().setUseDescender(true);

        Font headerFont = new Font(Font.FontFamily.HELVETICA, 8, Font.BOLD);
        Font cellFont = new Font(Font.FontFamily.HELVETICA, 8, Font.NORMAL);

        // One header cell object is reused, and its starting phrase is replaced before the first
        // add; the header order must match columnWidths and the value order in the row loop.
        PdfPCell cell = new PdfPCell(new Phrase(getString(R.string.add_action_due_date)));
        cell.setPhrase(new Phrase(getString(R.string.export_header_no), headerFont));
        table.addCell(cell);
        cell.setPhrase(new Phrase(getString(R.string.export_header_attachments), headerFont));
        table.addCell(cell);


        cell.setPhrase(new Phrase(getString(R.string.label_observations), headerFont));
        table.addCell(cell);
        cell.setPhrase(new Phrase(getString(R.string.label_corrective_actions), headerFont));
        table.addCell(cell);
        cell.setPhrase(new Phrase(getString(R.string.label_findings_owner), headerFont));
        table.addCell(cell);
        cell.setPhrase(new Phrase(getString(R.string.label_shoreside_responsible), headerFont));
        table.addCell(cell);
        cell.setPhrase(new Phrase(getString(R.string.label_shipboard_responsible), headerFont));
        table.addCell(cell);
        cell.setPhrase(new Phrase(getString(R.string.label_general_area), headerFont));
        table.addCell(cell);
        cell.setPhrase(new Phrase(getString(R.string.label_specific_area), headerFont));
        table.addCell(cell);
        cell.setPhrase(new Phrase(getString(R.string.label_condition), headerFont));
        table.addCell(cell);
        cell.setPhrase(new Phrase(getString(R.string.label_2nd_condition), headerFont));
        table.addCell(cell);
        cell.setPhrase(new Phrase(getString(R.string.label_status), headerFont));
        table.addCell(cell);
        cell.setPhrase(new Phrase(getString(R.string.label_priority), headerFont));
        table.addCell(cell);
        cell.setPhrase(new Phrase(getString(R.string.label_exposure), headerFont));
        table.addCell(cell);

        // The first row is marked as the header, so it repeats at the top of every page.
        table.setHeaderRows(1);

        for (Finding changedFinding : findingList) {
            table.addCell(new Phrase(String.valueOf(rowNumber), cellFont));
            PdfPCell cellForImages = new PdfPCell(new Phrase(""));
            // Photos are added only when the checkbox is ticked; every other branch leaves the
            // cell with an empty paragraph, so each row keeps its fourteen cells.
            if (cbAttachPhoto.isChecked()) {

                List<Attachment> attachmentList = new ArrayList<>();
                // Attachments for this finding are read from the local database by its id; only
                // files present on the device can be decoded here.
                attachmentList.addAll(dbTransaction.getUploadFileList(Attachment.class, changedFinding.getId()));
                if (attachmentList != null) {
                    if (!attachmentList.isEmpty()) {
                        for (Attachment attachment : attachmentList) {
                            // A name containing ".doc" also covers ".docx", and names containing
                            // ".pdf" are skipped too, so only other files are decoded as images.
                            if (!attachment.getUploadedName().contains(".doc") && !(attachment.getUploadedName().contains(".docx"))) {
                                if (!(attachment.getUploadedName().contains(".pdf"))) {
                                    try {
                                        Bitmap originalBitmap;
                                        String photoPath;

                                        // names without a folder are stored in the app's attachment directory
                                        if (!attachment.getUploadedName().contains("/"))
                                            photoPath = String.format("%s/%s/%s", applicationClass.getFilesDir().toString(), getString(R.string.attachment_path), attachment.getUploadedName());
                                        else
                                            photoPath = attachment.getUploadedName();
                                        // The decoder is given a 300 by 300 target, which keeps
                                        // memory low and the embedded picture small.
                                        originalBitmap = DecodeFileHelper.decodeSampledBitmapFromFile(photoPath, 300, 300);

                                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                        // The bitmap is re-encoded as PNG because the PDF image is
                                        // built from bytes; PNG is lossless, so the quality value
                                        // has no effect.
                                        originalBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

                                        byte[] byteArray = stream.toByteArray();
                                        Image img = Image.getInstance(byteArray);
                                        cellForImages.addElement(img);
                                        // A blank paragraph after each image keeps stacked photos
                                        // in the same cell apart.
                                        cellForImages.addElement(new Paragraph("\n"));
                                    } catch (IOException e) {
                                        cellForImages.addElement(new Paragraph(""));
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    } else {
                        cellForImages.addElement(new Paragraph(""));
                    }
                } else {
                    cellForImages.addElement(new Paragraph(""));
                }
            } else {
                cellForImages.addElement(new Paragraph(""));
            }
            table.addCell(cellForImages);
            // Twelve values in header order from observations to exposure, all in the normal 8 pt
            // font, so each row fills the fourteen columns exactly.
            for (String value : new String[]{changedFinding.getObservations(), changedFinding.getCorrectiveActions(),
                    changedFinding.getFindingsOwnerName(), changedFinding.getShoresideResponsibleName(),
                    changedFinding.getShipboardResponsibleName(), changedFinding.getGeneralArea(), changedFinding.getSpecificArea(),
                    changedFinding.getCondition(), changedFinding.getCondition2(), changedFinding.getStatus(),
                    changedFinding.getPriority(), changedFinding.getExposure()})
                table.addCell(new Phrase(value, cellFont));

            rowNumber++;
        }

        // The whole table is added at once, and closing the document finishes writing the PDF to
        // the output file.
        document.add(table);
        document.close();

        // The path shown now names the .pdf, since reportGeneratedFile was reassigned at the start
        // of this method.
        toggleGenerateReportButton(STATUS_PREVIEW);
        showReportPath();
    }

    /**
     * Flags read by the base class: this dialog is not a custom dialog and has no toolbar.
     */
    @Override
    protected boolean isCustomDialog() {
        return false;
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected void handleRefreshToken() {
        // Reissues the request that getCurrentRequest reports: either the attachment list or a
        // download at the current cursor. Both download codes go to requestImageAttachment with
        // the same index, so the same item is tried again.
        switch (getCurrentRequest()) {
            case APIRequestCode.CODE_GET_ATTACHMENTS: // attachment list request
                requestGetFileByIdModuleType();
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
    protected void handleCommonAPI(int requestCode) {
        // Either download code moves the cursor one past the current item and resumes the loop, so
        // a finished or failed download does not stall the sequence.
        switch (requestCode) {
            case APIRequestCode.CODE_DOWNLOAD_IMAGE:
                attachmentPosition += 1;
                requestImageAttachment(attachmentPosition);
                break;

            case APIRequestCode.CODE_DOWNLOAD_DOC_FILE:
                attachmentPosition += 1;
                requestImageAttachment(attachmentPosition);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object response) {
        super.onSuccess(requestCode, response);
        switch (requestCode) {
            // The fetched attachments are saved first, so the local reload that follows includes
            // them; then the download loop starts again from index 0.
            case APIRequestCode.CODE_GET_ATTACHMENTS:

                handleGetFileByIdModuleType(response);

                loadLocalUploadFile();
                attachmentPosition = 0;
                requestImageAttachment(attachmentPosition);
                break;
        }
    }

    @Override
    public void onFailed(int requestCode, String response) {
        // Only this exact message, in any letter case, is handled as offline; any other failure
        // goes to the base class unchanged.
        if (!response.equalsIgnoreCase("Problem Connecting to Server"))
            super.onFailed(requestCode, response);
        else {
            switch (requestCode) {
                // Offline, the attachment step goes on with the attachments already stored
                // locally, so the PDF can still be built.
                case APIRequestCode.CODE_GET_ATTACHMENTS:
                    loadLocalUploadFile();
                    attachmentPosition = 0;
                    requestImageAttachment(attachmentPosition);
                    break;
            }
            // For the attachment-list code this call does nothing, since handleCommonAPI only
            // handles the two download codes.
            handleCommonAPI(requestCode);
        }
    }

    /**
     * Serialises the ids of the current findingList as a JSON array; ids "a1" and "b2" give
     * ["a1","b2"], and an empty list gives [].
     */
    private String getRemarkIds() {
        List<String> remarkIds = new ArrayList<>();
        for (Finding data : findingList) {
            remarkIds.add(data.getId());
        }

        return new JSONArray(remarkIds).toString();
    }

    private void requestGetFileByIdModuleType() {
        // The error handler is given this request code so failures from the call can be routed by
        // code in onFailed.
        errorResponseHandler.setRequestCode(APIRequestCode.CODE_GET_ATTACHMENTS);
        Request request = FindingAPI.getAttachments(
                APIRequestCode.CODE_GET_ATTACHMENTS,
                getRemarkIds(),
                this,
                errorResponseHandler);
        // This tag matches the one cancelled in onDestroy.
        request.setTag("REQUEST-PDF");
        requestQueue.add(request);
    }

    private void handleGetFileByIdModuleType(Object response) {
        // The response is cast without a check and must be a List of Attachment; it is saved
        // locally so loadLocalUploadFile can read it back.
        List<Attachment> attachmentList = (List<Attachment>) response;
        dbTransaction.add(attachmentList);
    }

    private void loadLocalUploadFile() {
        // Cleared first, so loading again does not add duplicate entries.
        attachmentList.clear();
        attachmentList.addAll(dbTransaction.getUploadFileList(Attachment.class, getRemarkIds()));
    }

    private void requestImageAttachment(int position) {

        // position + 1 <= size is the same test as position < size. With three attachments,
        // positions 0, 1 and 2 are handled, and at 3 the loop ends.
        if (position + 1 <= attachmentList.size()) {
            Attachment attachment = attachmentList.get(position);

            String attachmentPath = String.format("%s/%s",
                    ImageHelper.getAttachmentPath(getActivity()),
                    attachment.getUploadedName());

            File imgFile = new File(attachmentPath);


            // A file already on disk is skipped at once through recursion on the shared cursor, so
            // each skipped item adds one stack frame.
            if (imgFile.isFile()) {
                attachmentPosition += 1;
                requestImageAttachment(attachmentPosition);
            } else {
                // documents are skipped, only images are downloaded
                if (attachmentPath.contains(".doc") || (attachmentPath.contains(".docx")) || (attachmentPath.contains(".pdf"))) {
                    attachmentPosition += 1;
                    requestImageAttachment(attachmentPosition);
                } else {
                    // After a download is queued the cursor does not move here; the loop continues
                    // only when a later callback moves it, for example through handleCommonAPI.
                    requestQueue.add(downloadImage(attachment.getUploadedName()));
                }
            }

        } else {
            // Every attachment has now been checked, so the downloading notice is hidden and PDF
            // generation starts.
            tvDownloadingImages.setVisibility(View.GONE);
            startGeneratingPDFReport();
        }
    }
}
