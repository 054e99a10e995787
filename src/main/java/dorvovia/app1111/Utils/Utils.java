/*
 * Static helpers used across screens. They show and hide the keyboard, throttle clicks
 * process-wide through one shared timestamp, convert dp and format numbers, read the version code,
 * and give response-time buckets for API logging. They also find the last-known location and match
 * a reverse-geocoded address against a city list. Only formatDateOrToday is an instance method,
 * reached through getUtils.
 */
package dorvovia.app1111.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.core.content.pm.PackageInfoCompat;

import com.lorderel.api.data.JobPost.BaseOptionType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import dorvovia.app1111.R;
import dorvovia.app1111.core_lib.helper.LanguageHelper;

/** The app's small helpers: keyboard, location, click throttling, number and date texts. */
public final class Utils {
    private static final long CLICK_INTERVAL_MILLIS = 500;
    /**
     * Starts one interval in the past so the first click passes even when elapsedRealtime is still
     * small just after boot: at 100 ms, 100 minus -500 is 600.
     */
    private static long lastClickTime = -CLICK_INTERVAL_MILLIS;

    private Utils() {
    }

    public static Utils getUtils(Context context) {
        return new Utils();
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view's window token still identifies the window to close
        // the keyboard on.
        hideKeyboard(activity, view != null ? view : activity.getWindow().getDecorView());
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when no view has focus. SHOW_IMPLICIT is only a request, and the system may
        // decline it.
        if (imm != null && view != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** False when called again within half a second of the last accepted click. */
    public static synchronized boolean canClickAgain() {
        long now = SystemClock.elapsedRealtime();
        // A refused call does not move the timestamp. With calls at 1000, 1300 and 1600 ms, the
        // second is refused and the third is accepted, 600 ms after the first.
        if (now - lastClickTime < CLICK_INTERVAL_MILLIS) return false;
        lastClickTime = now;
        return true;
    }

    /** [dp] in pixels of this device. */
    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which gives 5 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** A number with thousands separators, e.g. 12345 gives "12,345". */
    public static String formatWithThousandsSeparator(int number) {
        // Locale.US makes the separator a comma whatever the device locale is. Negatives keep
        // their sign, so -1234 gives "-1,234".
        return String.format(Locale.US, "%,d", number);
    }

    public static int getAppVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The long version code is narrowed to int. An unknown package gives 0.
            return (int) PackageInfoCompat.getLongVersionCode(info);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Response-time class of an API call: "1" under 1 s, "2" under 3 s, "3" under 5 s, else "4". */
    public static String getRespLevel(long respTime) {
        // The bounds are exclusive: exactly 1000 falls in "2" and exactly 5000 in "4".
        if (respTime < 1000) return "1";
        if (respTime < 3000) return "2";
        if (respTime < 5000) return "3";
        return "4";
    }

    /** The hour of day ("00"–"23") the call ended in, to group response times by load. */
    public static String getRespLevelCurrentTime() {
        // Uses the device's default time zone at the moment of the call.
        return new SimpleDateFormat("HH", Locale.US).format(new Date());
    }

    /**
     * The newest last-known fix of the GPS or network provider, or null without a location
     * permission or a fix. [activity] may be null when no screen is showing.
     */
    public static Location getLastKnownLocation(LocationManager locationManager, Activity activity) {
        // Permissions are checked only when an activity is given. With null, the lookup still
        // runs, and a SecurityException from it gives null.
        if (activity != null
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        Location best = null;
        try {
            // A fix replaces the current best only when its timestamp is newer, so a stale GPS fix
            // loses to a fresher network one.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // Either exception returns null, even when a fix was already found.
            return null;
        }
        return best;
    }

    /**
     * The area of [cityList] the place at [location] lies in, by the address the geocoder gives
     * for it ("臺" and "台" count as one); the most specific match wins. Null when none matches.
     */
    @SuppressWarnings("deprecation")
    public static BaseOptionType getCurrentAreaFromGPS(Context context, Location location, ArrayList<BaseOptionType> cityList) {
        // Without a geocoder service on the device, nothing is looked up.
        if (cityList == null || !Geocoder.isPresent()) return null;
        StringBuilder text = new StringBuilder();
        try {
            // Asks for one address in Taiwanese Chinese. Any exception gives null, including one
            // from a null location.
            List<Address> addresses = new Geocoder(context, Locale.TAIWAN)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) return null;
            Address address = addresses.get(0);
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) text.append(address.getAddressLine(i));
            // The admin area, sub-admin area and locality follow the address lines, so a name that
            // the lines lack can still match. A null part appends the text "null".
            text.append(address.getAdminArea()).append(address.getSubAdminArea()).append(address.getLocality());
        } catch (Exception e) {
            return null;
        }
        String place = text.toString().replace('臺', '台');
        BaseOptionType found = null;
        for (BaseOptionType city : cityList) {
            String name = city.getName().replace('臺', '台');
            // Empty names are skipped because every text contains them. Example: if the place
            // contains 台北市, both 台北 and 台北市 match and 台北市 wins as the longer name. At equal
            // length, the earlier entry stays.
            if (!name.isEmpty() && place.contains(name)
                    && (found == null || name.length() > found.getName().length())) found = city;
        }
        return found;
    }

    /** The date "yyyy-MM-dd" (or "yyyy/MM/dd") as "yyyy/MM/dd", or the word for today when it is today. */
    public String formatDateOrToday(String date) {
        for (String pattern : new String[]{"yyyy-MM-dd", "yyyy/MM/dd"}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            // Strict parsing rejects an impossible day, such as a 30th of February, instead of
            // rolling it into March.
            format.setLenient(false);
            try {
                // parse reads a leading match only, so text after a valid date is ignored.
                Date parsed = format.parse(date);
                Calendar day = Calendar.getInstance();
                day.setTime(parsed);
                Calendar today = Calendar.getInstance();
                // Compares year and day of year in the device's calendar and time zone.
                if (day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                        && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                    return LanguageHelper.getINSTANCE().getTranslatedText(R.string.today);
                }
                return new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(parsed);
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        // Text that matches neither pattern comes back unchanged.
        return date;
    }
}
