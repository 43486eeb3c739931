/*
 * Drives a new or edited report through the form's five steps and checks where each answer ends
 * up. It checks the JSON the server receives when it is reachable, and the database row kept under
 * id 7 when it is down, offline or refusing. It also checks the refusal dialogs when an already
 * submitted report is edited without network or is turned down. Every test begins signed in, and
 * FormSteps moves between steps and finishes the form. StandIn is stopped or restarted inside some
 * tests, so the teardown restarts it for the next one.
 */
package com.lanbevo.fsis.firstaidinformationsystem.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.lanbevo.fsis.firstaidinformationsystem.R;
import com.lanbevo.fsis.firstaidinformationsystem.SQLite_database.DatabaseHandler;
import com.lanbevo.fsis.firstaidinformationsystem.StandIn;
import com.lanbevo.fsis.firstaidinformationsystem.activities.DashboardActivity;
import com.lanbevo.fsis.firstaidinformationsystem.activities.FormActivity;
import com.lanbevo.fsis.firstaidinformationsystem.utils.SaveToSharePreferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A new report through the five steps, as a signed-in first aider fills it. */
@RunWith(RobolectricTestRunner.class)
public class ReportFormTest {

    @Before
    public void signIn() throws Exception {
        // The server must be up before signIn, which needs it to reach the signed-in state every
        // test assumes.
        StandIn.start();
        StandIn.signIn("aider123");
    }

    @After
    public void leaveStandInUp() throws Exception {
        // Tests may stop StandIn or restart it with a failure, so a plain stop-and-start hands the
        // next test a running StandIn with no failure configured.
        StandIn.stop();
        StandIn.start();
    }

    /**
     * Counts the database rows that readReport(7) returns, that is, the reports kept offline for
     * id 7, the id the other report tests use for the signed-in user.
     */
    private static int keptOffline(Context context) throws Exception {
        return new DatabaseHandler(context).Open().readReport(7).getCount();
    }

    /** The first-aid checkbox that the step now on screen shows. */
    private static CheckBox shownFirstAid(FormActivity form) {
        // Precondition: the current step must be the first-aid step, or the cast fails. The scan
        // from child 0 returns the first CheckBox among the form's generated rows.
        LinearLayout layout = ((FirstAidFragment) FormSteps.step(form)).formLayout;
        int i = 0;
        while (!(layout.getChildAt(i) instanceof CheckBox)) {
            i++;
        }
        return (CheckBox) layout.getChildAt(i);
    }

