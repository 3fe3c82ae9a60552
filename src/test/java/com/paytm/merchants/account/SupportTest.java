/*
 * Robolectric tests cover seller support: the ticket list and its status filter, the ticket detail
 * screen, the new-ticket form and the device document picker. `tickets` reaches the list through
 * the drawer. `newTicket` then opens the form and picks a choice in each of the three groups of
 * its category list. `field` finds a form row by the `FieldSet` label kept in its tag. Checks read
 * both the screens and the support data stored on the `server` object, whose ticket array starts
 * with three tickets.
 */
package com.paytm.merchants.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.paytm.merchants.AppRunner;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.NewHomeActivity;
import com.paytm.merchants.activities.helpdesk.DocumentListActivity;
import com.paytm.merchants.activities.helpdesk.HelpDeskSupportActivity;
import com.paytm.merchants.activities.helpdesk.TicketDetailActivity;
import com.paytm.merchants.fragments.helpdesk.TicketHistoryFragment;
import com.paytm.merchants.models.helpdesk.FieldSet;
import com.paytm.merchants.models.helpdesk.TicketHistory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class SupportTest extends AccountBase {

    /**
     * The cast fails fast if this drawer entry stops showing the ticket history fragment.
     */
    private TicketHistoryFragment tickets(NewHomeActivity home) throws Exception {
        drawer(home, R.string.seller_support_text);
        return (TicketHistoryFragment) section(home);
    }

    /**
     * Case numbers are read in the fragment's current list order, which reflects both sorting and
     * the active filter.
     */
    private static List<String> cases(TicketHistoryFragment list) {
        List<String> cases = new ArrayList<>();
        for (TicketHistory t : list.mTicketList) {
            cases.add(t.CaseNumber);
        }
        return cases;
    }

    /** Picks the child of a group in the category list. */
    private static void choose(HelpDeskSupportActivity form, int group, int child) throws Exception {
        // A group must be expanded before its children have flat positions. `getFlatListPosition`
        // turns the packed group and child into the visible row index. The click is made with no
        // view and id 0, so it is routed by position.
        ExpandableListView list = form.mCategoryListView;
        list.expandGroup(group);
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        AppRunner.settle();
    }

    /**
     * Choices are made in group order 0, 1, 2. Group 1 always takes its first child, while the
     * category and additional indexes select the other two.
     */
    private HelpDeskSupportActivity newTicket(NewHomeActivity home, int category, int additional) throws Exception {
        tickets(home).getView().findViewById(R.id.frmCreateTicket).performClick();
        HelpDeskSupportActivity form = (HelpDeskSupportActivity) AppRunner.follow(home);
        choose(form, 0, category);
        choose(form, 1, 0);
        choose(form, 2, additional);
        return form;
    }

    /** The form row with this label. */
    private static View field(HelpDeskSupportActivity form, String label) {
        // Every row's tag is cast to `FieldSet`. A row without one throws `ClassCastException`,
        // and a label that matches no row fails the test with its name.
        for (int i = 0; i < form.mLinFiledContainer.getChildCount(); i++) {
            View row = form.mLinFiledContainer.getChildAt(i);
            if (((FieldSet) row.getTag()).label.equals(label)) {
                return row;
            }
        }
        throw new AssertionError("no field " + label);
    }

    @Test
    public void ticketsAreListedNewestFirstAndFilteredByStatus() throws Exception {
        NewHomeActivity home = home();
        TicketHistoryFragment list = tickets(home);
        // The expected order puts the newest case, 00001003, first. The adapter must show all
        // three tickets.
        assertEquals("[00001003, 00001001, 00001002]", cases(list).toString());
        assertEquals(3, list.mRecyclerView.getAdapter().getItemCount());

        Spinner filter = (Spinner) ((Toolbar) home.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.action_spinner).getActionView();
        // Spinner index 2 is "Pending with you", which leaves only case 00001003.
        filter.setSelection(2);
        AppRunner.settle();
        assertEquals("Pending with you", filter.getSelectedItem());
        assertEquals("[00001003]", cases(list).toString());
    }

    @Test
    public void aTicketOpensWithItsHistory() throws Exception {
        // Removing `Status` from the second stored ticket checks that a ticket without a status
        // still lists and opens.
        server.data().getAsJsonObject("support").getAsJsonArray("tickets").get(1).getAsJsonObject().remove("Status");
        NewHomeActivity home = home();
        TicketHistoryFragment list = tickets(home);
        // In the newest-first order above, adapter position 2 holds case 00001002.
        list.mRecyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        Activity detail = AppRunner.follow(home);
        assertTrue(detail instanceof TicketDetailActivity);
        assertEquals("Courier did not pick up", text(detail, R.id.txt_ticket_subject));
        assertEquals("Ticket ID: 00001002", text(detail, R.id.txt_ticket_no));
        assertEquals("From: asha@ashatraders.example", text(detail, R.id.txt_from_add));
        assertEquals("To: seller.support@merchant.example", text(detail, R.id.txt_to_add));
        assertTrue(text(detail, R.id.txt_mail_body).contains("Nobody came for the pickup."));
        // Attachments are listed one per line, each followed by a newline.
        assertEquals("00001002_label.jpg\n", text(detail, R.id.txt_attachments));
    }

    @Test
    public void aTicketIsRaisedWithAnImageAndADocumentAndListed() throws Exception {
        NewHomeActivity home = home();
        HelpDeskSupportActivity form = newTicket(home, 0, 0);
        // Category 0 with additional choice 0 prefills the subject, and the email comes from the
        // seller's profile.
        assertEquals("Courier did not pick up", ((EditText) field(form, "Subject").findViewById(R.id.edit_textarea)).getText().toString());
        assertEquals("asha@ashatraders.example", ((EditText) field(form, "Email").findViewById(R.id.edit_textarea)).getText().toString());
        ((EditText) field(form, "Order ID").findViewById(R.id.edit_textarea)).setText("4007");
        ((Spinner) field(form, "Issue type").findViewById(R.id.spin_picker)).setSelection(1);
        ((EditText) field(form, "Description").findViewById(R.id.edit_longtext)).setText("The courier missed the pickup twice.");
        // The image and document buttons each add one preview, which gives the 2 children counted
        // below.
        pick(form, form.fieldSetView.findViewById(R.id.btnUploadImg), image("parcel.jpg", 120, 80));
        File pdf = new File(Files.createTempDirectory("docs").toFile(), "invoice.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 invoice".getBytes());
        pick(form, form.fieldSetView.findViewById(R.id.btnUploadDoc), pdf);
        // Both previews are present before submitting, which the form requires.
        assertEquals(2, form.mLinUploadImageContainer.getChildCount());

        form.fieldSetView.findViewById(R.id.btnSubmit).performClick();
        AppRunner.settle();
        assertEquals(form.getString(R.string.submit_message), ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        // Index 3 is the first ticket after the three seeded ones. Its case number follows on from
        // the highest seeded one, 00001003, as 00001004.
        JsonObject ticket = support().getAsJsonArray("tickets").get(3).getAsJsonObject();
        assertEquals("00001004", ticket.get("CaseNumber").getAsString());
        // The description gathers the fields as "label: value" lines. The spinner's index 1 is
        // stored as its text, "Not picked up".
        assertTrue(ticket.get("description").getAsString().contains("Order ID: 4007\nEmail: asha@ashatraders.example\nIssue type: Not picked up"));
        assertEquals(2, ticket.getAsJsonArray("attachments").size());
        assertTrue(ticket.getAsJsonArray("attachments").get(1).getAsString().endsWith(".pdf"));

        // A refresh reloads the list, and the new ticket must come first as the newest.
        TicketHistoryFragment list = (TicketHistoryFragment) section(home);
        list.onRefresh();
        AppRunner.settle();
        assertEquals("00001004", cases(list).get(0));
        assertEquals("Courier did not pick up", list.mTicketList.get(0).Subject);
    }

    @Test
    public void theFormNeedsItsUploadAndRequiredFieldsAndATextOnlyCategoryHasNoForm() throws Exception {
        NewHomeActivity home = home();
        HelpDeskSupportActivity form = newTicket(home, 0, 0);
        form.fieldSetView.findViewById(R.id.btnSubmit).performClick();
        AppRunner.settle();
        // With no upload, the upload error is shown before any field is validated.
        assertEquals(form.getString(R.string.document_upload_error), ShadowToast.getTextOfLatestToast());

        pick(form, form.fieldSetView.findViewById(R.id.btnUploadImg), image("parcel.jpg", 120, 80));
        form.fieldSetView.findViewById(R.id.btnSubmit).performClick();
        AppRunner.settle();
        // An empty required field reports the shared error text followed by its label, "
        // Description".
        assertEquals(form.getString(R.string.edittext_error) + " Description",
                String.valueOf(((TextInputLayout) field(form, "Description").findViewById(R.id.txt_input_longtext)).getError()));
        // Neither refused submit adds a ticket; the three seeded ones remain.
        assertEquals(3, support().getAsJsonArray("tickets").size());

        // Additional choice 1 is a text-only category. It hides the form and the create-ticket
        // text and shows only the knowledge-bank answer.
        choose(form, 2, 1);
        assertEquals(View.GONE, form.linFieldLayout.getVisibility());
        assertEquals(View.GONE, form.fieldSetView.findViewById(R.id.txt_create_ticket).getVisibility());
        assertEquals("Couriers pick up between 10 am and 6 pm on working days.", form.mTxtKnowledgeBank.getText().toString().trim());
    }

    /** Device documents as MediaStore lists them: _id and path. */
    public static class Documents extends ContentProvider {
        static File file;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data"});
            c.addRow(new Object[]{1, file.getPath()});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void theDocumentPickerListsEachDocumentOnceWhenShownAgain() throws Exception {
        Documents.file = new File(Files.createTempDirectory("docs").toFile(), "invoice.pdf");
        Files.write(Documents.file.toPath(), "%PDF-1.4".getBytes());
        // Registered under the "media" authority so that MediaStore queries made by the picker
        // reach this provider.
        ShadowContentResolver.registerProviderInternal("media", new Documents());
        // Pausing, stopping, restarting and resuming shows the screen a second time. A list size
        // of 1 proves the document was not added again.
        DocumentListActivity docs = Robolectric.buildActivity(DocumentListActivity.class).setup().pause().stop().restart().start().resume().get();
        assertEquals(1, docs.fileList.size());
        shadowOf(docs.listView).performItemClick(0);
        // Tapping a row returns the document's path as the "path" extra.
        assertEquals(Documents.file.getPath(), shadowOf(docs).getResultIntent().getStringExtra("path"));
    }
}
