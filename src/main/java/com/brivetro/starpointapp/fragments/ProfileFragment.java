/*
 * Loads the signed-in subscriber's profile into a form once the activity exists, and posts edits
 * back. fetchProfile and saveProfile each build a request with a bearer token, start an ApiCall
 * and then show the progress dialog. The listeners hand the answer to handleProfile or
 * handleUpdate, which hide the dialog, parse it through ResponseParser and branch three ways:
 * success, expired token or a message dialog. A successful save triggers a fresh fetch. The date
 * field opens a DatePickerFragment that reports back to this fragment, and the genders list backs
 * the spinner.
 */
package com.brivetro.starpointapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.api.ResponceObjects.ResponseGetProfile;
import com.brivetro.starpointapp.api.v2.API;
import com.brivetro.starpointapp.api.v2.ResponseParser;
import com.brivetro.starpointapp.api.v2.Responses.Result;
import com.brivetro.starpointapp.model.Counts;
import com.brivetro.starpointapp.model.TextFlag;
import com.brivetro.starpointapp.transactions.GenderSpinnerAdapter;
import com.brivetro.starpointapp.utils.DialogUtils;

import custom.CustomEditText;
import custom.CustomTextView;

import app.network.ApiCall;
import app.network.ApiRequest;
import app.network.ApiResponse;
import app.network.HttpHeader;
import app.network.listeners.ResponseListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * The subscriber's profile as the backend holds it: name, email, date of birth and gender can be edited and saved.
 */
public class ProfileFragment extends BaseFragment {

    /**
     * These views are found in onCreateView, and every handler below assumes they are set.
     */
    private CustomEditText nameInput;
    private CustomEditText emailInput;
    private CustomEditText dateOfBirthInput;
    private CustomTextView nicText;
    private Spinner genderSpinner;
    /**
     * Backs the gender spinner: index 0 holds the hint, so spinner position 0 means no gender
     * chosen.
     */
    private final List<TextFlag> genders = new ArrayList<>();

    /**
     * Each profile call carries the session token as a bearer Authorization header, read anew at
     * every call so that a renewed token is used.
     */
    private ApiRequest request(String url, ApiRequest.HttpMethod method) {
        ApiRequest request = new ApiRequest(url, method);
        request.addHeader(new HttpHeader("Authorization", "Bearer " + application.getSession().getToken()));
        return request;
    }

    private void fetchProfile() {
        new ApiCall(application, request(API.PROFILE_GET, ApiRequest.HttpMethod.GET), new ResponseListener() {
            @Override
            public void onResponseReceive(ApiResponse response) {
                handleProfile(response);
            }
        }).execute();
        // The dialog is shown after the call starts, and handleProfile hides it when the answer
        // arrives.
        showProgressDialog();
    }

    private void handleProfile(ApiResponse response) {
        // The answer can arrive after the fragment has left its activity, when getActivity and the
        // views can no longer be used, so the answer is dropped.
        if (!isAdded()) return;
        hideProgressDialog();
        ResponseGetProfile profile = ResponseParser.parseGetProfile(getActivity(), response);
        if (profile.isSuccess()) {
            nameInput.setText(profile.getCxName());
            emailInput.setText(profile.getEmail());
            nicText.setText(profile.getIdentificationValue());
            dateOfBirthInput.setText(profile.getDateOfBirth());
            // The loop starts at 1 to skip the hint. The comparison ignores case because
            // saveProfile sends the name upper-cased (MALE) while the list holds Male. If nothing
            // matches, the spinner keeps its current position.
            for (int i = 1; i < genders.size(); i++) {
                if (genders.get(i).getText().equalsIgnoreCase(profile.getGender())) {
                    genderSpinner.setSelection(i);
                }
            }
        } else if (profile.isTokenExpired()) {
            handleTokenExpired();
        } else {
            DialogUtils.showSuccessDialog(getActivity(), getString(R.string.sorry), profile.getMessage());
        }
    }

