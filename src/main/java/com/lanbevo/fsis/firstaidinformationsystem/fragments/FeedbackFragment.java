/*
 * Collects feedback (issue or suggestion, a description and an optional phone or e-mail) and posts
 * it. On Submit the keyboard is hidden and the fields are read. An empty description, checked
 * first, or no chosen type shakes that view and shows a snackbar. Otherwise the checked radio id
 * is mapped to type 1 or 2, and the three values are posted while a modal progress dialog is
 * shown. A successful reply shows the server's "message" and replaces this screen with
 * NewsFragment. A network failure shows a no-internet snackbar.
 */
package com.lanbevo.fsis.firstaidinformationsystem.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lanbevo.fsis.firstaidinformationsystem.R;
import com.lanbevo.fsis.firstaidinformationsystem.interfaces.Callback;
import com.lanbevo.fsis.firstaidinformationsystem.utils.BackgroundThread;
import com.lanbevo.fsis.firstaidinformationsystem.utils.Message;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackFragment extends Fragment {

    RadioGroup issue_suggestion;
    EditText description, phone_email;
    View view;
    Button submit_feedback;
    Toolbar toolbar;
    /**
     * First holds the checked radio button's view id, then is overwritten with the numeric type
     * code sent to the server.
     */
    Integer id_feedback_type;
    String feedback_description, feedback_phone_email;

    @Override
    public void onStart() {
        super.onStart();

        // The shared activity toolbar may have been retitled by another screen, so the title is
        // set again each time this fragment starts.
        toolbar.setTitle("Feedback");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_feedback, container, false);

        toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setTitle("Feedback");

        issue_suggestion = view.findViewById(R.id.feedback_radio_group);
        description = view.findViewById(R.id.feedback_description);
        phone_email = view.findViewById(R.id.phone_email);
        submit_feedback = view.findViewById(R.id.submit_feedback);

        submit_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs before validation, so the keyboard closes on every click, whether or not
                // the form passes.
                closeKeyboard(getActivity(), submit_feedback.getWindowToken());

                // getCheckedRadioButtonId returns View.NO_ID when no option is selected.
                id_feedback_type = issue_suggestion.getCheckedRadioButtonId();
                feedback_description = description.getText().toString();
                // The contact field is never checked. An empty value is sent as an empty string.
                feedback_phone_email = phone_email.getText().toString();

                // Only an exactly empty string fails this check. A description made of spaces
                // passes.
                if (feedback_description.equals("")) {
                    YoYo.with(Techniques.Shake).duration(400).playOn(description);
                    Message.snackBarShortNegative(getActivity().getWindow().getDecorView(),
                            getActivity().getResources().getString(R.string.fill_all_fields));
                }
                else if (id_feedback_type == View.NO_ID) {
                    YoYo.with(Techniques.Shake).duration(400).playOn(issue_suggestion);
                    Message.snackBarShortNegative(getActivity().getWindow().getDecorView(),
                            getActivity().getResources().getString(R.string.fill_all_fields));
                }
                else {
                    // Example: checking the issue button sends type "1" and the suggestion button
                    // sends "2". Any other checked id in the group would be sent as its raw view
                    // id.
                    if (id_feedback_type == R.id.feedback_issue) {
                        id_feedback_type = 1;
                    }
                    else if (id_feedback_type == R.id.feedback_suggestion) {
                        id_feedback_type = 2;
                    }

                    Map<String, String> parameters = new HashMap<>();

                    parameters.put("type", String.valueOf(id_feedback_type));
                    parameters.put("description", feedback_description);
                    parameters.put("phone_email", feedback_phone_email);

                    BackgroundThread feedbackThread = new BackgroundThread("https://backend.example/api/app_user/feedback", parameters, "POST");
                    feedbackThread.setBackgroundListener(getActivity(), new Callback() {
                        // Created when the anonymous Callback is constructed, which is before
                        // execute() is called. The dialog is indeterminate, and both callbacks
                        // dismiss it before anything else.
                        final ProgressDialog dialog = ProgressDialog.show(getActivity(), "", "Submitting your feedback.", true);

                        @Override
                        public void onFailure(Call call, IOException e) {
                            dialog.dismiss();
                            // The screen may have been left while the request ran.
                            if (!isAdded()) return;
                            Message.snackBarShortNegative(getActivity().getWindow().getDecorView(),
                                    getActivity().getString(R.string.no_internet));
                        }

                        @Override
                        public void onResponse(Response response, final String string) throws IOException {
                            dialog.dismiss();
                            if (!isAdded()) return;

                            // On a non-success status the dialog just closes, nothing is shown and
                            // the form stays filled for another try.
                            if (response.isSuccessful()) {
                                try {
                                    JSONObject jsonObject = new JSONObject(string);

                                    Message.snackBarShortPositive(getActivity().getWindow()
                                            .getDecorView(), jsonObject.getString("message"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Reached even if the message could not be parsed. No back stack
                                // entry is added, so Back does not return to the submitted form.
                                // It also runs when the app was put in the background meanwhile.
                                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                NewsFragment fragment = new NewsFragment();
                                fragmentTransaction.replace(R.id.fragment_container, fragment);
                                fragmentTransaction.commitAllowingStateLoss();
                            }
                        }
                    });
                    feedbackThread.execute();
                }

            }
        });

        return view;
    }

    /**
     * Asks the input method service to hide the soft keyboard attached to the given window token.
     * Flag 0 sets no extra conditions on hiding. c is used for the service lookup and must not be
     * null.
     */
    public static void closeKeyboard(Context c, IBinder windowToken) {
        InputMethodManager mgr = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(windowToken, 0);
    }
}
