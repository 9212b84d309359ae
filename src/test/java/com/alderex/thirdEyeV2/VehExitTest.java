/*
 * Drives the exit flow in Robolectric against a local GateServer listening on the port of
 * R.string.server_url, so every request the app makes gets a JSON answer built from the reasons,
 * loading statuses and register given to that server. Each test starts the server and
 * MainActivity, moves through the menu and exit screen by clicking views and choosing spinner
 * items, then checks the toasts, the spinner contents and the exits the server kept. Answers
 * arrive on Volley's threads, so helpers advance the main looper in steps and poll until a
 * condition holds.
 */
package com.alderex.thirdEyeV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alderex.thirdEyeV2.Default.MainActivity;
import com.alderex.thirdEyeV2.Default.SimpleScannerExitActivity;
import com.alderex.thirdEyeV2.Default.SimpleScannerExitGPActivity;
import com.alderex.thirdEyeV2.Fragments.MenuFragment;
import com.alderex.thirdEyeV2.Fragments.VehExitFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import gateserver.GateServer;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VehExitTest {
    /**
     * Toast text the exit screen shows for an incomplete manual number.
     */
    private static final String INVALID_NUMBER = "গাড়ির নম্বর সঠিক নয়";
    private GateServer server;
    private MainActivity activity;
    private ActivityController<MainActivity> controller;

    @After
    public void stopServer() {
        // Null when a test failed before start created the server.
        if (server != null) {
            server.stop();
        }
    }

    /** Starts the server replacement, then the app as the sign-in screen would, with a user id. */
    private void start(String userid, String... reasons) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Taken from the app's own server URL, so the app's requests reach this local server.
        int port = URI.create(app.getString(R.string.server_url)).getPort();
        // Reasons get ids 1, 2, ... by their position; the loading statuses are always Loaded and
        // Empty.
        server = new GateServer(port, Arrays.asList(reasons), Arrays.asList("Loaded", "Empty"));
        Intent intent = new Intent(app, MainActivity.class).putExtra("userid", userid);
        // setup runs create, start and resume, so the menu is already in the frame when this
        // returns.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
    }

    private void start() throws Exception {
        // Defaults to user u7 with Delivery as reason 1 and Return as reason 2.
        start("u7", "Delivery", "Return");
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds, each advancing the looper by 20 ms of fake time and sleeping 10 ms of
        // real time so Volley's threads can post their answer.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // Fails the test if the condition never held within those rounds.
        assertTrue(done.getAsBoolean());
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        // Lets the work posted by the click, including fragment transactions, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void openExitScreen() throws InterruptedException {
        click(R.id.btnvehexit);
        // The reason spinner gets an adapter only once the utility answer is handled;
        // reasonsNotFoundShowSystemError shows it stays null otherwise.
        await(() -> view(R.id.spinreasonexit) != null && ((Spinner) view(R.id.spinreasonexit)).getAdapter() != null);
    }

    private static List<Object> items(Spinner spinner) {
        Adapter adapter = spinner.getAdapter();
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return items;
    }

    private void select(int spinnerId, String item) {
        Spinner spinner = view(spinnerId);
        spinner.setSelection(items(spinner).indexOf(item));
        // Lets the spinner's selection listener run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private void chooseReasonAndLoading() {
        // Return is reason 2, so the exit goes out with ExitReason "2".
        select(R.id.spinreasonexit, "Return");
        select(R.id.sploadexit, "Empty");
    }

    private void fillManualExit(String part1, String part2) {
        // With parts 12 and 3456 these choices give the number ঢাকা/DHAKA Metro-ক/KA-12-3456 that
        // the tests expect.
        select(R.id.sp1exit, "ঢাকা/DHAKA");
        select(R.id.sp2exit, "মেট্রো/Metro");
        select(R.id.sp3exit, "ক/KA");
        type(R.id.etveh1exit, part1);
        type(R.id.etveh2exit, part2);
        chooseReasonAndLoading();
    }

    private void awaitToast(String text) throws InterruptedException {
        // The latest toast text is null before any toast; equals on the expected text handles
        // that.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void awaitMenu() throws InterruptedException {
        // The menu is back once the frame holds a MenuFragment again.
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof MenuFragment);
    }

    private Result code(String text) {
        return new Result(text, null, null, BarcodeFormat.QR_CODE);
    }

    @Test
    public void appStartsWithTheMenu() throws Exception {
        start();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof MenuFragment);
        assertTrue(activity.getActionBar().isShowing());
    }

    @Test
    public void exitScreenOpensWithTheServersLists() throws Exception {
        start();
        openExitScreen();
        assertEquals("Vehicle Exit", MainActivity.actionBar.getTitle().toString().trim());
        // Opening the exit screen requests the camera and storage permissions together.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        // The placeholder comes first, then the server's names in the server's order.
        assertEquals(Arrays.asList("সিলেক্ট করুন", "Delivery", "Return"), items(view(R.id.spinreasonexit)));
        assertEquals(Arrays.asList("সিলেক্ট করুন", "Loaded", "Empty"), items(view(R.id.sploadexit)));
        List<Object> districts = items(view(R.id.sp1exit));
        // These counts come from the app's fixed lists, not from the server; every district is
        // listed once.
        assertEquals(64, districts.size());
        assertEquals(districts.size(), new HashSet<>(districts).size());
        assertEquals(3, items(view(R.id.sp2exit)).size());
        assertEquals(32, items(view(R.id.sp3exit)).size());
        // The manual entry block shows when no vehicle was scanned.
        assertEquals(View.VISIBLE, view(R.id.vehselexit).getVisibility());
    }

    @Test
    public void manualExitReachesTheServerAndTheMenuReturns() throws Exception {
        start();
        openExitScreen();
        fillManualExit("12", "3456");
        click(R.id.btnsubmitexit);
        awaitToast("Exit of ঢাকা/DHAKA Metro-ক/KA-12-3456 recorded");
        awaitMenu();
        JSONObject sent = server.exits.get(0);
        // No gate pass was scanned, so "Not Given" is sent.
        assertEquals("Not Given", sent.getString("GPNumber"));
        // A manual number is sent as "no"; a scanned one as "yes".
        assertEquals("no", sent.getString("IsFormatedRegistrationNumber"));
        assertEquals("ঢাকা/DHAKA Metro-ক/KA-12-3456", sent.getString("VehicleNumber"));
        assertEquals("u7", sent.getString("UserId"));
        assertEquals("2", sent.getString("ExitReason"));
        assertEquals("Empty", sent.getString("LoadingStatus"));
        // ExitTime has the form yyyy-MM-dd HH:mm:ss.
        assertTrue(sent.getString("ExitTime").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void incompleteNumberShowsOneMessageAndSendsNothing() throws Exception {
        start();
        openExitScreen();
        // First bad input: number parts typed but no district, class or series chosen.
        type(R.id.etveh1exit, "12");
        type(R.id.etveh2exit, "3456");
        chooseReasonAndLoading();
        click(R.id.btnsubmitexit);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(INVALID_NUMBER, ShadowToast.getTextOfLatestToast());

        // Second: every spinner chosen but parts 1 and 34.
        fillManualExit("1", "34");
        click(R.id.btnsubmitexit);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(INVALID_NUMBER, ShadowToast.getTextOfLatestToast());

        // Third: the first part fixed to 12 but the second still 34; each click adds exactly one
        // toast.
        type(R.id.etveh1exit, "12");
        click(R.id.btnsubmitexit);
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(INVALID_NUMBER, ShadowToast.getTextOfLatestToast());
        // None of the three rejected inputs reached the server.
        assertTrue(server.exits.isEmpty());
    }

    @Test
    public void leavingBeforeTheAnswerStillShowsIt() throws Exception {
        start();
        openExitScreen();
        fillManualExit("12", "3456");
        // Back is pressed while the request is in flight, so the answer arrives after the exit
        // screen is gone.
        view(R.id.btnsubmitexit).performClick();
        activity.onBackPressed();
        awaitToast("Exit of ঢাকা/DHAKA Metro-ক/KA-12-3456 recorded");
        awaitMenu();

        openExitScreen();
        fillManualExit("12", "7890");
        view(R.id.btnsubmitexit).performClick();
        // Sends the activity to the background with its state saved while the second request is in
        // flight.
        controller.pause().saveInstanceState(new Bundle()).stop();
        awaitToast("Exit of ঢাকা/DHAKA Metro-ক/KA-12-7890 recorded");
        // Once the activity is back in front, the menu must show.
        controller.restart().resume();
        awaitMenu();
    }

    @Test
    public void noConnectionShowsTheNoInternetMessage() throws Exception {
        start();
        openExitScreen();
        fillManualExit("12", "3456");
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes HelpingLib.isInternetConnected false, so nothing is sent.
        shadowOf(manager).setActiveNetworkInfo(null);
        click(R.id.btnsubmitexit);
        assertEquals("ইন্টারনেট সংযোগ নেই", ShadowToast.getTextOfLatestToast());
        assertTrue(server.exits.isEmpty());
    }

    @Test
    public void reasonsNotFoundShowSystemError() throws Exception {
        // No reasons makes the server answer flag not_found, so the app shows System error and
        // leaves the reason spinner without an adapter.
        start("u7");
        click(R.id.btnvehexit);
        awaitToast("System error");
        assertEquals(null, ((Spinner) view(R.id.spinreasonexit)).getAdapter());
    }

    @Test
    public void unreachableServerIsShown() throws Exception {
        start();
        // The utility request then fails, and HelpingLib's error listener shows "Server error: "
        // plus the error.
        server.stop();
        click(R.id.btnvehexit);
        // String.valueOf turns a missing toast text into "null" rather than throwing.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Server error"));
    }

    @Test
    public void internalErrorShowsItsErrorMessage() throws Exception {
        // A null user id is sent as JSON null; the server answers internal_error, and the toast
        // shows its error_message.
        start(null, "Delivery", "Return");
        openExitScreen();
        fillManualExit("12", "3456");
        click(R.id.btnsubmitexit);
        awaitToast("Exit of ঢাকা/DHAKA Metro-ক/KA-12-3456 not stored: no user");
        awaitMenu();
        assertTrue(server.exits.isEmpty());
    }

    @Test
    public void licenceNumberGetsItsDash() throws Exception {
        start();
        openExitScreen();
        // Typing 123 into the licence field gives 12-3: a dash goes after the second digit.
        type(R.id.etveh2exit3, "123");
        assertEquals("12-3", ((EditText) view(R.id.etveh2exit3)).getText().toString());
    }

    /** Scans a vehicle from the menu, as the vehicle scanner hands the code back. */
    private void scanVehicle(String text) throws Exception {
        click(R.id.btnscanexit);
        // The scan button starts the scanner for a result; its intent carries the request code
        // back.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        SimpleScannerExitActivity scanner = Robolectric.buildActivity(SimpleScannerExitActivity.class, started.intent).setup().get();
        // Feeds a code as if read by the camera; the scanner must store it, set RESULT_OK and
        // finish.
        scanner.handleResult(code(text));
        assertTrue(scanner.isFinishing());
        // Hands the scanner's result back to MainActivity, which forwards it to
        // MenuFragment.onActivityResult.
        shadowOf(activity).receiveResult(started.intent, shadowOf(scanner).getResultCode(), null);
        // The exit screen then shows the scanned code in tvresultexit.
        await(() -> view(R.id.tvresultexit) != null && text.equals(((TextView) view(R.id.tvresultexit)).getText().toString()));
    }

    @Test
    public void scannedVehicleInTheRegisterExitsAsScanned() throws Exception {
        start();
        // A register entry makes the validity answer found.
        server.register.put("DHAKA-GA-11-2233", "Loaded");
        scanVehicle("DHAKA-GA-11-2233");
        // A vehicle found in the register hides the manual entry block.
        assertEquals(View.GONE, view(R.id.vehselexit).getVisibility());
        chooseReasonAndLoading();
        click(R.id.btnsubmitexit);
        awaitToast("Exit of DHAKA-GA-11-2233 recorded");
        JSONObject sent = server.exits.get(0);
        assertEquals("DHAKA-GA-11-2233", sent.getString("VehicleNumber"));
        assertEquals("yes", sent.getString("IsFormatedRegistrationNumber"));
        // Recording the exit removes the vehicle from the server's register.
        assertFalse(server.register.containsKey("DHAKA-GA-11-2233"));
    }

    @Test
    public void unknownScannedVehicleFallsBackToManualEntry() throws Exception {
        start();
        // Not in the register, so the validity answer is not_found, the app says No vehicle found,
        // and the manual entry block returns.
        scanVehicle("NOT-REGISTERED-1");
        awaitToast("No vehicle found");
        assertEquals(View.VISIBLE, view(R.id.vehselexit).getVisibility());
        fillManualExit("12", "3456");
        click(R.id.btnsubmitexit);
        awaitToast("Exit of ঢাকা/DHAKA Metro-ক/KA-12-3456 recorded");
    }

    @Test
    public void gatePassIsSentWithItsExitOnly() throws Exception {
        start();
        openExitScreen();
        // Tapping the gate pass text starts SimpleScannerExitGPActivity with a plain start, not
        // for a result.
        click(R.id.tvgp);
        Intent started = shadowOf(activity).getNextStartedActivity();
        SimpleScannerExitGPActivity scanner = Robolectric.buildActivity(SimpleScannerExitGPActivity.class, started).setup().get();
        scanner.handleResult(code("GP-42"));
        assertTrue(scanner.isFinishing());
        // The scanner's static setter put the code straight into the exit screen's tvgp.
        assertEquals("GP-42", ((TextView) view(R.id.tvgp)).getText().toString());
        fillManualExit("12", "3456");
        click(R.id.btnsubmitexit);
        // Waits on the server's list, since the toast alone would not show the gate pass sent.
        await(() -> server.exits.size() == 1);
        assertEquals("GP-42", server.exits.get(0).getString("GPNumber"));

        awaitMenu();
        openExitScreen();
        fillManualExit("12", "7890");
        click(R.id.btnsubmitexit);
        await(() -> server.exits.size() == 2);
        // The second exit, on a fresh exit screen, goes out as Not Given: the gate pass does not
        // outlive the exit it was sent with.
        assertEquals("Not Given", server.exits.get(1).getString("GPNumber"));
    }
}
