package com.talvinix.ng.learnoromo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.talvinix.ng.learnoromo.model.Word;

import java.util.ArrayList;

/**
 * Reads a prebuilt word table. onCreate and onUpgrade create nothing, so the database file must
 * already exist at getDatabasePath(DBNAME).
 */
public class DatabaseHelper extends SQLiteOpenHelper{

    public static final String DBNAME = "learnbini_db";
    public final String LEARN_TABLE = "learn";

    private SQLiteDatabase mDatabase;
    private Context mContext;


    // Path to the database directory
    public static final String DBLOCATION = "/data/data/com.talvinix.ng.learnoromo/databases/";

    public DatabaseHelper(Context context) {
        super(context,DBNAME,null, 1);  //assign 1 to version as the default version
        this.mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }


    //Open the database so it could be used
    public void openDatabase() {
        String dbPath = mContext.getDatabasePath(DBNAME).getPath();

        // Reuses the connection while it is open. closeDatabase leaves mDatabase set but closed,
        // so the next call reopens it.
        if(mDatabase != null && mDatabase.isOpen()) {
            return;
        }
        // OPEN_READWRITE without a create flag fails if the file is missing.
        mDatabase = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    //Close the database after use
    public void closeDatabase() {
        if(mDatabase != null) {
            mDatabase.close();
        }
    }

    //Get words matching a particular type. E.g greeting to return greetings as an arraylist
    public ArrayList<Word> getListOfWords(String type) {
        ArrayList<Word> wordList = new ArrayList<>();
        this.openDatabase();
        String[] args = {type};
        Log.d("type", "..." + type);
        // With a null projection the columns come in the table's declared order. The constructor
        // below relies on id, english, oromo, sound, favourite and type being at indexes 0 to 5.
        Cursor cursor = mDatabase.query(LEARN_TABLE,null,
                "type=?",args,null,
                null,"id");
        // On an empty result the cursor is already past the last row, so the loop is skipped and
        // an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) { //traverse through the table row after row
            Word obj = new Word(cursor.getInt(0),//get id
                     cursor.getString(1),//get english word
                     cursor.getString(2),//get oromo word
                     cursor.getString(3), //get the word's sound
                     cursor.getInt(4) == 1, //get flag if bookmarked
                     cursor.getString(5));//get type
            wordList.add(obj); // add the word object to the word list
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return wordList;
    }

    //Get bookmarked items
    public ArrayList<Word> getFavouriteList() {
        ArrayList<Word> favouriteList = new ArrayList<Word>();
        this.openDatabase();
        // Bound as the text "1", the same value add_favourite writes.
        String[] args = {"1"};
        Cursor cursor = mDatabase.query(LEARN_TABLE,null,
                "favourite=?",args,null,
                null,null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) { //traverse through the table row after row
            Word obj = new Word(cursor.getInt(0),//get id
                    cursor.getString(1),//get english word
                    cursor.getString(2),//get oromo word
                    cursor.getString(3), //get the word's sound
                    cursor.getInt(4) == 1, //get flag if bookmarked
                    cursor.getString(5));//get type of word
            favouriteList.add(obj);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return favouriteList;
    }

    //Make an item a favourite
    public void add_favourite(int id) {
        // Leaves the connection open; a later list query closes it.
        this.openDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("favourite", "1");
        String[] where_args = {String.valueOf(id)};
        mDatabase.update(LEARN_TABLE, contentValues, "id =? ", where_args);
    }

    //Remove a flag from a favourite item
    public void remove_favourite(int id) {
        // Writes "0", the value getFavouriteList does not match.
        this.openDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("favourite", "0");
        String[] where_args = {String.valueOf(id)};
        mDatabase.update(LEARN_TABLE, contentValues, "id =? ", where_args);
    }

    //is this item a favourite?
    public boolean isFavourite(int id) {
        boolean result = false;
        this.openDatabase();
        String[] args = {String.valueOf(id)};
        Cursor cursor = mDatabase.query(LEARN_TABLE,null,"id=?",args,null,null,null);

        // When no row has this id, it counts as not a favourite.
        if(cursor.getCount() == 0) {  //If there are no items returned
            result = false;
            cursor.close();
            return result;
        }
        else    { //if there is at least one item returned
            // Moves from before the first row onto the first row; only that row is read.
            cursor.moveToNext();
            result = cursor.getInt(4) == 1; //read the favourite flag at index 4
            cursor.close();
            return result;
        }
    }

    //Get Level One words for games
    public ArrayList<Word> getLevelOneList(boolean only_has_sound) {
        ArrayList<Word> wordList = new ArrayList<>();
        this.openDatabase();
        Cursor cursor;
        // When only_has_sound is true, the last argument binds to "sound != ?", so rows whose
        // sound is "no_sound" are dropped. Rows with a NULL sound are dropped too, because the
        // comparison yields NULL. The argument count must match the placeholders: six types plus
        // one here.
        if(only_has_sound) {
            String[] args = {"greeting", "family", "numbers", "animals", "conjugation", "colours", "no_sound"};
            cursor = mDatabase.query(LEARN_TABLE, null,
                    "type IN (?, ?, ?, ?, ?, ?) AND sound != ?", args, null,
                    null, null);
        }
        else {
            // The same six categories without the sound filter, so the array has one fewer entry.
            String[] args = {"greeting", "family", "numbers", "animals", "conjugation", "colours"};
            cursor = mDatabase.query(LEARN_TABLE, null,
                    "type IN (?, ?, ?, ?, ?, ?)", args, null,
                    null, null);
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) { //traverse through the table row after row
            Word obj = new Word(cursor.getInt(0),//get id
                    cursor.getString(1),//get english word
                    cursor.getString(2),//get oromo word
                    cursor.getString(3), //get the word's sound
                    cursor.getInt(4) == 1, //get flag if bookmarked
                    cursor.getString(5));//get type
            wordList.add(obj); // add the word object to the word list
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return wordList;
    }

    //Get Level Two words for games
    public ArrayList<Word> getLevelTwoList(boolean only_has_sound) {
        ArrayList<Word> wordList = new ArrayList<>();
        this.openDatabase();
        Cursor cursor;
        // Same sound filter as level one, with five categories plus "no_sound", six arguments for
        // six placeholders.
        if(only_has_sound){
            String[] args = {"general_conversation", "food_drinks", "fashion", "fruits_nuts", "dating", "no_sound"};
            cursor = mDatabase.query(LEARN_TABLE,null,
                    "type IN (?, ?, ?, ?, ?) AND sound != ?",args,null,
                    null,null);
        }
        else {
            String[] args = {"general_conversation", "food_drinks", "fashion", "fruits_nuts", "dating"};
            cursor = mDatabase.query(LEARN_TABLE,null,
                    "type IN (?, ?, ?, ?, ?)",args,null,
                    null,null);
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) { //traverse through the table row after row
            Word obj = new Word(cursor.getInt(0),//get id
                    cursor.getString(1),//get english word
                    cursor.getString(2),//get oromo word
                    cursor.getString(3), //get the word's sound
                    cursor.getInt(4) == 1, //get flag if bookmarked
                    cursor.getString(5));//get type
            wordList.add(obj); // add the word object to the word list
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return wordList;
    }

    //Get Level Three words for games
    public ArrayList<Word> getLevelThreeList(boolean only_has_sound) {
        ArrayList<Word> wordList = new ArrayList<>();
        this.openDatabase();
        Cursor cursor;
        // Five categories plus the sound filter, as in level two.
        if(only_has_sound) {
            String[] args = {"human_anatomy", "shopping", "time_date", "transport", "cooking", "no_sound"};
            cursor = mDatabase.query(LEARN_TABLE, null,
                    "type IN (?, ?, ?, ?, ?) AND sound != ?", args, null,
                    null, null);
        }
        else    {
            String[] args = {"human_anatomy", "shopping", "time_date", "transport", "cooking"};
            cursor = mDatabase.query(LEARN_TABLE, null,
                    "type IN (?, ?, ?, ?, ?)", args, null,
                    null, null);
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) { //traverse through the table row after row
            Word obj = new Word(cursor.getInt(0),//get id
                    cursor.getString(1),//get english word
                    cursor.getString(2),//get oromo word
                    cursor.getString(3), //get the word's sound
                    cursor.getInt(4) == 1, //get flag if bookmarked
                    cursor.getString(5));//get type
            wordList.add(obj); // add the word object to the word list
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return wordList;
    }

    //Get level Four words for games
    public ArrayList<Word> getLevelFourList(boolean only_has_sound) {
        ArrayList<Word> wordList = new ArrayList<>();
        this.openDatabase();
        Cursor cursor;
        // Five categories plus the sound filter, as in level two.
        if(only_has_sound)   {
            String[] args = {"subjects", "hobbies", "directions", "places", "emergency", "no_sound"};
            cursor = mDatabase.query(LEARN_TABLE, null,
                    "type IN (?, ?, ?, ?, ?) AND sound != ?", args, null,
                    null, null);
        }
        else    {
            String[] args = {"subjects", "hobbies", "directions", "places", "emergency"};
            cursor = mDatabase.query(LEARN_TABLE, null,
                    "type IN (?, ?, ?, ?, ?)", args, null,
                    null, null);
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) { //traverse through the table row after row
            Word obj = new Word(cursor.getInt(0),//get id
                    cursor.getString(1),//get english word
                    cursor.getString(2),//get oromo word
                    cursor.getString(3), //get the word's sound
                    cursor.getInt(4) == 1, //get flag if bookmarked
                    cursor.getString(5));//get type
            wordList.add(obj); // add the word object to the word list
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return wordList;
    }

    //Get level Five words for games
    public ArrayList<Word> getLevelFiveList(boolean only_has_sound) {
        ArrayList<Word> wordList = new ArrayList<>();
        this.openDatabase();
        Cursor cursor;
        // Five categories plus the sound filter, as in level two.
        if(only_has_sound){
            String[] args = {"professions", "housing", "electronics", "well_being", "tourism", "no_sound"};
            cursor = mDatabase.query(LEARN_TABLE,null,
                    "type IN (?, ?, ?, ?, ?) AND sound != ?",args,null,
                    null,null);
        }
        else{
            String[] args = {"professions", "housing", "electronics", "well_being", "tourism"};
            cursor = mDatabase.query(LEARN_TABLE,null,
                    "type IN (?, ?, ?, ?, ?)",args,null,
                    null,null);
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) { //traverse through the table row after row
            Word obj = new Word(cursor.getInt(0),//get id
                    cursor.getString(1),//get english word
                    cursor.getString(2),//get oromo word
                    cursor.getString(3), //get the word's sound
                    cursor.getInt(4) == 1, //get flag if bookmarked
                    cursor.getString(5));//get type
            wordList.add(obj); // add the word object to the word list
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return wordList;
    }

    //Get words that match a keyword from the search view
    public ArrayList<Word> getSearchList(String keyword) {
        ArrayList<Word> wordList = new ArrayList<>();
        this.openDatabase();
        // Wraps the keyword for a substring match, and SQLite's LIKE ignores ASCII case. A % or _
        // in the keyword acts as a wildcard. An empty keyword matches every row with a non-null
        // english value, and a null keyword becomes the text "null".
        String[] args = {"%"+ keyword +"%"};
        Cursor cursor = mDatabase.query(LEARN_TABLE,null,"english LIKE ?",args,null,null,null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) { //traverse through the table row after row
            Word obj = new Word(cursor.getInt(0),//get id
                    cursor.getString(1),//get english word
                    cursor.getString(2),//get oromo word
                    cursor.getString(3), //get the word's sound
                    cursor.getInt(4) == 1, //get flag if bookmarked
                    cursor.getString(5));//get type
            wordList.add(obj); // add the word object to the word list
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return wordList;
    }

}
