/*
 * Settings screen with one button that wipes the app's local data. On click it shows a progress
 * dialog and deletes every entry in the app's data directory except "lib", recursing through
 * deleteFile. It then runs "pm clear" for its own package through Runtime.exec. The dialog is
 * dismissed only when that command throws, along with a snackbar. A static reference to the last
 * instance whose view was created is exposed through getInstance.
 */
package com.lanbevo.fsis.firstaidinformationsystem.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lanbevo.fsis.firstaidinformationsystem.R;
import com.lanbevo.fsis.firstaidinformationsystem.utils.Message;

import java.io.File;

public class SettingsFragment extends Fragment {

    /**
     * Set at the end of onCreateView, so getInstance returns null until a view has been created
     * once.
     */
    private static SettingsFragment instance = null;
    View view;
    Toolbar toolbar;
    Button button;
    ProgressDialog progressDialog;


    @Override
    public void onStart() {
        super.onStart();
        // onCreateView runs before onStart, so toolbar is already set here; this restores the
        // title each time the fragment starts.
        toolbar.setTitle("Settings");
    }

    public static SettingsFragment getInstance() {
        return instance;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle
            savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_settings, container, false);
        toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setTitle("Settings");

        button = view.findViewById(R.id.clear_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Kept in a field so the failure path in deleteAppData can dismiss it.
                progressDialog = ProgressDialog.show(getActivity(),
                        "Please wait..",
                        "Checking Internet Connection...",
                        true);
                // Files are deleted directly first, then the package-manager clear runs.
                clearApplicationData();
                deleteAppData();
            }
        });
        instance = this;
        return view;
    }

    public void clearApplicationData() {
        File cacheDirectory = getActivity().getCacheDir();
        // The parent of the cache directory is the app's private data directory, which holds
        // cache, databases and preferences.
        File applicationDirectory = new File(cacheDirectory.getParent());
        if (applicationDirectory.exists()) {
            String[] fileNames = applicationDirectory.list();
            for (String fileName : fileNames) {
                if (!fileName.equals("lib")) {
                    deleteFile(new File(applicationDirectory, fileName));
                }
            }
        }
    }

    /**
     * Returns true only if the file and, for a directory, every entry under it were deleted; a
     * null file counts as true. Example: a directory holding a.txt and b.txt, where a.txt fails,
     * still has b.txt and the directory attempted and returns false.
     */
    public static boolean deleteFile(File file) {
        boolean deletedAll = true;
        if (file != null) {
            if (file.isDirectory()) {
                String[] children = file.list();
                for (int i = 0; i < children.length; i++) {
                    // The recursive call is placed before "&& deletedAll" so one earlier failure
                    // never short-circuits the remaining deletions.
                    deletedAll = deleteFile(new File(file, children[i])) && deletedAll;
                }
                // The directory is deleted after its children because File.delete fails on a
                // non-empty directory.
                deletedAll = file.delete() && deletedAll;
            }
            else {
                deletedAll = file.delete();
            }
        }

        return deletedAll;
    }

    private void deleteAppData() {
        try {
            // clearing app data
            Runtime runtime = Runtime.getRuntime();
            String packageName = getActivity().getApplicationContext().getPackageName();
            // Passes the command as one string; any exception from exec lands in the catch below.
            runtime.exec("pm clear "+packageName);

        } catch (Exception e) {
            e.printStackTrace();
            // The dialog shown on click is closed only here.
            progressDialog.dismiss();
            Message.snackBarShortNegative(view, "The app's data could not be fully cleared.");
        }

    }


}
