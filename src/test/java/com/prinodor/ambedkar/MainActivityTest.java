/*
 * Drives the gallery screen against the local feed, telling images apart by bitmap width. start
 * builds and resumes MainActivity and waits for its first image. The tests then cover the launcher
 * entry, loading with and without the feed, arrows that wrap around three images, sharing the
 * shown bitmap, storing a favourite once, home, and the shared menu check.
 */
package com.prinodor.ambedkar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends FeedTest {

    /**
     * Starts the gallery and waits until its first image is set (null when the feed failed).
     */
    static MainActivity start(Intent intent) throws InterruptedException {
        // A null intent is allowed, and the tests that do not need the launcher intent pass one.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // waitFor gives up after 5 s without failing, so when the feed is down start still
        // returns, with no image set.
        waitFor(() -> activity.imgViewGallery.getDrawable() != null);
        return activity;
    }

    /**
     * The shown bitmap: the feed's images are 30, 40 and 50 px wide.
     */
    private static Bitmap shown(MainActivity activity) {
        // The no-feed test expects null here, so even then the view must hold a BitmapDrawable; a
        // null drawable would throw at getBitmap.
        return ((BitmapDrawable) activity.imgViewGallery.getDrawable()).getBitmap();
    }

    private static void click(MainActivity activity, int id, int width) throws InterruptedException {
        activity.findViewById(id).performClick();
        // Images load off the main thread, so the test polls until the width changes and then
        // asserts, because waitFor itself never fails.
        waitFor(() -> shown(activity).getWidth() == width);
        assertEquals(width, shown(activity).getWidth());
    }

    @Test
    public void launcherOpensTheGalleryWithItsLayoutAndMenu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resolves the manifest's launcher entry, so this checks that MainActivity is the one
        // launched.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = start(launch);
        assertEquals("Gallery", activity.getTitle());
        assertNotNull(activity.getActionBar());
        // A RoboMenu lets the test inflate and read the options menu directly.
        RoboMenu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertEquals("More apps", menu.findItem(R.id.action_settings).getTitle());
    }

    @Test
    public void loadShowsTheFirstImageAndClosesTheDialog() throws Exception {
        MainActivity activity = start(null);
        assertEquals(30, shown(activity).getWidth());
        // The loading dialog must be closed once the first image is shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loadWithoutTheFeedLeavesTheScreenUpWithNoImage() throws Exception {
        // Stopping the server before start makes the feed request fail.
        stopFeed();
        MainActivity activity = start(null);
        assertNull(shown(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void arrowsBrowseAndWrapAround() throws Exception {
        MainActivity activity = start(null);
        // Traced from 30 px: right gives 40, then 50, then wraps to 30; left from 30 wraps to 50,
        // then 40.
        click(activity, R.id.imageViewArrowRight, 40);
        click(activity, R.id.imageViewArrowRight, 50);
        click(activity, R.id.imageViewArrowRight, 30);
        click(activity, R.id.imageViewArrowLeft, 50);
        click(activity, R.id.imageViewArrowLeft, 40);
    }

    @Test
    public void shareSavesTheImageAndOffersIt() throws Exception {
        MainActivity activity = start(null);
        // The shown image is shared: nothing is fetched again.
        stopFeed();
        activity.findViewById(R.id.imageViewShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share image using", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri saved = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image must be saved into MediaStore's external images before it is offered.
        assertTrue(saved.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
    }

    @Test
    public void favouriteStoresTheImageOnce() throws Exception {
        MainActivity activity = start(null);
        View favourite = activity.findViewById(R.id.imageViewFav);
        favourite.performClick();
        assertEquals("Favourite successfully", ShadowToast.getTextOfLatestToast());
        // The second click must be refused with the "Allready favourite" text as the screen spells
        // it, not stored again.
        favourite.performClick();
        assertEquals("Allready favourite", ShadowToast.getTextOfLatestToast());
        // One row for the first image's URL proves the refusal happened without a second insert.
        assertEquals(1, new DataBaseHelper(activity).checkImageExist(FEED + "one.png"));
    }

    @Test
    public void homeGoesBack() throws Exception {
        MainActivity activity = start(null);
        activity.findViewById(R.id.imageViewHome).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menu() throws Exception {
        MainActivity activity = start(null);
        // The screen's own player is passed so checkMenu can test its playing state.
        checkMenu(activity, activity.mediaPlayer);
    }
}
