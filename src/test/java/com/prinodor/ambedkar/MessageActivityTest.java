/*
 * Drives the quotes screen against the local feed, reading the shown quote from textViewMessage.
 * start resumes MessageActivity and waits until the first quote's drop animation is set. The tests
 * cover the drop distance, loading without the feed, arrows wrapping over three quotes, replay on
 * tap, sharing with the store link, and the shared menu check.
 */
package com.prinodor.ambedkar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MessageActivityTest extends FeedTest {

    /**
     * The feed's three quotes in order; the arrow traces below depend on this order.
     */
    private static final String FIRST = "Learning lights the way.";
    private static final String SECOND = "Courage grows with every step.";
    private static final String THIRD = "Equal rights are the ground of a just society.";

    /**
     * Starts the quotes screen and waits until the first quote's animation has started.
     */
    static MessageActivity start() throws InterruptedException {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // An animation on the text view means the first quote has been shown.
        waitFor(() -> activity.textViewMessage.getAnimation() != null);
        return activity;
    }

    private static String shown(MessageActivity activity) {
        return String.valueOf(activity.textViewMessage.getText());
    }

    private static void click(MessageActivity activity, int id, String quote) throws InterruptedException {
        activity.findViewById(id).performClick();
        waitFor(() -> shown(activity).equals(quote));
        assertEquals(quote, shown(activity));
    }

    @Test
    public void loadShowsTheFirstQuoteAndDropsItByTheScreenHeight() throws Exception {
        MessageActivity activity = start();
        assertEquals(FIRST, shown(activity));
        // The loading dialog must be closed after the first quote appears.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Animation drop = activity.textViewMessage.getAnimation();
        // Sizes of 1 px are enough to initialise the animation, and starting it at time 0 means
        // start offset plus duration is its last frame.
        drop.initialize(1, 1, 1, 1);
        drop.setStartTime(0);
        Transformation end = new Transformation();
        drop.getTransformation(drop.getStartOffset() + drop.getDuration(), end);
        float[] values = new float[9];
        // MTRANS_Y of the final matrix is how far the text has moved down.
        end.getMatrix().getValues(values);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The drop ends 350 px short of the screen height: a 1280 px high display gives 930,
        // within 0.5.
        assertEquals(metrics.heightPixels - 350, values[Matrix.MTRANS_Y], 0.5);
    }

    @Test
    public void loadWithoutTheFeedLeavesTheScreenUp() throws Exception {
        // Stopping the server first makes the quotes request fail.
        stopFeed();
        MessageActivity activity = start();
        // No quote is set, so the text stays empty and the screen stays open.
        assertEquals("", shown(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void arrowsBrowseAndWrapAround() throws Exception {
        MessageActivity activity = start();
        // From FIRST: right gives SECOND, THIRD, then wraps to FIRST; left from FIRST wraps to
        // THIRD, then SECOND.
        click(activity, R.id.imageViewArrowRight, SECOND);
        click(activity, R.id.imageViewArrowRight, THIRD);
        click(activity, R.id.imageViewArrowRight, FIRST);
        click(activity, R.id.imageViewArrowLeft, THIRD);
        click(activity, R.id.imageViewArrowLeft, SECOND);
    }

    @Test
    public void tapReplaysTheCurrentQuote() throws Exception {
        MessageActivity activity = start();
        click(activity, R.id.imageViewArrowRight, SECOND);
        Animation before = activity.textViewMessage.getAnimation();
        activity.textViewMessage.performClick();
        // A tap must set a new animation object rather than restart the old one.
        waitFor(() -> activity.textViewMessage.getAnimation() != before);
        assertNotSame(before, activity.textViewMessage.getAnimation());
        // The replay keeps the current quote and does not step to the next.
        assertEquals(SECOND, shown(activity));
    }

    @Test
    public void shareOffersTheQuoteWithTheStoreLink() throws Exception {
        MessageActivity activity = start();
        activity.imageViewShare.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Share message using", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text is the quote, a blank line, then the app's store link.
        assertEquals(FIRST + "\n\nhttps://play.google.com/store/apps/details?id=com.prinodor.ambedkar",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void menu() throws Exception {
        MessageActivity activity = start();
        // The screen's own player is passed so checkMenu can test its playing state.
        checkMenu(activity, activity.mediaPlayer);
    }
}
