/*
 * Exercises both tabs of the Reports screen. The first tab lists rows from the local database for
 * the signed-in user, newest first, and each row's menu can delete, send or edit it. The second
 * tab lists reports fetched from the server, which can be deleted after a confirmation dialog or
 * edited in place. Each test restarts StandIn, signs in and opens the database. Helpers then open
 * a tab, pick a row's popup-menu action, and read back the server's list through StandIn.call to
 * check the result.
 */
package com.lanbevo.fsis.firstaidinformationsystem.fragments;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupMenu;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lanbevo.fsis.firstaidinformationsystem.R;
import com.lanbevo.fsis.firstaidinformationsystem.SQLite_database.DatabaseHandler;
import com.lanbevo.fsis.firstaidinformationsystem.StandIn;
import com.lanbevo.fsis.firstaidinformationsystem.activities.DashboardActivity;
import com.lanbevo.fsis.firstaidinformationsystem.activities.FormActivity;
import com.lanbevo.fsis.firstaidinformationsystem.objects.BaseReports;

import java.util.concurrent.Callable;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** The Reports screen: offline reports from the database, submitted ones from the server. */
@RunWith(RobolectricTestRunner.class)
public class ReportsFragmentTest {

    /**
     * Opened once per test against the application context. It is both the source the offline list
     * reads and the store the assertions check.
     */
    private DatabaseHandler database;

    /**
     * Stopping and starting first gives each test a server that holds no reports from an earlier
     * test.
     */
    @Before
    public void signInOnAFreshServer() throws Exception {
        StandIn.stop();
        StandIn.start();
        StandIn.signIn("aider123");
        database = new DatabaseHandler(org.robolectric.RuntimeEnvironment.getApplication()).Open();
    }

    /**
     * syncStatus 0 marks the row as not yet sent. The returned row id lets a test look the same
     * report up again after it is edited.
     */
    private long keepOffline(long userId, String patient) {
        BaseReports.Reports report = new BaseReports.Reports();
        report.setUserId(userId);
        report.setSyncStatus(0);
        report.setPatientName(patient);
        report.setCaseName("Fracture");
        report.setReportData(answers(patient));
        return database.addReport(report);
    }

    /** A fracture report whose radio answers are none of them the first choice. */
    private static String answers(String patient) {
        // The patient name is spliced into the JSON unescaped, so it must not contain a quote or a
        // backslash.
        return "{\"patient_details\":{\"1\":\"" + patient + "\",\"2\":\"34\",\"3\":\"33\",\"8\":\"2\"},\"case_details\":{\"2\":\"22\"},"
                + "\"first_aid_details\":{\"2\":[\"201\"]},\"incident_management\":{\"41\":\"Market\",\"42\":\"422\"},"
                + "\"mode_of_transfer\":{\"51\":\"512\",\"52\":\"Clinic\"},\"case_name\":\"Fracture\"}";
    }

    /**
     * These are the non-first radio values written by answers. Matching them after an edit shows
     * the form restored each choice instead of falling back to the first option.
     */
    private static void assertRadiosKept(String data) throws Exception {
        JSONObject kept = new JSONObject(data);
        assertEquals("33", kept.getJSONObject("patient_details").getString("3"));
        assertEquals("22", kept.getJSONObject("case_details").getString("2"));
        assertEquals("422", kept.getJSONObject("incident_management").getString("42"));
    }

    /**
     * The bottom navigation item must be selected and the looper idled first, so the reports
     * fragment and its pager exist before the tab is chosen. The page is then found by type among
     * that fragment's child fragments. No matching page fails the test.
     */
    private static RecyclerView openTab(DashboardActivity dashboard, int tab, Class<?> type) {
        ((BottomNavigationView) dashboard.findViewById(R.id.navigationView)).setSelectedItemId(R.id.view_incident);
        shadowOf(getMainLooper()).idle();
        ((ViewPager) dashboard.findViewById(R.id.viewPager)).setCurrentItem(tab);
        shadowOf(getMainLooper()).idle();
        Fragment reports = dashboard.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        for (Fragment page : reports.getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return (RecyclerView) page.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " tab");
    }

