/*
 * Checks two sets of rules without any activity. The first is the level and definition data
 * DbAdapter reads, including how getQuestion steps to the next level and wraps to 0 after the
 * last. The second is which points a CanvasMyView gesture selects: the canvas test feeds raw touch
 * events and records only the end-of-gesture reports.
 */
package com.garbevan.findwordsoup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

    @Test
    public void dbAdapterDecodesLevelsAndDefinitions() {
        SQLhelper.Initialize();
        DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication()).open();
        // Asking for level 0 yields game_id 1, so getQuestion returns the level after the given
        // id.
        Question first = db.getQuestion(0);
        assertEquals(1, first.game_id);
        assertEquals("ОТК", first.letters);
        assertEquals("КОТ ТОК КТО", first.words);
        assertNull(first.special);
        Question last = db.getQuestion(3);
        assertEquals("ПИЛОТ ТОП ПОТ ЛОТ ПОЛ ТИП", last.words);
        // The level after the last comes back with game_id 0, which StartActivity takes as its cue
        // to start over.
        assertEquals(0, db.getQuestion(last.game_id).game_id);
        // A word with no entry gets an empty definition rather than null.
        assertEquals("", db.getDefinition("МОР").definition);
        db.close();
    }

    @Test
    public void canvasSelectsOnlyUnusedPointsInsideTheirHitBoxes() {
        CanvasMyView canvas = new CanvasMyView(RuntimeEnvironment.getApplication());
        canvas.mPoints.add(new PointInfo(100, 100));
        canvas.mPoints.add(new PointInfo(300, 100));
        List<List<Integer>> gestures = new ArrayList<>();
        canvas.canvasCallback = (order, isEnd) -> {
            if (isEnd) {
                gestures.add(new ArrayList<>(order));
            }
        };

        // Gesture 1 starts between the two points, away from both, and selects nothing even after
        // moving onto point 1.
        touch(canvas, MotionEvent.ACTION_DOWN, 200, 100);
        touch(canvas, MotionEvent.ACTION_MOVE, 300, 100);
        touch(canvas, MotionEvent.ACTION_UP, 300, 100);
        touch(canvas, MotionEvent.ACTION_DOWN, 100, 100);
        touch(canvas, MotionEvent.ACTION_UP, 100, 100);
        // Gesture 3 taps point 0 again; it stays used until ResetCanvas, so this selects nothing.
        touch(canvas, MotionEvent.ACTION_DOWN, 100, 100);
        touch(canvas, MotionEvent.ACTION_UP, 100, 100);
        canvas.ResetCanvas();
        // After the reset, a touch 39 px off point 0 in both x and y still counts as a hit on it.
        touch(canvas, MotionEvent.ACTION_DOWN, 139, 61);
        touch(canvas, MotionEvent.ACTION_MOVE, 300, 100);
        touch(canvas, MotionEvent.ACTION_UP, 300, 100);

        // One list per finished gesture, in order; empty selections are reported too.
        assertEquals(List.of(List.of(), List.of(0), List.of(), List.of(0, 1)), gestures);

        CanvasMyView styled = new CanvasMyView(RuntimeEnvironment.getApplication(), null, 0);
        styled.mPoints.add(new PointInfo(100, 100));
        // No callback is set on this canvas; the test passes only if the touch throws nothing.
        touch(styled, MotionEvent.ACTION_DOWN, 100, 100);
    }

    private static void touch(CanvasMyView canvas, int action, float x, float y) {
        canvas.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }
}
