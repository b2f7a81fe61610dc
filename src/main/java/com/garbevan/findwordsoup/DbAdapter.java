/*
 * Reads puzzle rows and word definitions from the game SQLite database, which is opened through
 * SQLhelper. open must run before getQuestion or getDefinition because both use the database it
 * sets, and close releases the helper. The letters and words columns go through a fixed block
 * reordering (UpdateString) and are then uppercased.
 */
package com.garbevan.findwordsoup;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class DbAdapter {

    public static final String KEY_DEF_DEFINITION = "definition";
    public static final String KEY_DEF_WORD = "word";

    public static final String KEY_QUEST_ROWID = "_id";
    public static final String KEY_QUEST_LETTERS = "letters";
    public static final String KEY_QUEST_WORDS = "words";
    public static final String KEY_QUEST_SPECIAL = "special";

    private Context context;
    private SQLhelper dbHelperGame;
    private SQLiteDatabase databaseGame;



    public DbAdapter(Context ctx) {
        this.context = ctx;
    }

    public DbAdapter open() throws SQLException {
        dbHelperGame = new SQLhelper(context);
        databaseGame = dbHelperGame.getWritableDatabase();
        return this;
    }

    public void close() {

        dbHelperGame.close();
    }


    /**
     * Returns the first quest row whose id is greater than game_id, in id order, so passing the
     * current id yields the next puzzle. If no row exists, the Question comes back with game_id 0
     * and all strings null.
     */
    public Question getQuestion(long game_id){
        String tableName = "quest";

        String[] columnsQuest = {KEY_QUEST_ROWID, KEY_QUEST_LETTERS, KEY_QUEST_WORDS, KEY_QUEST_SPECIAL};
        // game_id is a long concatenated into the clause, so it needs no quoting.
        String whereClause = KEY_QUEST_ROWID + ">" + game_id;
        Cursor c = databaseGame.query(tableName, columnsQuest, whereClause, null, null, null, KEY_QUEST_ROWID);

        Question question = new Question();
        if (c.moveToFirst()) {
            question.game_id = c.getLong(0);
            question.letters = UpdateString(c.getString(1)).toUpperCase();
            question.words =  UpdateString(c.getString(2)).toUpperCase();
            question.special = c.getString(3);
            // The special column may be null, so it is uppercased only when present.
            if (question.special != null){
               question.special = question.special.toUpperCase();
            }
        }
        c.close();

        return question;
    }

    /**
     * Matches the word exactly. When no row matches, the definition text is an empty string rather
     * than null.
     */
    public Definition getDefinition(String word){
        String tableName = "definitions";

        String[] columnsDefinition = {KEY_QUEST_ROWID, KEY_DEF_WORD, KEY_DEF_DEFINITION};
        String whereClause = KEY_DEF_WORD + "=?";
        Cursor c = databaseGame.query(tableName, columnsDefinition, whereClause, new String[]{word}, null, null, null);

        Definition definition = new Definition();
        definition.word = word;
        definition.definition = "";
        if (c.moveToFirst()) {
            definition.definition = c.getString(2);
        }
        c.close();
        return definition;
    }


    /**
     * Reorders each full block of ten characters with the fixed table, then trims whitespace from
     * both ends.
     */
    private String UpdateString(String str){
        int[] firstLevelRot = new int[] { 4,10,3,6,1,9,8,2,7,5};
        str = GetString(str, firstLevelRot);
        return str.trim();
    }

    // Reorders characters within each block according to the rotation table
    private String GetString(String str, int[] rotation){
        // For block i, output position j takes input index rotation[j]-1 + rotation.length*i. For
        // example, the first output character of block 0 comes from input index 3. Characters
        // after the last full block are dropped: a 25-character input gives 2 blocks and 20
        // characters.
        String updateStr = "";
        int cCount = str.length()/rotation.length;
        for (int i =0; i<cCount; i++){
            for (int j = 0; j<rotation.length; j++){
                updateStr = updateStr +str.charAt((rotation[j]-1) + rotation.length*i);
            }
        }
        return updateStr;
    }



}
