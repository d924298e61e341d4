/*
 * Tests sticker gestures in the editor's sticker area. setUp opens an editor and its sticker
 * panel. add taps a thumbnail, waits until the new last child of the area has been laid out and
 * records that sticker's centre in x and y. press sends down, move and up to a view and reports
 * only whether the down was taken; hits is a press that doesn't move. Touches go either to the
 * area or straight to a sticker.
 */
package com.rennotor.happybirthdayphotoframe;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static com.rennotor.happybirthdayphotoframe.PhotoScreenTest.SECOND_DOWN;
import static com.rennotor.happybirthdayphotoframe.PhotoScreenTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {
    /**
     * Offset from a sticker's centre to its top-left corner, where the tests find the delete
     * control.
     */
    static final float HALF_STICKER = 48;
    Activity editor;
    ViewGroup area;
    /**
     * Set by add; the tests use the same numbers for touches on the area and, after the first
     * move, on the sticker.
     */
    float x, y;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        editor = EditorTest.editor(false);
        area = editor.findViewById(R.id.layout);
        editor.findViewById(R.id.sticker).performClick();
    }

    View add(int position) throws Exception {
        EditorTest.tap(editor, position);
        View sticker = area.getChildAt(area.getChildCount() - 1);
        // A new view has zero width until the looper runs its layout, and the centre computed
        // below needs the real size.
        assertTrue(TestSupport.waitFor(() -> sticker.getWidth() > 0));
        x = sticker.getWidth() / 2f;
        y = sticker.getHeight() / 2f;
        return sticker;
    }

    static boolean press(View view, float x, float y, float upX, float upY) {
        boolean taken = touch(view, ACTION_DOWN, x, y);
        touch(view, ACTION_MOVE, upX, upY);
        touch(view, ACTION_UP, upX, upY);
        return taken;
    }

    static boolean hits(View view, float x, float y) {
        return press(view, x, y, x, y);
    }

    // One finger moves a sticker, two scale and turn it; a touch beside it reaches the edit area.
    @Test
    public void fingersMoveScaleAndTurnSticker() throws Exception {
        View sticker = add(0);
        // Drags the sticker 100 px down through the area; the tap after it closes the panel
        // (linearLayout2 goes GONE).
        press(area, x, y, x, y + 100);
        hits(area, x, y);
        assertEquals(View.GONE, editor.findViewById(R.id.linearLayout2).getVisibility());
        y += 100;
        assertTrue(hits(sticker, x, y));
        // 70 px from the centre lies past the 48 px half-width.
        assertFalse(hits(sticker, x + 70, y));

        touch(sticker, ACTION_DOWN, x - 20, y);
        touch(sticker, SECOND_DOWN, x - 20, y, x + 20, y);
        // The fingers spread from 40 to 80 px apart, so the size doubles: the half-width becomes
        // 96, taking in 70 but not 120.
        touch(sticker, ACTION_MOVE, x - 40, y, x + 40, y);
        touch(sticker, ACTION_UP, x - 40, y);
        assertTrue(hits(sticker, x + 70, y));
        assertFalse(hits(sticker, x + 120, y));

        touch(sticker, ACTION_DOWN, x - 40, y);
        touch(sticker, SECOND_DOWN, x - 40, y, x + 40, y);
        // Still 80 px apart (28.28 ≈ 40/√2) but turned 45°, so the corner reaches about 96·√2 ≈
        // 136 along x and covers 120.
        touch(sticker, ACTION_MOVE, x - 28.28f, y - 28.28f, x + 28.28f, y + 28.28f);
        touch(sticker, ACTION_UP, x - 28.28f, y - 28.28f);
        assertTrue(hits(sticker, x + 120, y));
    }

    // The delete control removes the sticker when released over it, not when the finger slides off.
    @Test
    public void deleteControlRemovesSticker() throws Exception {
        View sticker = add(0);
        // Starts on the delete corner but releases at the centre, so the sticker has to stay.
        press(area, x - HALF_STICKER, y - HALF_STICKER, x, y);
        assertSame(area, sticker.getParent());
        hits(area, x - HALF_STICKER, y - HALF_STICKER);
        assertNull(sticker.getParent());
    }

    // Touching another sticker selects it and brings it to the front; the other leaves edit state.
    @Test
    public void touchSelectsStickerAndBringsItToFront() throws Exception {
        View first = add(0);
        press(area, x, y, x, y + 100);
        View second = add(1);
        // Tapping the first sticker at its moved position brings it to the front.
        hits(area, x, y + 100);
        assertSame(first, area.getChildAt(area.getChildCount() - 1));
        hits(area, x - HALF_STICKER, y + 100 - HALF_STICKER);
        assertNull(first.getParent());
        // The second sticker has left edit state, so a tap on its delete corner leaves it in
        // place.
        hits(area, x - HALF_STICKER, y - HALF_STICKER);
        assertSame(area, second.getParent());
    }
}
