/*
 * Opens the game screen from the intent InitActivity starts and plays it through touch events on
 * the canvas. drag finds each letter's point by matching letter views to canvas points, then
 * dispatches a down, moves and an up. It then advances the clock past the result delay. The tests
 * read the paint style, the sounds played on the shadowed sound pool and the text of the answer
 * rows, covering new, repeated and unknown words, finishing a level and a solved row's definition.
 */
package com.garbevan.findwordsoup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * The game screen as InitActivity opens it; the first level's letters are О, Т, К with the words
 * КОТ, ТОК and КТО.
 */
public class StartActivityTest extends AppTest {

    private StartActivity game;
    private CanvasMyView canvas;

    @Before
    public void openGame() {
        // launch runs InitActivity to its end; its started intent opens the game, and idling runs
        // the posted placeLetters.
        game = Robolectric.buildActivity(StartActivity.class, shadowOf(launch().get()).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        canvas = game.findViewById(R.id.canvas);
    }

    @Test
    public void aDragFormsAWordThatIsNewAlreadyFoundOrIncorrect() {
        drag("КОТ");
        // paintStyle is read after the result delay has passed and still holds the result's style.
        assertEquals(CanvasMyView.PaintType.correct, canvas.paintStyle);
        assertTrue(shadowOf(CustomSoundPool.soundPool).wasResourcePlayed(R.raw.correct_sound));
        // Each letter reached during the drag is reported mid-gesture and plays select.
        assertTrue(shadowOf(CustomSoundPool.soundPool).wasResourcePlayed(R.raw.select));
        assertEquals("КОТ", rowText(0));
        // Only the matched row is filled; КОТ is row 0.
        assertEquals("", rowText(1));

        drag("КОТ");
        assertEquals(CanvasMyView.PaintType.already, canvas.paintStyle);
        assertTrue(shadowOf(CustomSoundPool.soundPool).wasResourcePlayed(R.raw.already_sound));
        assertEquals("", rowText(1) + rowText(2));

        // ТО uses letters of the level but is none of its words.
        drag("ТО");
        assertEquals(CanvasMyView.PaintType.incorrect, canvas.paintStyle);
        assertTrue(shadowOf(CustomSoundPool.soundPool).wasResourcePlayed(R.raw.error_sound));
    }

    @Test
    public void solvingEveryWordShowsTheNextLevel() {
        drag("КОТ");
        drag("ТОК");
        drag("КТО");
        assertTrue(shadowOf(CustomSoundPool.soundPool).wasResourcePlayed(R.raw.finish));
        // The next level's letters, read in point order, are shown once the one-second wait in the
        // third drag has passed.
        assertEquals("СНО", letters());
        assertEquals("", rowText(0) + rowText(1));
    }

    @Test
    public void aClickOnASolvedRowShowsItsDefinition() {
        ViewGroup answers = game.findViewById(R.id.answers);
        answers.getChildAt(1).performClick();
        // Row 1 is unsolved, so the click opens no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        drag("КОТ");
        answers.getChildAt(0).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("КОТ", shadowOf(dialog).getTitle().toString());
        // The message is DbAdapter.getDefinition's text for the row's word.
        assertEquals("Домашнее животное семейства кошачьих.", shadowOf(dialog).getMessage().toString());
    }

    /** The letters on the circle, in the order of canvas.mPoints. */
    private String letters() {
        StringBuilder letters = new StringBuilder();
        // Walks the points in order, so the result follows the same indexes as question.letters.
        for (int i = 0; i < canvas.mPoints.size(); i++) {
            letters.append(letterAt(i).getText());
        }
        return letters.toString();
    }

    private TextView letterAt(int index) {
        ViewGroup board = (ViewGroup) canvas.getParent();
        PointF point = canvas.mPoints.get(index).mainPoint;
        // Letter views carry no index, so each is matched to the point by position.
        for (int i = 0; i < board.getChildCount(); i++) {
            View letter = board.getChildAt(i);
            // Centred on the point, within float rounding.
            if (letter != canvas && Math.abs(letter.getX() + letter.getLayoutParams().width / 2f - point.x) < 0.5f
                    && Math.abs(letter.getY() + letter.getLayoutParams().height / 2f - point.y) < 0.5f) {
                return (TextView) letter;
            }
        }
        // Reached when no letter sits on the point, as before the canvas is laid out.
        throw new AssertionError("no letter at point " + index);
    }

    /** Drags across the letters of the word, then waits while the result shows. */
    private void drag(String word) {
        String letters = letters();
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < word.length(); i++) {
            // indexOf takes the first matching letter, so a word that repeats a letter would reach
            // the same point twice.
            PointInfo point = canvas.mPoints.get(letters.indexOf(word.charAt(i)));
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // dispatchTouchEvent goes through the view's normal touch dispatch rather than calling
            // onTouchEvent directly.
            canvas.dispatchTouchEvent(MotionEvent.obtain(time, time, action, point.mainPoint.x, point.mainPoint.y, 0));
            if (i == word.length() - 1) {
                // The up lands on the last letter's point, ending the gesture there.
                canvas.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, point.mainPoint.x, point.mainPoint.y, 0));
            }
        }
        // One second covers RESULT_SHOW_TIME of 600 ms, so the delayed reset and any level change
        // have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private String rowText(int row) {
        ViewGroup cells = (ViewGroup) ((ViewGroup) game.findViewById(R.id.answers)).getChildAt(row);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < cells.getChildCount(); i++) {
            // Unsolved cells have no text, so an unsolved row reads as "".
            text.append(((TextView) cells.getChildAt(i)).getText());
        }
        return text.toString();
    }
}