    @Test
    public void finishSendsTheReportWithEveryAnswer() throws Exception {
        final FormActivity form = Robolectric.setupActivity(FormActivity.class);
        FormSteps.fillAndFinish(form, "Ram Thapa");
        // isFinishing turning true means the submit flow has ended. Waiting for it ensures the
        // server call is done before its list is read.
        StandIn.waitUntil(form::isFinishing);
        assertEquals(DashboardActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        // After a successful finish, the just-sent report is the first entry of the server's list.
        JSONObject sent = new JSONObject(StandIn.call(form, "https://reports-service.example/api/app_user/form_data/list", null))
                .getJSONArray("data").getJSONObject(0);
        assertEquals("Ram Thapa", sent.getString("patient_name"));
        assertEquals("Fracture", sent.getString("case_name"));
        JSONObject answers = new JSONObject(sent.getString("data"));
        // The whole section is compared as one string, so both its keys and their order must match
        // what the form built.
        assertEquals("{\"1\":\"Ram Thapa\",\"2\":\"34\",\"3\":\"32\",\"8\":\"2\"}", answers.getJSONObject("patient_details").toString());
        assertEquals("22", answers.getJSONObject("case_details").getString("2"));
        // A checkbox question stores an array of the ticked variant ids, here one.
        assertEquals("[\"201\"]", answers.getJSONObject("first_aid_details").getJSONArray("2").toString());
        assertEquals("422", answers.getJSONObject("incident_management").getString("42"));
        assertEquals("511", answers.getJSONObject("mode_of_transfer").getString("51"));
        assertEquals("District hospital", answers.getJSONObject("mode_of_transfer").getString("52"));
    }

    @Test
    public void finishWithTheServerDownUsesTheKeptFormAndKeepsTheReportInTheDatabase() throws Exception {
        // This form is opened once while the server is still up. The form opened afterwards, with
        // the server stopped and no active network, then has to work from what this first visit
        // kept.
        FormSteps.patientStep(Robolectric.setupActivity(FormActivity.class));
        StandIn.stop();
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        final FormActivity form = Robolectric.setupActivity(FormActivity.class);
        FormSteps.fillAndFinish(form, "Maya Rai");
        StandIn.waitUntil(form::isFinishing);

        // With no way to send, the finished report must become a row for id 7 holding its name,
        // case and answer JSON.
        Cursor saved = new DatabaseHandler(form).Open().readReport(7);
        assertEquals(1, saved.getCount());
        saved.moveToFirst();
        assertEquals("Maya Rai", saved.getString(saved.getColumnIndex("_patient_name")));
        assertEquals("Fracture", saved.getString(saved.getColumnIndex("_case_name")));
        assertTrue(saved.getString(saved.getColumnIndex("_data")).contains("\"3\":\"32\""));
    }

    @Test
    public void editingASubmittedReportWithoutNetworkIsRefused() throws Exception {
        // The extras describe an existing report that was already submitted (online_status 1) and
        // is being edited (edit_status 1). Its patient section prefills step one.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), FormActivity.class)
                .putExtra("patient_details", "{\"patient_details\":{\"1\":\"Sent patient\"}}")
                .putExtra("db_id", 5L).putExtra("edit_status", 1).putExtra("online_status", 1);
        final FormActivity form = Robolectric.buildActivity(FormActivity.class, edit).setup().get();
        assertEquals("Sent patient", ((EditText) FormSteps.patientStep(form).allViewInstance.get(0)).getText().toString());
        shadowOf((ConnectivityManager) form.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FormSteps.fillAndFinish(form, "Sent patient, edited");

        // The form stays open after the refusal and nothing is written to the offline table, so
        // the edit is neither lost nor duplicated locally.
        assertFalse(form.isFinishing());
        assertTrue(StandIn.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("No Internet Connection."));
        assertEquals(0, keptOffline(form));
    }

    @Test
    public void goingBackThroughTheStepsKeepsTheLatestAnswers() throws Exception {
        final FormActivity form = Robolectric.setupActivity(FormActivity.class);
        // Step one's views are indexed in form order: 0 is the name field and 3 a spinner, set
        // here so the step can be left.
        PatientFormFragment patient = FormSteps.patientStep(form);
        ((EditText) patient.allViewInstance.get(0)).setText("Hari Gurung");
        ((Spinner) patient.allViewInstance.get(3)).setSelection(1);
        FormSteps.next(form);
        FormSteps.next(form);
        // This reaches the third step, the first-aid one, with its first checkbox ticked, and then
        // moves on to the fourth.
        shownFirstAid(form).setChecked(true);
        FormSteps.next(form);

        // Going back two steps and forward one returns to the first-aid step, whose tick must have
        // been restored from the saved answers.
        FormSteps.back(form);
        FormSteps.back(form);
        FormSteps.next(form);
        assertTrue(shownFirstAid(form).isChecked());

        FormSteps.next(form);
        FormSteps.back(form);
        // Unticking after another round trip and moving on must overwrite the earlier answer: the
        // saved first-aid answer for question 2 becomes an empty array.
        shownFirstAid(form).setChecked(false);
        FormSteps.next(form);
        assertEquals("[]", new SaveToSharePreferences().fetchPreferences(form, "first_aid_details").getJSONArray("2").toString());
    }

    @Test
    public void aServerThatRefusesTheReportOrThePingKeepsItOffline() throws Exception {
        // Opens the form once with the server healthy, as in the down-server test, before the loop
        // restarts the server in failing modes.
        FormSteps.patientStep(Robolectric.setupActivity(FormActivity.class));
        // A restarted stand-in has forgotten the session, so it refuses the report; then it fails every request.
        String[] failures = {null, "500"};
        for (int i = 0; i < failures.length; i++) {
            StandIn.stop();
            StandIn.start(failures[i]);
            final FormActivity form = Robolectric.setupActivity(FormActivity.class);
            FormSteps.fillAndFinish(form, "Gita Lama");
            StandIn.waitUntil(form::isFinishing);
            // The database is not cleared between rounds, so the count grows by one each time: 1
            // after the refused report and 2 after the 500 failure.
            assertEquals(i + 1, keptOffline(form));
        }
    }

    @Test
    public void anUpdateTheServerRefusesCanBeTriedAgain() throws Exception {
        // An edit of submitted report 99 with the network up, so the update is actually sent and
        // the server's refusal is what the test sees.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), FormActivity.class)
                .putExtra("patient_details", "{\"patient_details\":{\"1\":\"Sent patient\"}}")
                .putExtra("db_id", 99L).putExtra("edit_status", 1).putExtra("online_status", 1);
        final FormActivity form = Robolectric.buildActivity(FormActivity.class, edit).setup().get();
        FormSteps.fillAndFinish(form, "Sent patient, edited");
        StandIn.waitUntil(() -> StandIn.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("The server did not update the report."));
        assertFalse(form.isFinishing());
        // The dialog leaves the form open and its toolbar button enabled, so the user can press it
        // again to retry.
        assertTrue(form.findViewById(R.id.toolbar_btn).isEnabled());
    }
}
