/*
 * Runs one level at a time. showQuestion builds an answer row of empty cells for each word, and
 * placeLetters puts each letter and its canvas point at the same index. onCanvasCallback turns the
 * indexes a stroke selected into a word and matches it against the rows, which share their order
 * with the row views. A row counts as solved once its answers field is non-empty. A result shows
 * for RESULT_SHOW_TIME, then the canvas is reset, and when every row is solved DbAdapter's next
 * level replaces the current one.
 */
package com.garbevan.findwordsoup;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Game screen. The level's words stand as answer rows above its letters, which lie on a circle
 * under CanvasMyView; a stroke across the letters forms a word.
 */
public class StartActivity extends AppCompatActivity {

    /**
     * How long the coloured stroke of a finished gesture shows before the letters are free again.
     */
    private static final long RESULT_SHOW_TIME = 600;

    private DbAdapter dbAdapter;
    private Question question;
    /**
     * One entry per word of the current level, in the same order as the row views under answers;
     * findRow and isLevelSolved read it.
     */
    private final ArrayList<levelQuestionRow> rows = new ArrayList<>();
    private LinearLayout answers;
    private FrameLayout board;
    private CanvasMyView canvas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity);
        answers = findViewById(R.id.answers);
        board = findViewById(R.id.board);
        canvas = findViewById(R.id.canvas);
        canvas.canvasCallback = this::onCanvasCallback;
        // The circle of letters needs the canvas's size, known after its layout; the letter views
        // are added once that layout pass is over.
        canvas.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // Only a change of width or height rebuilds the circle; layout passes at the same size
            // keep the letters and their points.
            if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                // Posted rather than run here, so views are not added while the layout pass is
                // still running.
                canvas.post(this::placeLetters);
            }
        });
        dbAdapter = new DbAdapter(this).open();
        showQuestion(dbAdapter.getQuestion(0));
    }

    private void showQuestion(Question newQuestion) {
        question = newQuestion;
        // Rows and their views are cleared together so positions in rows keep matching the
        // children of answers.
        rows.clear();
        answers.removeAllViews();
        // 36 dp in pixels: at density 2 a cell is 72 px, and AutoResizeTextView then sets its text
        // to 60% of that height.
        int cellSize = Math.round(36 * getResources().getDisplayMetrics().density);
        // Words are separated by single spaces; "КОТ ТОК КТО" gives three rows of three cells.
        for (String word : question.words.split(" ")) {
            levelQuestionRow row = new levelQuestionRow();
            row.words = word;
            LinearLayout rowView = new LinearLayout(this);
            rowView.setGravity(Gravity.CENTER);
            for (int i = 0; i < word.length(); i++) {
                AutoResizeTextView cell = new AutoResizeTextView(this);
                cell.setGravity(Gravity.CENTER);
                cell.setTextColor(ContextCompat.getColor(this, R.color.white));
                cell.setBackgroundColor(ContextCompat.getColor(this, R.color.simple_color));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cellSize, cellSize);
                params.setMargins(2, 2, 2, 2);
                rowView.addView(cell, params);
                row.textViews.add(cell);
            }
            // A click shows the definition only once the row is solved.
            rowView.setOnClickListener(v -> showDefinition(row));
            answers.addView(rowView);
            rows.add(row);
        }
        // A width of 0 means the canvas is not laid out yet, as on the first level, and the layout
        // listener will place the letters. For later levels the size is already known and
        // unchanged, so the listener would not fire and placing happens here.
        if (canvas.getWidth() > 0) {
            placeLetters();
        }
    }

    /**
     * One letter view and one canvas point per letter, at the same index, on a circle.
     */
    private void placeLetters() {
        // The letters are added below the canvas, which stays the last child.
        board.removeViews(0, board.getChildCount() - 1);
        // Points are rebuilt with the letters, so index i in mPoints and in question.letters names
        // the same letter.
        canvas.mPoints.clear();
        int size = canvas.mTouchTolerance * 2;
        float centerX = canvas.getWidth() / 2f;
        float centerY = canvas.getHeight() / 2f;
        // Pulling the radius in by the tolerance keeps each letter box inside the canvas: on a 600
        // x 400 canvas with tolerance 40 the radius is 200 - 40 = 160.
        float radius = Math.min(centerX, centerY) - canvas.mTouchTolerance;
        int count = question.letters.length();
        for (int i = 0; i < count; i++) {
            // Angle 0 points right, so subtracting π/2 puts letter 0 at the top. With 3 letters
            // the others sit at π/6 and 5π/6, lower right and lower left, since screen y grows
            // downward.
            double angle = 2 * Math.PI * i / count - Math.PI / 2;
            float x = centerX + (float) (radius * Math.cos(angle));
            float y = centerY + (float) (radius * Math.sin(angle));
            canvas.mPoints.add(new PointInfo(x, y));
            TextView letter = new TextView(this);
            letter.setText(String.valueOf(question.letters.charAt(i)));
            letter.setGravity(Gravity.CENTER);
            letter.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 0.6f);
            // setX and setY place the box's top-left corner, so half the size is taken off to
            // centre it on the point.
            letter.setX(x - size / 2f);
            letter.setY(y - size / 2f);
            // Inserting at index 0 keeps the canvas last, which the removeViews call above depends
            // on, and draws the stroke over the letters.
            board.addView(letter, 0, new FrameLayout.LayoutParams(size, size));
        }
        canvas.ResetCanvas();
    }

    private void onCanvasCallback(List<Integer> selectedOrder, Boolean isEnd) {
        // A mid-gesture report only plays the select sound; nothing is checked until the gesture
        // ends.
        if (!isEnd) {
            CustomSoundPool.playSound(this, "select");
            return;
        }
        // An empty selection, as when a gesture starts away from every letter, ends with no sound,
        // colour or delayed reset.
        if (selectedOrder.isEmpty()) {
            return;
        }
        StringBuilder word = new StringBuilder();
        for (int index : selectedOrder) {
            // Each index is a position in question.letters: with letters "ОТК", indexes 2, 0, 1
            // give "КОТ".
            word.append(question.letters.charAt(index));
        }
        levelQuestionRow row = findRow(word.toString());
        if (row == null) {
            canvas.SetPaintStyle(CanvasMyView.PaintType.incorrect);
            CustomSoundPool.playSound(this, "error_sound");
        } else if (!row.answers.isEmpty()) {
            canvas.SetPaintStyle(CanvasMyView.PaintType.already);
            CustomSoundPool.playSound(this, "already_sound");
        } else {
            // A non-empty answers field is what makes the row count as solved for isLevelSolved
            // and open its definition in showDefinition.
            row.answers = row.words;
            for (int i = 0; i < row.words.length(); i++) {
                row.textViews.get(i).setText(String.valueOf(row.words.charAt(i)));
            }
            canvas.SetPaintStyle(CanvasMyView.PaintType.correct);
            CustomSoundPool.playSound(this, "correct_sound");
        }
        // The coloured stroke stays for RESULT_SHOW_TIME ms, and each finished gesture with a
        // selection posts its own reset.
        canvas.postDelayed(() -> {
            canvas.ResetCanvas();
            if (isLevelSolved()) {
                CustomSoundPool.playSound(this, "finish");
                // getQuestion(game_id) returns the level after the given one, and a level with
                // game_id 0 once past the last, as GameRulesTest expects.
                Question next = dbAdapter.getQuestion(question.game_id);
                // After the last level the game starts again at the first.
                showQuestion(next.game_id == 0 ? dbAdapter.getQuestion(0) : next);
            }
        }, RESULT_SHOW_TIME);
    }

    /**
     * Exact, case-sensitive match; the first matching row in level order is returned.
     */
    private levelQuestionRow findRow(String word) {
        for (levelQuestionRow row : rows) {
            if (row.words.equals(word)) {
                return row;
            }
        }
        return null;
    }

    /**
     * True only when every row has an answer; a level with no rows counts as solved.
     */
    private boolean isLevelSolved() {
        for (levelQuestionRow row : rows) {
            if (row.answers.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    private void showDefinition(levelQuestionRow row) {
        if (row.answers.isEmpty()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(row.words)
                .setMessage(dbAdapter.getDefinition(row.words).definition)
                .setPositiveButton("Ok", null)
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dbAdapter.close();
        Constant.onDestroy(this);
    }
}
