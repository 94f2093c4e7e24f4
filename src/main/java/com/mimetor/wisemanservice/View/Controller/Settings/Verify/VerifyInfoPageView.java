/*
 * Shows a member-details form (name, phone, gender, city and town) whose behaviour depends on the
 * stored account status. When the status is FullVerified, the no-argument constructor fetches the
 * member's saved details and fills the fields read-only, and the send button becomes a back button
 * to settings. Otherwise the page loads a city list into two linked spinners, and on send it posts
 * the name, a gender code and the chosen town's zip code with the access token. Each network step
 * runs through a LoaderAsyncTask with three callbacks: one shows the shared progress dialog, one
 * calls a manager, and one dismisses the dialog and acts on the checked response state.
 */
package com.mimetor.wisemanservice.View.Controller.Settings.Verify;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.mimetor.wisemanservice.Common.AppCommon;
import com.mimetor.wisemanservice.Model.Core.API001Account.GetMemberInformationManager;
import com.mimetor.wisemanservice.Model.Core.API001Account.UpdateMemberInformationManager;
import com.mimetor.wisemanservice.Model.Core.API002OData.GetLocationsManager;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API001Account.AccountStatusResponse;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API001Account.MemberInformationResponse;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API001Account.UpdateMemberInformationResponse;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API002OData.Other.CityInfo;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API002OData.Other.TownsEntity;
import com.mimetor.wisemanservice.Model.UserData.AppData;
import com.mimetor.wisemanservice.R;
import com.mimetor.wisemanservice.Util.AsyncTask.LoaderAsyncTask;
import com.mimetor.wisemanservice.View.Basic.MainLayout_UIController;
import com.mimetor.wisemanservice.View.Basic.View.BasicLayout;
import com.mimetor.wisemanservice.View.Controller.Main.MainBaseActivity;
import com.mimetor.wisemanservice.View.Controller.Settings.SettingsPageView;

import java.util.ArrayList;

public class VerifyInfoPageView extends BasicLayout implements View.OnClickListener {

    /**
     * Kept from every constructor because the response handlers cast it to Activity and
     * MainBaseActivity, so those branches need an activity context.
     */
    private Context mContext;
    /**
     * Shared by all three loaders: each pre-step replaces it with a new dialog, and each loaded
     * step dismisses whichever one is current and showing.
     */
    private ProgressDialog mDialog;

    /**
     * Set only by the two-argument constructor; initView puts it in the phone field, or an empty
     * string when it is null.
     */
    private String mPhoneNumber;

    private EditText etName;
    private EditText etPhone;
    private RadioGroup radioGroup;
    private Spinner spCity;
    private Spinner spCitySub;

    /**
     * Empty until a location load succeeds. getCityList, getCitySubList and getZipCode index into
     * it by spinner position, and onClick reloads instead of sending while it is empty.
     */
    ArrayList<CityInfo> cityInfos = new ArrayList<>();

    public VerifyInfoPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public VerifyInfoPageView(Context context, String PhoneNumber) {
        super(context);
        mContext = context;
        mPhoneNumber = PhoneNumber;
    }

    public VerifyInfoPageView(Context context) {
        super(context);
        mContext = context;
        // account status 3: member info already verified, show it read-only
        if (AppData.getAccountStatus(mContext) == AccountStatusResponse.FullVerified) {
            new LoaderAsyncTask<MemberInformationResponse>(this::GetMemberInformation_onPreDataLoader, this::GetMemberInformation_getData, this::GetMemberInformation_onDataLoaded).execute();
        } else {
            // Any other status sends the user to phone-number verification instead of showing this
            // form.
            MainLayout_UIController.getInstance(null).goTo(new VerifyPhoneNumberPageView(getContext()), false, false);
        }
    }


