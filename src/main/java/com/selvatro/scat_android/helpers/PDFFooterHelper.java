/*
 * Draws a three-part footer on each page as iText closes it: title, issuer and "company - Page n"
 * on one baseline below the bottom margin, in 8 pt Helvetica. The helper works only once it is
 * registered as the PdfWriter's page event.
 */
package com.selvatro.scat_android.helpers;

import android.content.Context;

import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

/**
 * Writes the report footer on every page: the title on the left, who issued it (and when) in the
 * middle, the company name and page number on the right.
 */
public class PDFFooterHelper extends PdfPageEventHelper {

    private final String title;
    private final String issuedBy;
    private final String companyName;
    private final Font font = new Font(Font.FontFamily.HELVETICA, 8, Font.NORMAL);

    public PDFFooterHelper(Context context, String title, String issuedBy, String companyName) {
        this.title = title;
        this.issuedBy = issuedBy;
        this.companyName = companyName;
    }

    @Override
    public void onEndPage(PdfWriter writer, Document document) {
        PdfContentByte canvas = writer.getDirectContent();
        // Twenty points below the bottom margin; with a 36 pt margin the baseline sits at y = 16.
        float y = document.bottom() - 20;

        ColumnText.showTextAligned(canvas, Element.ALIGN_LEFT,
                new Phrase(title, font), document.left(), y, 0);
        // The centre x is the midpoint of the margins, for example (36 + 559) / 2 = 297.5.
        ColumnText.showTextAligned(canvas, Element.ALIGN_CENTER,
                new Phrase(issuedBy, font), (document.left() + document.right()) / 2, y, 0);
        // getPageNumber is the page being closed, so the third page reads "name - Page 3".
        ColumnText.showTextAligned(canvas, Element.ALIGN_RIGHT,
                new Phrase(String.format("%s - Page %d", companyName, writer.getPageNumber()), font), document.right(), y, 0);
    }
}
