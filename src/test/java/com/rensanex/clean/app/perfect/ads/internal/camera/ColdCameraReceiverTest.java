/*
 * Exercises the new-photo path in Robolectric. setUp writes a real 40 x 20 JPEG tagged with a
 * 90-degree EXIF rotation and registers Photos, a fake provider that counts queries and returns
 * one row with that file's path. newPicture stands in for the system by resolving the receiver
 * through the package manager, calling onReceive directly and then idling the main looper. The
 * tests check the receiver's gate on the switch and interval, its stops before anything opens, and
 * the screen's rotation, path display and close.
 */
package com.rensanex.clean.app.perfect.ads.internal.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.DesCipher;
import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;
import com.rensanex.clean.app.perfect.ads.internal.ScreenViews;
import com.rensanex.clean.app.perfect.ads.internal.config.ConfigClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * The new-photo screen: new picture → ColdCameraReceiver → ColdCameraActivity with the photo and its path.
 * The receiver stops at ColdCameraReceiver.java:48-50, where the path column's name is a hidden string.
 */
@RunWith(RobolectricTestRunner.class)
public class ColdCameraReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Uri photoUri = Uri.parse("content://photos.test/images/1");
    /**
     * Written fresh in setUp; the photo-screen test passes its path straight to the activity.
     */
    private File photo;

    /** The media store as the camera app leaves it: one row for the new photo, its path in _data. */
    public static class Photos extends ContentProvider {
        /**
         * These fields are static so the tests can read and steer the instance Robolectric
         * creates; setUp resets them before each test.
         */
        static int queries;
        static String path;
        static boolean gone;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            queries++;
            // A null cursor is a valid provider answer, and the receiver has to cope with it.
            if (gone) {
                return null;
            }
            // Built from the platform constants so the column names match those of a real media
            // store.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{1, path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports the same JPEG type that the broadcast carries.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // No writes take place: insert returns no uri, and delete and update touch no rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        // a 40 x 20 photo taken with the phone turned: EXIF says rotate by 90 degrees
        photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_1.jpg");
        // Creates DCIM/Camera if it is absent; otherwise ImageIO.write cannot create the file.
        photo.getParentFile().mkdirs();
        // A black 40 x 20 image, which the screen should show as 20 x 40 once it applies the
        // rotation.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        // Rewrites the file so that it carries the new orientation tag.
        exif.saveAttributes();
        // Resets the provider's static state so that query counts start at zero in every test.
        Photos.queries = 0;
        Photos.path = photo.getPath();
        Photos.gone = false;
        // Registers the provider under the authority that photoUri points at.
        Robolectric.buildContentProvider(Photos.class).create("photos.test");
    }

    // Robolectric registers manifest receivers by their actions only, so a broadcast with a data Uri reaches
    // none: the system's part (deliver to the receiver the manifest names) is done here.
    private void newPicture() {
        Intent intent = new Intent(Camera.ACTION_NEW_PICTURE).setDataAndType(photoUri, "image/jpeg");
        // Fails early if the manifest stops routing this action and image type to
        // ColdCameraReceiver.
        assertEquals(ColdCameraReceiver.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(intent, 0).get(0).activityInfo.name);
        new ColdCameraReceiver().onReceive(app, intent);
        // Runs anything the receiver posted to the main thread before the assertions check it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newPictureStopsAtHiddenPathColumn() {
        // Turns the screen on with a 3600 s gap; the stored last time is still 0, so the gate lets
        // the photo through.
        ConfigClient.applyConfig(app, "{\"photo_screen_on\":true,\"photo_screen_gap_s\":3600}");

        // the receiver is reached and queries the photo, then asks for the column "", finds none and stops
        newPicture();
        // A single query shows that the gate passed and the receiver reached the provider.
        assertEquals(1, Photos.queries);
        assertNull(shadowOf(app).getNextStartedActivity());
        // The last-shown time stays 0, so a screen that never opened does not start the gap.
        assertEquals(0, AdPrefs.getPhotoScreenLastTime(app));

        // the photo is gone before the receiver asks: the query answers no cursor, nothing opens
        Photos.gone = true;
        newPicture();
        // The count still rises, so the receiver queried before it gave up.
        assertEquals(2, Photos.queries);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void photoScreenShowsTurnedPhotoAndPathThenCloses() {
        // the intent the receiver builds at ColdCameraReceiver.java:61-63, with its own extra key
        Intent intent = new Intent(app, ColdCameraActivity.class).putExtra(DesCipher.decrypt(""), photo.getPath());
        // setup() runs create, start and resume, so the views are filled before the assertions
        // read them.
        ColdCameraActivity screen = Robolectric.buildActivity(ColdCameraActivity.class, intent).setup().get();

        assertEquals(photo.getPath(), ((TextView) screen.findViewById(R.id.tv_path)).getText().toString());
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_pic)).getDrawable()).getBitmap();
        // Width and height are swapped relative to the 40 x 20 file, which shows the EXIF rotation
        // was applied.
        assertEquals(20, shown.getWidth());
        assertEquals(40, shown.getHeight());
        // Only the presence of a background is checked, not what it shows.
        assertNotNull(screen.findViewById(R.id.root).getBackground());
        // The click result is ignored; the finishing check below shows that a close handler ran.
        ScreenViews.clickClose(screen.getWindow().getDecorView());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void newPictureGateFollowsSwitchAndInterval() {
        // off by default: no query, nothing opens
        newPicture();
        // Zero queries shows that the gate is checked before the provider is touched.
        assertEquals(0, Photos.queries);

        // on, but the last photo screen was a minute ago, inside the one-hour gap
        ConfigClient.applyConfig(app, "{\"photo_screen_on\":true,\"photo_screen_gap_s\":3600}");
        // Stored times are epoch milliseconds while the gap is in seconds, so 60 * 1000 ms is 60
        // s, well inside 3600 s.
        AdPrefs.setPhotoScreenLastTime(app, System.currentTimeMillis() - 60 * 1000L);
        newPicture();
        assertEquals(0, Photos.queries);
        // Neither call started an activity, so the refusal opens nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
