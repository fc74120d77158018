/*
 * Tests the list parts against the local feed. ApplicationAdapter rows must show their text, get a
 * slide animation and load their image through NetworkImageView. QuoteAdapter cells must already
 * carry their image as a background when getView returns. JsonReader must return a body only for a
 * 200 answer and an empty string otherwise.
 */
package com.prinodor.ambedkar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.prinodor.ambedkar.utils.ApplicationAdapter;
import com.prinodor.ambedkar.utils.Item;
import com.prinodor.ambedkar.utils.JsonReader;
import com.prinodor.ambedkar.utils.QuoteAdapter;
import com.prinodor.ambedkar.utils.Quotes;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PartsTest extends FeedTest {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Width of the drawable's bitmap, 0 when there is none: the feed's images are 30, 40 and 50 px.
     */
    private static int width(Drawable drawable) {
        // Returning 0 for a missing or non-bitmap drawable lets waitFor poll before any image has
        // arrived.
        Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    @Test
    public void applicationAdapterBindsRowsWithTheirNetworkImages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The items are copied into an ArrayList, which the adapter's constructor takes.
        ApplicationAdapter adapter = new ApplicationAdapter(app, new ArrayList<>(Arrays.asList(
                new Item("First", "One", FEED + "one.png"), new Item("Second", "Two", FEED + "two.png"))),
                app.getResources().getDisplayMetrics());
        ListView list = new ListView(app);
        View row = adapter.getView(0, null, list);
        assertEquals("First", text(row, R.id.textViewTitle));
        assertEquals("One", text(row, R.id.textViewDesc));
        assertTrue(row.getAnimation() instanceof TranslateAnimation);
        NetworkImageView image = row.findViewById(R.id.imageViewPagerItem);
        // Volley's NetworkImageView starts its request during layout, so the row is measured and
        // laid out 320 px wide before waiting.
        row.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
        row.layout(0, 0, 320, row.getMeasuredHeight());
        // one.png is the 30 px image.
        waitFor(() -> width(image.getDrawable()) == 30);
        assertEquals(30, width(image.getDrawable()));

        // Passing the row back in checks that it is reused rather than inflated again.
        assertSame(row, adapter.getView(1, row, list));
        assertEquals("Second", text(row, R.id.textViewTitle));
        assertEquals("Two", text(row, R.id.textViewDesc));
        // Only the URL is checked here, because the second image loads only at the next layout.
        assertEquals(FEED + "two.png", image.getImageURL());
    }

    @Test
    public void quoteAdapterBindsQuotesWithTheirImages() {
        QuoteAdapter adapter = new QuoteAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(
                new Quotes("First", FEED + "one.png"), new Quotes("Second", FEED + "two.png")));
        assertEquals(2, adapter.getCount());
        // A null parent is accepted, so no GridView is needed.
        View grid = adapter.getView(0, null, null);
        assertEquals("First", text(grid, R.id.textViewQuoteRaw));
        // No wait before this check, so the image must already be set as the background when
        // getView returns: one.png is 30 px, two.png 40 px.
        assertEquals(30, width(grid.findViewById(R.id.imageViewQuoteRaw).getBackground()));
        assertSame(grid, adapter.getView(1, grid, null));
        assertEquals("Second", text(grid, R.id.textViewQuoteRaw));
        assertEquals(40, width(grid.findViewById(R.id.imageViewQuoteRaw).getBackground()));
    }

    @Test
    public void jsonReaderReturnsTheBodyOfAnOkAnswerOnly() throws Exception {
        JsonReader reader = new JsonReader();
        // The body must match the stub file byte for byte.
        assertEquals(new String(Files.readAllBytes(Paths.get("stubs/feed/messages.json"))),
                reader.getData(FEED + "messages.json"));
        // The server answers 404 for an absent file, and the reader turns that into an empty
        // string.
        assertEquals("", reader.getData(FEED + "missing.json"));
        stopFeed();
        // With the server stopped the connection fails, and the reader still returns an empty
        // string instead of throwing.
        assertEquals("", reader.getData(FEED + "messages.json"));
    }
}