    /**
     * This calls the popup's click listener directly with the chosen item, but does not run the
     * main looper. Anything the action posts to the main thread stays queued until the caller
     * idles it.
     */
    private static void tap(RecyclerView list, int row, int action) {
        list.getChildAt(row).findViewById(R.id.textViewOptions).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(action));
    }

    /**
     * Same as tap, then drains the main looper so the action's UI work, such as a dialog or a
     * started activity, has taken effect.
     */
    private static void choose(RecyclerView list, int row, int action) {
        tap(list, row, action);
        shadowOf(getMainLooper()).idle();
    }

    /** Waits, without running the main looper, for at most 20 seconds until the condition holds. */
    private static void holdLooperUntil(Callable<Boolean> condition) throws Exception {
        // Unlike StandIn.waitUntil, this never idles the main looper. It simply gives up after the
        // deadline, so the assertions that follow must catch an unmet condition.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    private static JSONArray submitted(DashboardActivity dashboard) throws Exception {
        return new JSONObject(StandIn.call(dashboard, "https://reports-service.example/api/app_user/form_data/list", null)).getJSONArray("data");
    }

    @Test
    public void offlineReportsAreListedDeletedSentAndEdited() throws Exception {
        // User 8's report sits between user 7's reports, to show that the offline list filters by
        // user and not only by order.
        long oldest = keepOffline(7, "Oldest");
        keepOffline(8, "Another user's");
        keepOffline(7, "Middle");
        keepOffline(7, "Latest");
        DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);
        final RecyclerView list = openTab(dashboard, 0, ReportListFragment.class);
        // Each row yields four text lines: patient, case and two further lines of any content.
        // Rows appear newest first.
        assertTrue(StandIn.texts(list).matches("Latest\nFracture\n.*\n.*\nMiddle\nFracture\n.*\n.*\nOldest\nFracture\n.*\n.*\n"));

        // Row 1 is the "Middle" report. Its send result is held queued, unrun, while row 0,
        // "Latest", is deleted. The later idle then runs both, so the list must survive a send
        // finishing next to a delete.
        tap(list, 1, R.id.send);
        holdLooperUntil(() -> !shadowOf(getMainLooper()).isIdle());
        choose(list, 0, R.id.delete);
        StandIn.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // Only "Oldest" is left locally: "Latest" was deleted, and "Middle" left the table once
        // the server accepted it.
        assertEquals(1, database.readReport(7).getCount());
        assertEquals("Middle", submitted(dashboard).getJSONObject(0).getString("patient_name"));

        choose(list, 0, R.id.edit_incident);
        Intent edit = shadowOf(dashboard).getNextStartedActivity();
        FormActivity form = Robolectric.buildActivity(FormActivity.class, edit).setup().get();
        assertEquals("Oldest", ((android.widget.EditText) FormSteps.patientStep(form).allViewInstance.get(0)).getText().toString());
        // Editing an offline report must update its row in place: _updated_at is set, the name
        // changes, the case and radio answers stay, and the count stays at 1.
        FormSteps.renameAndFinish(form, "Renamed patient");
        StandIn.waitUntil(form::isFinishing);
        Cursor row = database.getReport(oldest);
        row.moveToFirst();
        assertNotNull(row.getString(row.getColumnIndex("_updated_at")));
        assertEquals("Renamed patient", row.getString(row.getColumnIndex("_patient_name")));
        assertEquals("Fracture", row.getString(row.getColumnIndex("_case_name")));
        assertRadiosKept(row.getString(row.getColumnIndex("_data")));
        assertEquals(1, database.readReport(7).getCount());
    }

    @Test
    public void submittedReportsAreListedDeletedAndEditedOnTheServer() throws Exception {
        DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);
        // The three reports are saved straight to the server, so the history tab lists them newest
        // first, "Third sent" on top.
        for (String patient : new String[]{"First sent", "Second sent", "Third sent"}) {
            StandIn.call(dashboard, "https://reports-service.example/api/app_user/form_data/save", new FormBody.Builder()
                    .add("data", answers(patient)).build());
        }
        final RecyclerView list = openTab(dashboard, 1, ReportHistoryFragment.class);
        StandIn.waitUntil(() -> list.getChildCount() == 3);
        assertTrue(StandIn.texts(list).startsWith("Third sent\nFracture\n"));

        // Both delete dialogs are opened before either is confirmed, and they are confirmed in
        // reverse order. Row 0 ("Third sent") and row 1 ("Second sent") go, leaving "First sent".
        choose(list, 0, R.id.delete);
        MaterialDialog first = (MaterialDialog) ShadowDialog.getLatestDialog();
        choose(list, 1, R.id.delete);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        first.getActionButton(DialogAction.POSITIVE).performClick();
        // The server's list is polled without running the looper, so both deletions land before
        // their callbacks update the adapter, which waitUntil then checks.
        holdLooperUntil(() -> submitted(dashboard).length() <= 1);
        Thread.sleep(300);
        StandIn.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, submitted(dashboard).length());

        choose(list, 0, R.id.edit_incident);
        Intent edit = shadowOf(dashboard).getNextStartedActivity();
        // A server-side report opens the form with online_status 1, so finishing sends an update
        // and does not save a new offline row.
        assertEquals(1, edit.getIntExtra("online_status", 0));
        FormActivity form = Robolectric.buildActivity(FormActivity.class, edit).setup().get();
        FormSteps.renameAndFinish(form, "First sent, edited");
        StandIn.waitUntil(form::isFinishing);
        JSONObject copy = submitted(dashboard).getJSONObject(0);
        assertEquals("First sent, edited", copy.getString("patient_name"));
        assertEquals("Fracture", copy.getString("case_name"));
        assertRadiosKept(copy.getString("data"));
        // Still one report on the server, so the edit replaced the entry instead of adding a copy.
        assertEquals(1, submitted(dashboard).length());
    }
}
