/*
 * Records a vehicle leaving the site by sending its registration number, exit reason, loading
 * status, gate pass code, user id and a timestamp to the server. onCreateView first finds the
 * views and builds the district, metro and letter dropdowns, then asks the server for reasons and
 * loading statuses. Only when that reply is handled does the screen choose its number source: the
 * three dropdowns and two text fields, or the scanned number held in the static scanresult, which
 * is checked against the server. The static IsFormatedRegistrationNumber decides which source the
 * submit button uses. Every server reply to a submit that carries a flag and a message leads to
 * the menu screen.
 */
package com.alderex.thirdEyeV2.Fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alderex.thirdEyeV2.DataHandler.HandleExitReasonJsonData;
import com.alderex.thirdEyeV2.Default.MainActivity;
import com.alderex.thirdEyeV2.Default.SimpleScannerExitGPActivity;
import com.alderex.thirdEyeV2.Model.VehINReassonDataModel;
import com.alderex.thirdEyeV2.R;
import com.alderex.thirdEyeV2.ServerOperation.VehExitUtilityOperation;
import com.alderex.thirdEyeV2.ServerOperation.VehGetExitOperation;
import com.alderex.thirdEyeV2.ServerOperation.VehNumValidityOperation;
import com.alderex.thirdEyeV2.Utilities.ConnectionDetector;
import com.alderex.thirdEyeV2.Utilities.HelpingLib;
import com.alderex.thirdEyeV2.interfaces.VolleyCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VehExitFragment extends Fragment {
    /**
     * Only its size is read here: it must be non-empty after HandleExitReasonJsonData.data runs,
     * or the reason and load spinners never get adapters.
     */
    public static ArrayList<VehINReassonDataModel> vehInReassonDB = new ArrayList<>();
    /**
     * Items of the reason spinner; the chosen position, not the text, is what gets sent.
     */
    public static ArrayList<String> vehInReassonNameDB = new ArrayList<>();
    /**
     * Static, so setGPNumber can reach tvgp without an instance; both stay null until
     * initialization has run.
     */
    static TextView tvgp, tvresultexit;
    /**
     * vehselexit holds the manual number entry; it is hidden when a scanned number is in use and
     * shown again if the lookup finds nothing.
     */
    public static LinearLayout vehselexit, lllt;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    ArrayAdapter<String> loadAdapter;
    ArrayAdapter<String> resonAdapter;
    /**
     * Set from getContext() in initialization and then used by every listener and server call.
     */
    public static Context mContext;
    /**
     * etveh1exit and etveh2exit hold the two numeric parts that end the number built from the
     * fields.
     */
    public EditText etveh1exit, etveh2exit, etveh2exit3;
    private View rootView;
    private ConnectionDetector connectionDetector;
    Spinner spinreasonexit, sploadexit, sp1exit, sp2exit, sp3exit;
    /**
     * Items of the load spinner; the chosen entry's text is sent as loadstatus.
     */
    public static ArrayList<String> vehInloadingDB = new ArrayList<>();
    /**
     * list1, list2 and list3 feed the district, letter and metro spinners; each starts with the
     * same first entry, which the listeners skip.
     */
    List<String> list1, list2, list3;
    /**
     * disval starts as null and metroval as "", so an unchosen district blocks sending, while an
     * unchosen metro just leaves that part empty.
     */
    String disval, metroval = "";
    private String mParam1;
    private String mParam2;
    /**
     * Sent as-is when no gate pass has been scanned.
     */
    public static String GPNumber = "Not Given";
    /**
     * Holds "yes" or "no". It is static and not reset in onCreateView, so until the utility reply
     * sets it, it keeps the value from the last time the screen was used.
     */
    public static String IsFormatedRegistrationNumber = "no";
    /**
     * resval and loadstatus stay null until a non-first entry is picked, and are then sent as
     * null.
     */
    String veh1, veh2, fullvehname, resval, regval, loadstatus;
    /**
     * datetime is set on each submit; loadingStatus is filled from LastLoadingStatus when the
     * scanned vehicle is found.
     */
    public static String datetime, loadingStatus;
    /**
     * Must not be null when the utility reply arrives, as it is compared with equalsIgnoreCase
     * there; "" means no scan.
     */
    public static String scanresult;
    Fragment fragment = null;
    public static Activity mActivity;
    Button btnsubmitexit;
    ArrayAdapter<String> districtAdapter, metroAdapter, letterAdapter;


    private OnFragmentInteractionListener mListener;

    public VehExitFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment VehExitFragment.
     */
    public static VehExitFragment newInstance(String param1, String param2) {
        // The values go through a Bundle because Android rebuilds fragments through the empty
        // constructor and restores only the arguments.
        VehExitFragment fragment = new VehExitFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Writes to tvgp, so it needs this screen's views to exist; before the first onCreateView tvgp
     * is null.
     */
    public static void setGPNumber(String gpCode) {
        GPNumber = gpCode;
        tvgp.setText(gpCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was made with the plain constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_vehexit, container, false);
        // Each opening of the exit screen starts without a gate pass, as tvgp shows.
        GPNumber = "Not Given";
        String vehreg = getResources().getString(R.string.str_vehexit_txt);
        // The title is wrapped in a font tag and passed through Html.fromHtml so it shows in
        // white.
        MainActivity.actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + vehreg + " </font>"));

        // Must run first: it sets mContext and mActivity and finds the views that every later call
        // here uses.
        initialization();

        // Must come before setNumberAdapters, which builds its adapters over these lists.
        fillNumberLists();

        // Camera and storage are asked for in one request, as a second request made while the
        // first is pending is denied at once. The result is not checked here.
        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

        setNumberAdapters();
        // Returns at once; the reason spinners and the choice between manual and scanned entry
        // happen in its callback.
        getUtilitydata();

        btnsubmitexit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Local time with a 24-hour clock and zero-padded fields, taken at the moment of
                // the tap.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                datetime = df.format(Calendar.getInstance().getTime());

                // Any value other than "no" takes the scanned path.
                if (IsFormatedRegistrationNumber.equalsIgnoreCase("no")) {
                    veh1 = etveh1exit.getText().toString();
                    veh2 = etveh2exit.getText().toString();

                    int v1 = veh1.length();
                    int v2 = veh2.length();

                    // With fewer than 2 characters only the error is shown; the later branch also
                    // requires v1 >= 2, so nothing is sent.
                    if (v1 < 2) {
                        HelpingLib.showmessage(mContext, "গাড়ির নম্বর সঠিক নয়");
                    } else {
                        // The district and letter keep both scripts of the list entry. For example
                        // DHAKA, Metro, KA, "12" and "3456" give "ঢাকা/DHAKA Metro-ক/KA-12-3456";
                        // without metro the text is "ঢাকা/DHAKA -ক/KA-12-3456".
                        fullvehname = disval + " " + metroval + "-" + regval + "-" + veh1 + "-" + veh2;
                    }

                    // The send is gated on both parts being valid: the first part at least 2
                    // characters and the second at least 4. For example "12" and "3456" pass; "1"
                    // and "3456" show an error and nothing is sent. The district and letter must
                    // also have been chosen, or the number would hold "null".
                    if ((v2 < 4 || disval == null || regval == null) && v1 >= 2) {
                        HelpingLib.showmessage(mContext, "গাড়ির নম্বর সঠিক নয়");
                    } else if (v1 >= 2) {

                        // Rebuilt here because this branch can be reached without passing through
                        // the assignment above.
                        fullvehname = disval + " " + metroval + "-" + regval + "-" + veh1 + "-" + veh2;

                        if (HelpingLib.isInternetConnected(mContext)) {
                            sendDataToServer();
                        } else {
                            HelpingLib.showmessage(mContext, "ইন্টারনেট সংযোগ নেই");
                        }
                    }
                } else {
                    // The scanned text is sent unchanged, with no length or dropdown checks.
                    fullvehname = scanresult;

                    if (HelpingLib.isInternetConnected(mContext)) {
                        sendDataToServer();
                    } else {
                        HelpingLib.showmessage(mContext, "ইন্টারনেট সংযোগ নেই");
                    }
                }

                // fullvehname can still be null here if the first tap failed the length check.
                Log.e("fullvehname", fullvehname + "//" + resval + "//" + loadstatus);

            }
        });

        // The scanner's result is not read here; GPNumber and tvgp change only through
        // setGPNumber.
        tvgp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, SimpleScannerExitGPActivity.class);
                mActivity.startActivity(intent);
            }
        });

        return rootView;
    }

    /**
     * Entry 0 of each list is the same first line, which the selection listeners ignore.
     */
    private void fillNumberLists() {
        list1 = new ArrayList<String>();
        list1.add("সিলেক্ট করুন");
        list1.add("বাগেরহাট/BAGERHAT");
        list1.add("বান্দরবান/BANDARBAN");
        list1.add("বরগুনা/BARGUNA");
        list1.add("বরিশাল/BARISAL");
        list1.add("ভোলা/BHOLA");
        list1.add("বগুড়া/BOGRA");
        list1.add("ব্রাহ্মণবাড়িয়া/BRAHMANBARIA");
        list1.add("চাঁদপুর/CHANDPUR");
        list1.add("চাঁপাইনবাবগঞ্জ/CHAPAI");
        list1.add("চট্টগ্রাম/CHITTAGONG");
        list1.add("চুয়াডাঙ্গা/CHUADANGA");
        list1.add("কুমিল্লা/COMILLA");
        list1.add("কক্সবাজার/COX'S BAZAR");
        list1.add("ঢাকা/DHAKA");
        list1.add("ফরিদপুর/FARIDPUR");
        list1.add("ফেনী/FENI");
        list1.add("গাইবান্ধা/GAIBANDHA");
        list1.add("গাজীপুর/GAZIPUR");
        list1.add("গোপালগঞ্জ/GOPALGANJ");
        list1.add("হবিগঞ্জ/HABIGANJ");
        list1.add("জামালপুর/JAMALPUR");
        list1.add("যশোর/JESSORE");
        list1.add("ঝালকাঠি/JHALOKATI");
        list1.add("ঝিনাইদহ/JHENAIDAH");
        list1.add("জয়পুরহাট/JOYPURHAT");
        list1.add("খাগড়াছড়ি/KHAGRACHHARI");
        list1.add("খুলনা/KHULNA");
        list1.add("কিশোরগঞ্জ/KISHOREGANJ");
        list1.add("কুড়িগ্রাম/KURIGRAM");
        list1.add("কুষ্টিয়া/KUSHTIA");
        list1.add("লক্ষ্মীপুর/LAKSHMIPUR");
        list1.add("লালমনিরহাট/LALMONIRHAT");
        list1.add("মাদারিপুর/MADARIPUR");
        list1.add("মাগুরা/MAGURA");
        list1.add("মানিকগঞ্জ/MANIKGANJ");
        list1.add("মেহেরপুর/MEHERPUR");
        list1.add("মৌলভীবাজার/MOULVIBAZAR");
        list1.add("মুন্সিগঞ্জ/MUNSHIGANJ");
        list1.add("ময়মনসিংহ/MYMENSINGH");
        list1.add("নওগাঁ/NAOGAON");
        list1.add("নড়াইল/NARAIL");
        list1.add("নারায়ণগঞ্জ/NARAYANGANJ");
        list1.add("নরসিংদি/NARSINGDI");
        list1.add("নাটোর/NATORE");
        list1.add("নেত্রকোনা/NETROKONA");
        list1.add("নীলফামারি/NILPHAMARI");
        list1.add("নোয়াখালি/NOAKHALI");
        list1.add("পাবনা/PABNA");
        list1.add("পঞ্চগড়/PANCHAGARH");
        list1.add("পটুয়াখালি/PATUAKHALI");
        list1.add("পিরোজপুর/PIROJPUR");
        list1.add("রাজবাড়ি/RAJBARI");
        list1.add("রাজশাহী/RAJSHAHI");
        list1.add("রাঙামাটি/RANGAMATI");
        list1.add("রংপুর/RANGPUR");
        list1.add("সাতক্ষীরা/SATKHIRA");
        list1.add("শরিয়তপুর/SHARIATPUR");
        list1.add("শেরপুর/SHERPUR");
        list1.add("সিরাজগঞ্জ/SIRAJGANJ");
        list1.add("সুনামগঞ্জ/SUNAMGANJ");
        list1.add("সিলেট/SYLHET");
        list1.add("টাঙ্গাইল/TANGAIL");
        list1.add("ঠাকুরগাঁও/THAKURGAON");


        list2 = new ArrayList<String>();
        list2.add("সিলেক্ট করুন");
        list2.add("এ/A");
        list2.add("অ/AU");
        list2.add("ব/BA");
        list2.add("ভ/BHA");
        list2.add("ছ/CAA");
        list2.add("চ/CHA");
        list2.add("ড/DA");
        list2.add("দ/DAW");
        list2.add("ঢ/DHA");
        list2.add("ই/E");
        list2.add("ফ/FA");
        list2.add("গ/GA");
        list2.add("ঘ/GHA");
        list2.add("হ/HA");
        list2.add("জ/JA");
        list2.add("ঝ/JHA");
        list2.add("ক/KA");
        list2.add("খ/KHA");
        list2.add("ল/LA");
        list2.add("ম/MA");
        list2.add("ন/NA");
        list2.add("প/PA");
        list2.add("র/RA");
        list2.add("স/SA");
        list2.add("শ/SHA");
        list2.add("ট/TA");
        list2.add("থ/TAW");
        list2.add("ঠ/THA");
        list2.add("ঊ/U");
        list2.add("ঙ/WUA");
        list2.add("য/ZA");

        // Entries 0 and 1 both leave the metro part empty; only entry 2 adds a word.
        list3 = new ArrayList<String>();
        list3.add("সিলেক্ট করুন");
        list3.add("-");
        list3.add("মেট্রো/Metro");

    }

    private void setNumberAdapters() {

//****************************************************All Adapter************************************************

        districtAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, list1);
        districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp1exit.setAdapter(districtAdapter);
        sp1exit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking entry 0 again keeps the earlier district instead of clearing it.
                if (i > 0) {
                    disval = list1.get(i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        metroAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, list3);
        metroAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp2exit.setAdapter(metroAdapter);
        sp2exit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only entry 2 counts: "মেট্রো/Metro" split on "/" gives parts[1] = "Metro";
                // entries 0 and 1 reset metroval to "".
                if (i > 1) {

                    String[] parts = list3.get(i).split("/");
                    metroval = parts[1];
                } else {
                    metroval = "";

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        letterAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, list2);
        letterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp3exit.setAdapter(letterAdapter);
        sp3exit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // As with the district, going back to entry 0 keeps the letter chosen before.
                if (i > 0) {
                    regval = list2.get(i);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

//*************************************reading all utility data***********************************************

    private void getUtilitydata() {
        VehExitUtilityOperation.getData(mActivity, new VolleyCallBack() {
            @Override
            public void onSuccess(JSONObject response) {

                try {
                    // getString throws if "flag" is missing; the catch below only logs it and the
                    // screen stays as it is.
                    String flag = response.getString("flag");

                    if (flag.equalsIgnoreCase("found")) {
                        // Runs before the size check below, which reads vehInReassonDB after this
                        // call.
                        HandleExitReasonJsonData.data(response);

                        if (vehInReassonDB.size() > 0) {

                            setUtilityAdapters();

                            // Empty scanresult means manual entry; otherwise the scanned number is
                            // shown, the manual section is hidden and the number is looked up on
                            // the server.
                            if (scanresult.equalsIgnoreCase("")) {
                                vehselexit.setVisibility(View.VISIBLE);
                                IsFormatedRegistrationNumber = "no";
                            } else {
                                tvresultexit.setText(scanresult);
                                IsFormatedRegistrationNumber = "yes";
                                vehselexit.setVisibility(View.GONE);

                                checkVehicle();
                            }
                        }
                    } else {
                        // Any flag other than "found" gets this message, and the spinners stay
                        // empty.
                        HelpingLib.showmessage(mContext, "System error");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    private void setUtilityAdapters() {

        // The adapter wraps the shared static name list, so the spinner shows whatever that list
        // holds when the reply arrives.
        resonAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, vehInReassonNameDB);
        resonAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinreasonexit.setAdapter(resonAdapter);
        spinreasonexit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > 0) {
                    // The position becomes the reason value; for example the third entry, i = 2,
                    // is sent as "2".
                    resval = i + "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        loadAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, vehInloadingDB);
        loadAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sploadexit.setAdapter(loadAdapter);
        sploadexit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > 0) {
                    loadstatus = vehInloadingDB.get(i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }


    private void checkVehicle() {

        // Checks scanresult on the server; until its reply arrives the submit button already sends
        // the scanned number, as IsFormatedRegistrationNumber is "yes".
        VehNumValidityOperation.getVehData(scanresult, mActivity, mContext, new VolleyCallBack() {
            @Override
            public void onSuccess(JSONObject response) {

                Log.e("getVchLocData", response.toString());

                try {
                    String flag = response.getString("flag");

                    if (flag.equalsIgnoreCase("found")) {
                        // If "data" or LastLoadingStatus is missing, getString throws after this
                        // line, so the flag stays "yes" and only a log entry is made.
                        IsFormatedRegistrationNumber = "yes";

                        JSONObject data = response.getJSONObject("data");
                        loadingStatus = data.getString("LastLoadingStatus");


                    } else {
                        // Not found: the manual fields are shown and the submit button switches to
                        // building the number from them.
                        HelpingLib.showmessage(mContext, "No vehicle found");
                        vehselexit.setVisibility(View.VISIBLE);
                        IsFormatedRegistrationNumber = "no";

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    // send data to server
    private void sendDataToServer() {

        // Arguments go in this order: gate pass, number-source flag, number, user id, reason
        // position, loading status, timestamp.
        VehGetExitOperation.sendGetInData(GPNumber, IsFormatedRegistrationNumber, fullvehname, MainActivity.userid, resval, loadstatus, datetime, mActivity, mContext, new VolleyCallBack() {
            @Override
            public void onSuccess(JSONObject response) {

                Log.e("getVchLocData", response.toString());

                try {
                    String flag = response.getString("flag");
                    // Read before any branch, so a reply without "message" throws here and the
                    // screen does not redirect, even on success.
                    String message = response.getString("message");

                    // Made once up front because every outcome below goes to the same menu screen.
                    Fragment fragment = new MenuFragment();

                    if (flag.equalsIgnoreCase("success")) {

                        HelpingLib.showmessage(mContext, message);
                        redirect(fragment);

                    } else if (flag.equalsIgnoreCase("internal_error")) {
                        // Only this outcome shows error_message instead of message.
                        String errmsg=response.getString("error_message");

                        HelpingLib.showmessage(mContext, errmsg);
                        redirect(fragment);

                    } else {
                        HelpingLib.showmessage(mContext, message);
                        redirect(fragment);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void initialization() {
        // Stored statically so the anonymous listeners and callbacks can reach them after this
        // method returns.
        mContext = getContext();
        mActivity = getActivity();
        fragment = null;
        connectionDetector = new ConnectionDetector(MainActivity.context);

        vehselexit = rootView.findViewById(R.id.vehselexit);
        btnsubmitexit = rootView.findViewById(R.id.btnsubmitexit);
        tvresultexit = rootView.findViewById(R.id.tvresultexit);
        tvgp = rootView.findViewById(R.id.tvgp);

        //**********spinner*****************//
        spinreasonexit = rootView.findViewById(R.id.spinreasonexit);
        sploadexit = rootView.findViewById(R.id.sploadexit);
        sp1exit = rootView.findViewById(R.id.sp1exit);
        sp2exit = rootView.findViewById(R.id.sp2exit);
        sp3exit = rootView.findViewById(R.id.sp3exit);

        //**********EditText*****************//

        etveh1exit = rootView.findViewById(R.id.etveh1exit);
        etveh2exit = rootView.findViewById(R.id.etveh2exit);
        etveh2exit3 = rootView.findViewById(R.id.etveh2exit3);
        // inserts a dash after the first two characters
        etveh2exit3.addTextChangedListener(new TextWatcher() {

            // Length before the current edit, used to tell typing from deleting.
            int prevL = 0;

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                prevL = etveh2exit3.getText().toString().length();

            }

            @Override
            public void afterTextChanged(Editable editable) {

                try {

                    int len = editable.length();
                    // Only growing or same-length edits are reformatted, so deleting back to 3
                    // characters leaves the text alone.
                    if (prevL <= len) {

                        // For example typing "123" turns it into "12-3". The setText fires this
                        // watcher again at length 4, which does not match, so there is no loop.
                        if (len == 3) {
                            String ss = etveh2exit3.getText().toString().trim();
                            String result1 = ss.substring(0, 2);
                            String result2 = ss.substring(2);

                            Log.d("License Number", "afterTextChanged: " + result1 + "\t" + result2);
                            String st = result1 + "-" + result2;
                            etveh2exit3.setText(st);
                            // setText puts the cursor at the start, so it is moved back to the end
                            // for further typing.
                            etveh2exit3.setSelection(st.length());
                        }
                    }

                } catch (Exception e) {
                    // Exceptions are only logged, leaving the text as typed.
                    e.printStackTrace();

                }

            }
        });
    }

    private void redirect(Fragment fragment) {
        // getActivity() is null if the response arrives after the user has left this screen;
        // then only the message is shown. If the app has gone to the background meanwhile, its
        // state is already saved, so the menu is put back without being saved with it.
        if (getActivity() == null) {
            return;
        }
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The menu replaces this screen in the activity's frameLayout.
        transaction.replace(R.id.frameLayout, fragment);
        // Kept on the back stack, so pressing back brings this exit screen back.
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }


    /**
     * Forwards the uri to the host only while attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener interface, or attaching fails with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a detached fragment cannot call into the old host.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the uri passed to onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }
}