    private void saveProfile() {
        try {
            JSONObject json = new JSONObject();
            json.put("cxName", nameInput.getText().toString().trim());
            json.put("email", emailInput.getText().toString().trim());
            json.put("dateOfBirth", dateOfBirthInput.getText().toString().trim());
            // At position 0 no gender key is sent. Female, at position 2, goes out as FEMALE.
            if (genderSpinner.getSelectedItemPosition() > 0) {
                json.put("gender", genders.get(genderSpinner.getSelectedItemPosition()).getText().toUpperCase());
            }
            ApiRequest request = request(API.PROFILE_UPDATE, ApiRequest.HttpMethod.POST);
            request.setJsonBody(json);
            new ApiCall(application, request, new ResponseListener() {
                @Override
                public void onResponseReceive(ApiResponse response) {
                    handleUpdate(response);
                }
            }).execute();
            showProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.showSuccessDialog(getActivity(), getString(R.string.sorry), getString(R.string.sww));
        }
    }

    private void handleUpdate(ApiResponse response) {
        if (!isAdded()) return;
        hideProgressDialog();
        Result result = ResponseParser.parseUpdateProfile(getActivity(), response);
        if (result.isSuccess()) {
            DialogUtils.showSuccessDialog(getActivity(), getString(R.string.successful), result.getMessage());
            // Reloads the profile so the form shows what the backend actually stored.
            fetchProfile();
        } else if (result.isTokenExpired()) {
            handleTokenExpired();
        } else {
            DialogUtils.showSuccessDialog(getActivity(), getString(R.string.sorry), result.getMessage());
        }
    }

    private void pickDateOfBirth() {
        // Counts serves as a date holder: remaining carries the year, used the month (1 to 12) and
        // total the day.
        Counts date = new Counts();
        Calendar today = Calendar.getInstance();
        // The default date is today, eighteen years back. Calendar counts months from 0, hence the
        // +1 below.
        date.setRemaining(today.get(Calendar.YEAR) - 18);
        date.setUsed(today.get(Calendar.MONTH) + 1);
        date.setTotal(today.get(Calendar.DAY_OF_MONTH));
        // If the field holds three dash-separated numbers, they are read as day-month-year and
        // replace the default.
        String[] shown = dateOfBirthInput.getText().toString().split("-");
        if (shown.length == 3) {
            date.setTotal(Integer.parseInt(shown[0]));
            date.setUsed(Integer.parseInt(shown[1]));
            date.setRemaining(Integer.parseInt(shown[2]));
        }
        Bundle arguments = new Bundle();
        arguments.putSerializable("date", date);
        DatePickerFragment picker = new DatePickerFragment();
        picker.setArguments(arguments);
        // The picker returns the chosen date through this fragment, its target.
        picker.setTargetFragment(this, 0);
        picker.show(getFragmentManager(), "datePicker");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_profile, container, false);
        nameInput = v.findViewById(R.id.profile_name);
        emailInput = v.findViewById(R.id.profile_email);
        nicText = v.findViewById(R.id.profile_nic);
        dateOfBirthInput = v.findViewById(R.id.datePicker);
        dateOfBirthInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickDateOfBirth();
            }
        });
        // The order matters: these indices are the spinner positions that handleProfile and
        // saveProfile rely on.
        genders.add(new TextFlag(0, getString(R.string.hint_gender), false));
        genders.add(new TextFlag(1, "Male", true));
        genders.add(new TextFlag(2, "Female", true));
        genderSpinner = v.findViewById(R.id.profile_gender);
        genderSpinner.setAdapter(new GenderSpinnerAdapter(getActivity(), genders));
        v.findViewById(R.id.btn_save_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveProfile();
            }
        });
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The progress dialog has to exist before fetchProfile shows it.
        createProgressDialog(getActivity());
        application.trackScreen(getActivity(), ProfileFragment.class.getSimpleName());
        fetchProfile();
    }
}
