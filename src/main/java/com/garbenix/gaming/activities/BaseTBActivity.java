/*
 * Adds game setup to the base screen: onCreate registers the device id with IronSource and starts
 * rewarded video and interstitial ads, builds the presenter and view pair, and reads the saved
 * level number. When that number is 0 and the cache holds no current level, the presenter fetches
 * the first level and onFirstLevelResponse hands it to the cache manager. IronSource hears of each
 * resume and pause, and many listener callbacks are empty hooks for subclasses.
 */
package com.garbenix.gaming.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.ironsource.mediationsdk.IronSource;
import com.garbenix.gaming.TBApplication;
import com.garbenix.gaming.callbacks.IGetDataCallback;
import com.garbenix.gaming.managers.DataCacheManager;
import com.garbenix.gaming.models.Level;
import com.garbenix.gaming.mvp.presenters.GetAllDataPresenterImpl;
import com.garbenix.gaming.mvp.views.MainView;

import java.util.HashMap;
import java.util.Map;

public class BaseTBActivity extends BaseActivity implements IGetDataCallback {

    protected String[] arrayColors = new String[]{"#843967", "#879403", "#2457FD", "#b33e51", "#00b16a", "#AF299A", "#631FE8", "#C38B1E", "#843967", "#879403", "#2457FD", "#b33e51", "#00b16a", "#AF299A", "#631FE8", "#C38B1E"};
    protected DataCacheManager mDataManager;
    ProgressDialog mProgressDialog;
    MainView mMainView;
    protected GetAllDataPresenterImpl mGetAllDataPresenter;
    /**
     * Saved level number read once in onCreate; 0 marks the tutorial level.
     */
    private int mCurrentLevelNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = (TBApplication) getApplicationContext();
        IronSource.setUserId(mApp.getPrefs().getDeviceId());
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.INTERSTITIAL);
        mAuth = FirebaseAuth.getInstance();
        mMainView = new MainView(this, this);
        mGetAllDataPresenter = new GetAllDataPresenterImpl(this, mMainView);
        mDataManager = mApp.getDataCacheManager();
        mCurrentLevelNumber = mApp.getPrefs().getCurrentLevel();
        initDataBaseLevel();
    }

    private void initDataBaseLevel() {
        if (mDataManager.getCurrentLevel() == null && isTutorialLevel()){
            mGetAllDataPresenter.getFirstLevel();
        }
    }

    @Override
    public void onFirstLevelResponse() {
        mDataManager.initFirstLevel(this);
    }

    private boolean isTutorialLevel(){
        return mCurrentLevelNumber == 0;
    }

    protected FirebaseAuth mAuth;
    protected FirebaseUser currentUser;

    @Override
    public void onStart() {
        super.onStart();
        // Refreshed on every start so a sign-in or sign-out since the last visit is seen; null
        // when nobody is signed in.
        currentUser = mAuth.getCurrentUser();
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    public void updatePoints(){

    }

    @Override
    public void speak(String word){

    }

    @Override
    public void makeSoundCorrect() {

    }

    @Override
    public void makeSoundWrong() {

    }

    @Override
    public void showVipDialog() {

    }

    @Override
    public void makeSoundButtonTap() {

    }

    /**
     * The dialog is built once on first use and cannot be cancelled by the user; later calls only
     * show or hide it. Exceptions from show or dismiss are printed and not rethrown.
     */
    @Override
    public void showLoading(boolean isVisible) {
        if(mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("Loading level.. Please dont close the game!.");
            mProgressDialog.setCancelable(false);
        }
        try {
            if (isVisible) {
                mProgressDialog.show();
            } else {
                mProgressDialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void purchaseClicked(String sku) {

    }

    @Override
    public void onLevelDownload(Level level) {
        // The downloaded level itself is not used here; control passes straight to the
        // onLevelIsReady hook.
        onLevelIsReady();
    }

    @Override
    public void downloadZip(Level level) {

    }

    @Override
    public void onLevelIsReady() {

    }

    /**
     * Sends a Flurry event named event, with tb_name set to name and tag repeating the event name.
     */
    public void logEvent(String event, String name){
        Map<String, String> params = new HashMap<String, String>();
        params.put("tb_name", name);
        params.put("tag", event);
        FlurryAgent.logEvent(event, params);
    }

    @Override
    public void onBackPressed() {
        // Subclasses returning true from isShowExitAlert get a confirmation dialog instead of the
        // default back action.
        if (isShowExitAlert()) {
            exitByBackKey();
        } else {
            super.onBackPressed();
        }
    }

    protected boolean isShowExitAlert() {
        return false;
    }

    protected void exitByBackKey() {

        // Yes closes this activity; No does nothing beyond the dialog closing itself.
        new AlertDialog.Builder(this)
                .setMessage("Do you want to exit application?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }

                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();

    }
}
