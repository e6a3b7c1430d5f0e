/*
 * Drives level loading for MainView. getLevels subscribes to the interactor's Observable on the io
 * scheduler, delivers on the main thread and registers the subscription with AbstractPresenter.
 * getFirstLevel and getLevelZip start AsyncTasks that show the loading indicator, do file work in
 * the background, then notify the view and hide the indicator on the main thread. The download
 * task streams a level zip from its URL straight into that level's folder and, on success, records
 * the level number in preferences as current and downloaded.
 */
package com.garbenix.gaming.mvp.presenters;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.garbenix.gaming.TBApplication;
import com.garbenix.gaming.api.NetworkChecker;
import com.garbenix.gaming.api.requests.AppSubscriber;
import com.garbenix.gaming.models.Level;
import com.garbenix.gaming.mvp.base.AbstractPresenter;
import com.garbenix.gaming.mvp.base.BaseView;
import com.garbenix.gaming.mvp.interactors.GetAllDataInteractor;
import com.garbenix.gaming.mvp.views.MainView;
import com.garbenix.gaming.utls.ZipManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetAllDataPresenterImpl extends AbstractPresenter<MainView> implements GetAllDataPresenter {

    private GetAllDataInteractor mGetDataInteractor;
    private NetworkChecker mNetworkChecker;
    private MainView mMainView;

    public GetAllDataPresenterImpl(Context context, MainView mainView) {
        super(context);
        mGetDataInteractor = new GetAllDataInteractor();

        // With a null mainView the field stays null, and getLevelZip and getFirstLevel call
        // through it, so those two need a non-null view.
        if (mainView != null)
            mMainView = mainView;

        mNetworkChecker = TBApplication.getAppComponent().networkChecker();
    }

    @Override
    public void getLevels() {
        // The work runs on the io scheduler and results reach getLevelsSubscriber on the main
        // thread; the subscription is handed to AbstractPresenter through addSubscription.
        addSubscription(mGetDataInteractor.getLevelResponse()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getLevelsSubscriber()));
    }





    /**
     * Subscriber for getLevels: onNext defers to AppSubscriber's own handling, and completion and
     * errors get no handling here.
     */
    private AppSubscriber<Level> getLevelsSubscriber() {
        return new AppSubscriber<Level>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Level response) {
                super.onNext(response);


            }
        };
    }

    @Override
    public List<BaseView> getViews() {
        return null;
    }


    /**
     * The indicator is shown before the task starts, and the task hides it in onPostExecute
     * whether or not the download succeeded.
     */
    public void getLevelZip(Level level) {
        mMainView.showLoading(true);
        new DownloadFileAsync(mApp.getDataCacheManager().getZipManager(), mMainView).execute(level);
    }


    /**
     * Makes sure the bundled first-level archive is extracted; the task itself shows and hides
     * loading.
     */
    public void getFirstLevel() {
        new UnZipTaskAsync(mApp.getDataCacheManager().getZipManager(), mMainView).execute();
    }


    /**
     * Extracts the bundled zip0.zip from assets, only when its folder is absent, then tells the
     * view the first level is ready.
     */
    class UnZipTaskAsync extends AsyncTask<Level, String, String> {

        MainView mainView;
        ZipManager zipManager;

        public UnZipTaskAsync(ZipManager zipManager, MainView mainView) {
            this.zipManager = zipManager;
            this.mainView = mainView;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mainView.showLoading(true);
        }

        @Override
        protected String doInBackground(Level... levels) {
            try {
                // The existence check means repeat calls do not rewrite an already extracted first
                // level.
                if (!zipManager.isZipFolderExists("zip0.zip")) {
                    zipManager.unzipFromAssets("zip0.zip");
                }

            } catch (Exception e) {
                // Failures are only logged, and onPostExecute still reports the first level as
                // ready.
                Log.e("error", "e:" + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after doInBackground, whether or not extraction succeeded.
            mainView.onFirstLevelResponse();
            mainView.showLoading(false);
        }
    }


    /**
     * Downloads one level's zip and extracts it into that level's folder. Only levels[0] is used.
     * On failure, that level's folder is deleted and the level is not saved.
     */
    class DownloadFileAsync extends AsyncTask<Level, String, Integer> {

        MainView mainView;
        ZipManager zipManager;

        public DownloadFileAsync(ZipManager zipManager, MainView mainView) {
            this.zipManager = zipManager;
            this.mainView = mainView;
        }

        @Override
        protected Integer doInBackground(Level... levels) {
            // Calling execute with no Level throws here, before the try block, since levels[0] is
            // read first.
            Level levelItem = levels[0];
            try {
                URL url = new URL(levels[0].zip);
                URLConnection conection = url.openConnection();
                conection.connect();
                conection.getContentLength();
                // The response is unzipped straight from the network stream without being saved as
                // a file first.
                InputStream input = new BufferedInputStream(url.openStream());
                // The target folder is named from the level number; unzipFile returns that number
                // on success or -1 on failure.
                return unzipFile(input, zipManager.getDir(ZipManager.getZipFolderNameByLevel(levelItem.level)), levelItem.level);

            } catch (Exception e) {
                Log.e("error", "e:" + e.getMessage());
                // Any exception here, such as a malformed URL or a network error, deletes the
                // level folder so no partial data remains.
                zipManager.deleteFolderOnError(ZipManager.getZipFolderNameByLevel(levels[0].level));
            }
            // A failed download returns no level, so none is saved.
            return null;
        }

        /**
         * Extracts every file entry from the stream into targetDir and returns levelNum, or
         * returns -1 after deleting the level folder on any exception.
         */
        private int unzipFile(InputStream is, String targetDir, int levelNum) {
            try {
                ZipInputStream zis = new ZipInputStream(is);
                // Every written file must start with this canonical path plus a trailing
                // separator; the separator stops a sibling such as /data/lvl10 from matching the
                // prefix /data/lvl1/.
                String targetPath = new File(targetDir).getCanonicalPath() + File.separator;
                ZipEntry ze = null;
                while ((ze = zis.getNextEntry()) != null) {


                    // Only the start of the whole entry name is checked, so a nested entry like
                    // a/._b is still written.
                    if (ze.getName().startsWith("._") || ze.getName().startsWith("__MACOSX")) {
                        zis.closeEntry();
                        continue;
                    }
                    // Directory entries create nothing themselves; parent folders are made from
                    // each file's path below.
                    if (ze.isDirectory()) {
                        zis.closeEntry();
                        continue;
                    }

                    File unzipFile = new File(targetDir, ze.getName());
                    // skip entries that would be written outside the target folder
                    if (!unzipFile.getCanonicalPath().startsWith(targetPath)) {
                        zis.closeEntry();
                        continue;
                    }
                    // Needed because directory entries are skipped, and an archive may omit them
                    // entirely.
                    unzipFile.getParentFile().mkdirs();
                    unzipFile.createNewFile();
                    FileOutputStream fout = new FileOutputStream(unzipFile.getAbsolutePath());
                    BufferedOutputStream bufferOut = new BufferedOutputStream(fout);
                    byte[] buffer = new byte[1024];
                    int read = 0;
                    // read returns -1 at the end of the current entry, not of the whole archive,
                    // so the outer loop moves on to the next entry.
                    while ((read = zis.read(buffer)) != -1) {
                        bufferOut.write(buffer, 0, read);
                    }
                    zis.closeEntry();
                    bufferOut.close();
                    fout.close();

                    zis.closeEntry();
                }
                // Closing the zip stream also closes the network stream it wraps.
                zis.close();

            } catch (Exception e) {
                // One bad entry stops the rest of the archive and removes the partly extracted
                // level folder; -1 tells the failure apart.
                zipManager.deleteFolderOnError(ZipManager.getZipFolderNameByLevel(levelNum));
                return -1;
            }

            return levelNum;
        }


        @Override
        protected void onPostExecute(Integer level) {
            super.onPostExecute(level);
            // The view always gets a null Level, which only signals that the download ended; the
            // result decides only whether preferences are updated.
            mainView.onLevelResponse(null);
            mainView.showLoading(false);
            // A null result from a download exception and -1 from an unzip exception both skip
            // saving; for example, level 3 extracted without error stores 3 as both current and
            // downloaded.
            if (level != null && level >= 0) {
                mApp.getPrefs().setCurrentLevelValue(level);
                mApp.getPrefs().setLevelDownloadedCompleted(level);
            }
        }
    }


}