    /**
     * Loads locations only for accounts that are not fully verified; for verified accounts the
     * constructor's member-information load fills the spinners instead.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (AppData.getAccountStatus(mContext) != AccountStatusResponse.FullVerified) {
            new LoaderAsyncTask<ArrayList<CityInfo>>(this::GetLocations_onPreDataLoader, this::GetLocations_getData, this::GetLocations_onDataLoaded).execute();
        }
    }

    /**
     * When no cities are loaded yet, setCityViewAction leaves both spinners disabled with empty
     * lists, and the location callback calls it again once data arrives.
     */
    @Override
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.lay_verify_info, this, true);
        this.findViewById(R.id.VerifyInfo_btn_Send).setOnClickListener(this);
        radioGroup = findViewById(R.id.VerifyInfo_RadioGroup_Sex);
        etName = findViewById(R.id.VerifyInfo_et_Name);
        etPhone = findViewById(R.id.VerifyInfo_et_Phone);
        etPhone.setText(mPhoneNumber == null ? "" : mPhoneNumber);
        spCity = findViewById(R.id.VerifyInfo_sp_City);
        spCitySub = findViewById(R.id.VerifyInfo_sp_CitySub);
        if (AppData.getAccountStatus(mContext) != AccountStatusResponse.FullVerified)
            setCityViewAction();
        else
            ((ImageButton) findViewById(R.id.VerifyInfo_btn_Send)).setImageResource(R.drawable.ic_back);
    }

    /**
     * For verified accounts the button only navigates back to settings. Otherwise, with no cities
     * loaded, it starts another location load and returns without sending, so the user must press
     * again after the load finishes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.VerifyInfo_btn_Send:
                if (AppData.getAccountStatus(mContext) == AccountStatusResponse.FullVerified) {
                    MainLayout_UIController.getInstance(null).goTo(new SettingsPageView(getContext()), false, true);
                } else {
                    if (cityInfos == null || cityInfos.size() == 0) {
                        new LoaderAsyncTask<ArrayList<CityInfo>>(this::GetLocations_onPreDataLoader, this::GetLocations_getData, this::GetLocations_onDataLoaded).execute();
                        return;
                    }
                    String Name = etName.getText().toString();
                    // getCheckedRadioButtonId returns -1 when no button is checked, which
                    // CheckSendInfo rejects.
                    int Sex = radioGroup.getCheckedRadioButtonId();
                    String zipCode = getZipCode();
                    if (!CheckSendInfo(Name, Sex, zipCode)) {
                        Toast.makeText(getContext(), getContext().getString(R.string.dialog_input_info_error), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // gender: 0 = man, 1 = woman
                    int Gender = Sex == R.id.VerifyInfo_RadioBtn_Man ? 0 : 1;

                    // Name, Gender and zipCode are captured as effectively final locals, while the
                    // access token is read when the background step runs.
                    new LoaderAsyncTask<UpdateMemberInformationResponse>(this::UpdateMemberInformation_onPreDataLoader, () -> UpdateMemberInformationManager.getResponse(Name, Gender, zipCode, AppData.getAccessToken(mContext)), this::UpdateMemberInformation_onDataLoaded).execute();
                }
                break;
        }
    }

    /**
     * Accepts only a non-empty name, a non-empty zip code (passed in as City) and a checked id
     * equal to one of the two gender buttons; any other id, including -1, fails.
     */
    private boolean CheckSendInfo(String Name, int Sex, String City) {
        return Name != null &&
                !Name.equals("") &&
                Sex != -1 &&
                City != null &&
                !City.equals("") && (Sex == R.id.VerifyInfo_RadioBtn_Man || Sex == R.id.VerifyInfo_RadioBtn_Woman);
    }

    /**
     * Maps the two spinner positions back to cityInfos and its town list, and returns an empty
     * string for any out-of-range position or missing data. For example, with city position 1 and
     * town position 2, if the second city has two towns the check 2 < 2 fails, the result is
     * empty, and CheckSendInfo then rejects it.
     */
    public String getZipCode() {
        if (cityInfos == null || cityInfos.size() == 0)
            return "";
        int cityindex = spCity.getSelectedItemPosition();
        int citySubindex = spCitySub.getSelectedItemPosition();
        if (cityindex >= 0 && cityindex < cityInfos.size()) {
            CityInfo cityInfo = cityInfos.get(cityindex);
            if (cityInfo != null && cityInfo.getTowns() != null && citySubindex >= 0 && cityInfo.getTowns().size() > citySubindex) {
                return cityInfo.getTowns().get(citySubindex).getZipCode();
            }
        }
        return "";
    }

    /**
     * Enables both spinners only when cities are loaded, then rebuilds the city adapter; each city
     * selection rebuilds the town adapter for that position.
     */
    private void setCityViewAction() {
        if (cityInfos != null && cityInfos.size() > 0) {
            spCity.setEnabled(true);
            spCitySub.setEnabled(true);
        } else {
            spCity.setEnabled(false);
            spCitySub.setEnabled(false);
        }

        ArrayAdapter<String> spinnerCityArrayAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, getCityList());
        spCity.setAdapter(spinnerCityArrayAdapter);
        spCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ArrayAdapter<String> spinnerCityArrayAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, getCitySubList(position));
                spCitySub.setAdapter(spinnerCityArrayAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Stops at the first city that is null or lacks a name or town list, so list positions stay
     * equal to cityInfos indexes and no city after that one is offered.
     */
    public ArrayList<String> getCityList() {
        ArrayList<String> citylist = new ArrayList<>();
        if (cityInfos == null || cityInfos.size() <= 0)
            return citylist;

        for (CityInfo city : cityInfos) {
            if (city != null && city.getName() != null && city.getTowns() != null)
                citylist.add(city.getName());
            else
                return citylist;
        }
        return citylist;
    }

    /**
     * Returns an empty list for an index past the end or for a city with no towns, which leaves
     * the town spinner empty.
     */
    private ArrayList<String> getCitySubList(int cityIndex) {
        ArrayList<String> CitySubList = new ArrayList<>();
        if (cityInfos != null && cityIndex < cityInfos.size()) {
            CityInfo cityInfo = cityInfos.get(cityIndex);
            if (cityInfo != null && cityInfo.getTowns() != null) {
                for (TownsEntity town : cityInfo.getTowns()) {
                    // Stops at the first town that is null or has no name, so the spinner
                    // positions keep matching getTowns() indexes, which getZipCode() relies on.
                    if (town != null && town.getName() != null)
                        CitySubList.add(town.getName());
                    else
                        break;
                }
            }
        }
        return CitySubList;
    }

    /**
     * Locks every input and gives each spinner a one-entry adapter holding the saved city or town
     * name, so the spinners show the stored values rather than the location list. A null response
     * leaves the form unchanged.
     */
    private void UpdateView(MemberInformationResponse memberInformationResponse) {
        if (memberInformationResponse != null) {
            etName.setEnabled(false);
            etPhone.setEnabled(false);
            spCity.setEnabled(false);
            spCitySub.setEnabled(false);

            this.findViewById(R.id.VerifyInfo_RadioBtn_Woman).setEnabled(false);
            this.findViewById(R.id.VerifyInfo_RadioBtn_Man).setEnabled(false);
            this.findViewById(R.id.VerifyInfo_RadioBtn_Woman).setAlpha(.7f);
            this.findViewById(R.id.VerifyInfo_RadioBtn_Man).setAlpha(.7f);

            etName.setText(memberInformationResponse.getName());
            etPhone.setText(memberInformationResponse.getPhoneNumber());

            String city[] = {memberInformationResponse.getCityName()};
            ArrayAdapter<String> spinnerCityArrayAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, city);
            spCity.setAdapter(spinnerCityArrayAdapter);
            String citySub[] = {memberInformationResponse.getTownName()};
            spinnerCityArrayAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, citySub);
            spCitySub.setAdapter(spinnerCityArrayAdapter);
            ((RadioButton) findViewById(R.id.VerifyInfo_RadioBtn_Woman)).setChecked(false);
            ((RadioButton) findViewById(R.id.VerifyInfo_RadioBtn_Man)).setChecked(false);
            if (memberInformationResponse.getGender() == 1) {
                ((RadioButton) findViewById(R.id.VerifyInfo_RadioBtn_Woman)).setChecked(true);
            } else {
                ((RadioButton) findViewById(R.id.VerifyInfo_RadioBtn_Man)).setChecked(true);
            }
        }
    }


    @Override
    public void refreshView() {

    }

    @Override
    public void updateView() {

    }

    /**
     * Always consumes the back press by moving to a new settings page.
     */
    @Override
    public boolean onBack() {
        MainLayout_UIController.getInstance(null).backTo(new SettingsPageView(getContext()), false);
        return true;
    }

    /**
     * Non-cancelable, so the user cannot dismiss it while locations load.
     */
    public void GetLocations_onPreDataLoader() throws Exception {
        mDialog = new ProgressDialog(this.mContext);
        mDialog.setMessage("Loading...");
        mDialog.setCancelable(false);
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.show();
    }

    final ArrayList<CityInfo> GetLocations_getData() {
        return GetLocationsManager.getResponse();
    }


    /**
     * Leaves cityInfos unchanged when the check fails or the list is null, so the spinners keep
     * their previous state.
     */
    final void GetLocations_onDataLoaded(ArrayList<CityInfo> cityInfosResponse, boolean isNetWorkConnected) {
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
        AppCommon.ResponseState checkResponse = AppCommon.CheckResponse(mContext,isNetWorkConnected, true);
        if (checkResponse == AppCommon.ResponseState.succeed && cityInfosResponse != null) {
            cityInfos = cityInfosResponse;
            setCityViewAction();
        }
    }

    public void UpdateMemberInformation_onPreDataLoader() throws Exception {
        mDialog = new ProgressDialog(this.mContext);
        mDialog.setMessage("Loading...");
        mDialog.setCancelable(false);
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.show();
    }

    /**
     * Account, token and email states send the user to login, and systemError shows the server's
     * ReturnMessage; any other state only dismisses the dialog.
     */
    final void UpdateMemberInformation_onDataLoaded(UpdateMemberInformationResponse response, boolean isNetWorkConnected) {
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
        switch (AppCommon.CheckResponse(mContext,response, isNetWorkConnected, true)) {
            case succeed:
                Toast.makeText(mContext, mContext.getString(R.string.dialog_verify_info_success), Toast.LENGTH_SHORT).show();
                // Navigation happens before the stored status is set to FullVerified, and then the
                // activity is told to hide its menu indicator through
                // setMenuSetupRedVisibility(false).
                MainLayout_UIController.getInstance(null).goTo(new SettingsPageView(getContext()), false, true);
                AppData.setAccountStatus(mContext, AccountStatusResponse.FullVerified);
                ((MainBaseActivity) mContext).setMenuSetupRedVisibility(false);
                break;
            case accountNotExist:
            case accessTokenExpired:
            case unverifiedEmail:
                AppCommon.StartLogin((Activity) mContext, mContext.getString(R.string.dialog_token_fill));
                break;
            case systemError:
                Toast.makeText(mContext, response.ReturnMessage, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    public void GetMemberInformation_onPreDataLoader() throws Exception {
        mDialog = new ProgressDialog(this.mContext);
        mDialog.setMessage("Loading...");
        mDialog.setCancelable(false);
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.show();
    }

    /**
     * Runs as the background step and reads the access token from AppData at that moment.
     */
    final MemberInformationResponse GetMemberInformation_getData() {
        return GetMemberInformationManager.getResponse(AppData.getAccessToken(mContext));
    }

    /**
     * On success fills the read-only form; account or token problems send the user to login,
     * unverifiedSMS moves to the code-entry page, and any other state only dismisses the dialog.
     */
    final void GetMemberInformation_onDataLoaded(MemberInformationResponse response, boolean isNetWorkConnected) {
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
        switch (AppCommon.CheckResponse(mContext,response, isNetWorkConnected, true)) {
            case succeed:
                UpdateView(response);
                break;
            case accountNotExist:
            case accessTokenExpired:
                AppCommon.StartLogin((Activity) mContext, mContext.getString(R.string.dialog_token_fill));
                break;
            case unverifiedSMS:
                // Passes along mPhoneNumber, which is always null on this path because the
                // no-argument constructor does not set it.
                MainLayout_UIController.getInstance(null).goTo(new VerifyPhoneCodePageView(getContext(), mPhoneNumber), false, false);
                break;
        }
    }
}
