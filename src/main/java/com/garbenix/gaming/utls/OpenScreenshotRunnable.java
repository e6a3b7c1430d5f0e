/*
 * Wraps a screenshot share so it can be posted to run later, calling Utils.openScreenshot with the
 * stored activity and file path; the File is built only when run.
 */
package com.garbenix.gaming.utls;

import com.garbenix.gaming.MainActivity;

import java.io.File;

final class OpenScreenshotRunnable implements Runnable {
  final MainActivity activity;
  final String fileLocation;

  OpenScreenshotRunnable(MainActivity activity, String fileLocation) {
    this.activity = activity;
    this.fileLocation = fileLocation;
  }

  @Override public void run() {
    Utils.openScreenshot(activity,new File(fileLocation));
  }
}
