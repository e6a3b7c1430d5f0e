/*
 * Assorted static helpers: screen size and dp conversion, clock and number formatting, sunrise and
 * sunset hour checks, version string comparison, URL and date string touch-ups, and screenshot
 * capture and sharing. Screen width and height are measured once and cached in static fields. The
 * mm:ss formatter is a shared static SimpleDateFormat, which is not thread-safe, so callers should
 * keep formatting on one thread. openScreenshot is also reached through OpenScreenshotRunnable,
 * which can be scheduled with postDelayed.
 */
package com.garbenix.gaming.utls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.garbenix.gaming.MainActivity;
import com.garbenix.gaming.models.Level;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class Utils {

    /**
     * Cached width in pixels; 0 means it has not been measured yet.
     */
    private static int screenWidth;

    static SimpleDateFormat simple = new SimpleDateFormat("mm:ss");
    static {
        // A duration, not a time of day: the local zone's offset must not shift it.
        simple.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    static SimpleDateFormat simpleTotalDuration = new SimpleDateFormat("mm:ss");
    private static int screenHeight = 0;

    static NumberFormat formatter = new DecimalFormat("00");
    /**
     * Indexed by the base argument of getShortNumber: k for thousands, m for millions, b for
     * billions, t for trillions.
     */
    private static char[] suffixes = {'k', 'm', 'b', 't'};

    /**
     * Truncates rather than rounds: at density 1.5, 5 dp gives 7 px (7.5 cut down).
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int px = (int) (dp * displayMetrics.density);
        return px;
    }

    /**
     * Measures the default display only once; the first result stays in screenHeight for the rest
     * of the process, and later calls ignore the context.
     */
    public static int getScreenHeight(Context context) {
        if (screenHeight == 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            screenHeight = size.y;
        }
        return screenHeight;
    }

    /**
     * Formats as mm:ss with no hour field, padding each part to two digits: 125000 ms gives
     * "02:05", and 3700000 ms gives "61:40" because minutes are not wrapped at 60.
     */
    public static String ConvertMillisecondToRealTime(long milliseconds) {
        String seconds = String.valueOf((milliseconds % (1000 * 60) / 1000));

        String minute = String.valueOf((milliseconds / (1000 * 60)));

        if (minute.length() == 1) {
            minute = "0" + minute;
        }
        if (seconds.length() == 1) {
            seconds = minute + ":0" + seconds;
        } else
            seconds = minute + ":" + seconds;

        return seconds;
    }

    public static int getScreenWidth(Context context) {
        if (screenWidth == 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            screenWidth = size.x;
        }
        return screenWidth;
    }

    /**
     * Day mode means the current local hour is at or after the sunrise hour and before the sunset
     * hour; with "6:45" and "19:30", hours 6 through 18 count as day.
     */
    public static boolean isDayMode(String sunRiseTime, String sunSetTime) {
        Calendar c = Calendar.getInstance();
        int timeOfDay = c.get(Calendar.HOUR_OF_DAY);

        boolean isMorning = isAfterSunrise(timeOfDay, sunRiseTime);
        boolean isEvening = isBeforeSunset(timeOfDay, sunSetTime);
        return isMorning && isEvening;
    }

    private static boolean isAfterSunrise(int timeOfDay, String sunRiseTime) {
        // Keeps only the hour before the first colon and drops non-digit characters; a string
        // without a colon makes substring throw StringIndexOutOfBoundsException.
        sunRiseTime = sunRiseTime.substring(0, sunRiseTime.indexOf(":")).replaceAll("[^0-9.]", "");
        int sunRise = Integer.parseInt(sunRiseTime);
        return timeOfDay >= sunRise;
    }


    private static boolean isBeforeSunset(int timeOfDay, String sunSetTime) {
        sunSetTime = sunSetTime.substring(0, sunSetTime.indexOf(":")).replaceAll("[^0-9.]", "");
        int sunSet = Integer.parseInt(sunSetTime);
        return timeOfDay < sunSet;
    }

    public static boolean isAndroid5() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * The cast truncates, so a density of 1.5 returns 1.
     */
    public static int getDensity(Context context){
        return (int)context.getResources().getDisplayMetrics().density;
    }

    /**
     * Adds grouping separators, so "1234567" becomes "1,234,567" in a locale that groups with
     * commas; empty, null and "0" give "0", and text that is not an int throws
     * NumberFormatException.
     */
    public static String getNumberWithComma(String number) {
        if (TextUtils.isEmpty(number)) {
            return "0";
        } else if (number.equals("0")) {
            return "0";
        } else {
            DecimalFormat formatter = new DecimalFormat();
            formatter.applyPattern("#,###,###");
            return formatter.format(Integer.parseInt(number));
        }
    }

    /**
     * Abbreviates large numbers, keeping one decimal only below 10: 1500 gives "1.5k", 12345 gives
     * "12k" and 25000 gives "25k". It cuts the value to tenths of the unit (unit / 100, then /
     * 10.0). If that result still reaches 1000, it recurses with the next suffix, so 1500000
     * becomes getShortNumber(1500, 1) and then "1.5m". Callers pass base 0 to start at k.
     */
    public static String getShortNumber(int unit, int base) {
        if (unit < 1000)
            return String.valueOf(unit);
        long intValue = unit / 100;
        double d = (double) intValue / 10.0;
        // True when the tenths digit is zero, e.g. d = 25.0.
        boolean isRound = (d * 10) % 10 == 0;

        if (d < 1000)
            return (d > 99.9 || isRound || (!isRound && d > 9.99) ? (int) d * 10 / 10 : d + "") + "" + suffixes[base];
        else
            return getShortNumber((int) d, base + 1);
    }

    public static boolean isEmailValid(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }


    public static boolean hasJellyBeans() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * formatElapsedTime yields MM:SS or H:MM:SS; one leading zero is stripped, so 65000 ms gives
     * "1:05".
     */
    public static String getTimeFormatFromMillis(long timeMillis) {
        long seconds = timeMillis / 1000;
        String result = DateUtils.formatElapsedTime(seconds);

        if (result.startsWith("0")) {
            return result.substring(1, result.length());
        }

        return result;
    }

    /**
     * Formats seconds through the UTC mm:ss formatter and strips one leading zero, so 75 gives
     * "1:15".
     */
    public static String getTimeFormatFromSeconds(int time) {
        String result = simple.format(new Date(time * 1000));
        if (result.startsWith("0")) {
            return result.substring(1, result.length());
        }
        return result;
    }

    /**
     * The Handler binds to the calling thread's Looper, so this must be called on a thread that
     * has one; the runnable then runs on that thread after delayed ms.
     */
    public static void postDelayed(Runnable runnable, int delayed) {
        Handler handler = new Handler();
        handler.postDelayed(runnable, delayed);
    }

    /**
     * Same as getTimeFormatFromMillis but takes seconds directly; 3725 gives "1:02:05".
     */
    public static String getTimeFormatHours(int time) {
        String result = DateUtils.formatElapsedTime(time);

        if (result.startsWith("0")) {
            return result.substring(1, result.length());
        }

        return result;
    }


    /**
     * True from API 23, the first level above LOLLIPOP_MR1.
     */
    public static boolean isDeviceSupportM() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }
    /**
     * Compares dotted numeric versions segment by segment and returns -1, 0 or 1: "1.2.3" against
     * "1.2.10" compares 3 with 10 as numbers and gives -1. When one version is a prefix of the
     * other, the longer one is greater, so "1.2" against "1.2.0" gives -1. A differing segment
     * that is not numeric throws NumberFormatException.
     */
    public static Integer versionCompare(String str1, String str2) {
        String[] vals1 = str1.split("\\.");
        String[] vals2 = str2.split("\\.");
        int i = 0;
        while (i < vals1.length && i < vals2.length && vals1[i].equals(vals2[i])) {
            i++;
        }
        if (i < vals1.length && i < vals2.length) {
            int diff = Integer.valueOf(vals1[i]).compareTo(Integer.valueOf(vals2[i]));
            return Integer.signum(diff);
        }
        return Integer.signum(vals1.length - vals2.length);
    }

    /**
     * Converts a code point to text; code points above U+FFFF become a surrogate pair, and an
     * invalid code point throws IllegalArgumentException.
     */
    public static String getEmojiByUnicode(int unicode){
        return new String(Character.toChars(unicode));
    }

    /**
     * Joins the parts on either side of the T separator with a space; null gives "", and text
     * without a T is returned unchanged.
     */
    public static String formatDate(String dateTime) {
        if (dateTime == null) {
            return "";
        }
        if (!dateTime.contains("T")) {
            return dateTime;
        }
        String[] parts = dateTime.split("T");
        return parts[0] + " " + parts[1];
    }

    public static String getImage(String cropped){
        if(cropped != null && !cropped.startsWith("http")){
            return cropped.startsWith("//") ? "http:" + cropped : "https://" + cropped;
        }
        return cropped;
    }


    /**
     * Draws the given view over the theme's window background into a bitmap the size of the
     * display, saves it to the media store and opens a share chooser for it. ARGB_4444 uses two
     * bytes per pixel, half as many as ARGB_8888.
     */
    public static void takeScreenShot(final MainActivity activity,View view){

        Environment.getExternalStorageDirectory().toString();

        Display mDisplay = activity.getWindowManager()
                .getDefaultDisplay();
        Point size = new Point();
        mDisplay.getSize(size);
        final Bitmap bitmap = Bitmap.createBitmap(
                size.x, size.y,
                Bitmap.Config.ARGB_4444);

        final Canvas canvas = new Canvas(bitmap);
        final TypedArray typedArray = activity.getTheme().obtainStyledAttributes(
                new int[] { android.R.attr.windowBackground });
        final int resId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        // The background is drawn first so that transparent areas of the view are filled rather
        // than left clear.
        activity.getResources().getDrawable(resId).draw(canvas);
        view.draw(canvas);

        String inserted = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "Image Description", null);
        // The media store refused the image (no storage access): there is nothing to share.
        if (inserted == null) {
            return;
        }
        Uri uri = Uri.parse(inserted);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        activity.startActivity(Intent.createChooser(share, "Share Image"));

    }
    /**
     * Shares the file by passing its path as the stream extra through a chooser.
     */
    public static void openScreenshot(Activity activity,File imageFile) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageFile.getPath()));
        intent.setType("image/*");

        activity. startActivity(Intent.createChooser(intent, "Share page image via..."));
    }



    public static void logLevelPages(Level level)
    {

    }
}
