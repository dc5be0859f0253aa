package com.syretec.guessthegaana.service;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.syretec.guessthegaana.DebugConfig;
import com.syretec.guessthegaana.model.SongQuestion;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class SongLoader {

    /**
     * Returns null when there are fewer than 10 audio rows, when no row passes the filter, or when
     * any exception occurs. Otherwise it returns one question for each of count minus 5 iterations.
     * The cursor is closed on every path.
     */
    public static ArrayList<SongQuestion> loadSongQuestions(Context context){
        ArrayList<SongQuestion> output;
        Cursor audioCursor = null;
        try {
            output = new ArrayList<SongQuestion>();
            String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.IS_MUSIC};
            audioCursor = context.getContentResolver()
                    .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
            // ContentResolver.query can return null; getCount would then throw, and the catch
            // below turns that into a null result.
            int cursorCount = audioCursor.getCount();
            if (cursorCount<10){
                return null;
            }
            // This limit keeps every four-row block in bounds. With 20 rows the limit is 15,
            // positions run 0 to 14, and the last row read is 17.
            int rangeLimit = cursorCount-5;

            // The constructor seed is replaced on the next lines by the current time, so each call
            // produces a different sequence.
            Random rand = new Random(rangeLimit);
            //Generate a long to seed the randomizing method
            Calendar instance = Calendar.getInstance();
            rand.setSeed(instance.getTimeInMillis());

            // Advances the random sequence; the value itself is not used
            rand.nextInt(rangeLimit);

            for (int j = 0; j < rangeLimit; j++) {
                // The result is discarded; this call only advances the generator.
                rand.nextInt(rangeLimit);
                int answerIndex = rand.nextInt(4);

                int titleColumn = audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
                int isMusicColumn = audioCursor.getColumnIndex(MediaStore.Audio.Media.IS_MUSIC);
                int dataColumn = audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                int sizeColumn = audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE);


                // In debug builds the correct answer is always the third option.
                if(DebugConfig.debugEnabled){
                    answerIndex= 2;
                }

                // Pick a random block of four titles until the answer entry is a usable music file
                int attempts = 0;
                while (true) {
                    // Gives up once 20 picks per candidate row have all failed the filter below, as
                    // when no row passes it.
                    if (attempts++ == rangeLimit * 20) {
                        return null;
                    }
                    int position = rand.nextInt(rangeLimit);
                    audioCursor.moveToPosition(position + answerIndex);
                    String title = audioCursor.getString(titleColumn);

                    // SIZE is read as a string and parsed. A null or non-numeric value throws,
                    // which makes the whole load return null.
                    int fileSize = Integer.parseInt(audioCursor.getString(sizeColumn));
                    String path = validatePath(audioCursor.getString(dataColumn), audioCursor.getString(titleColumn));


                    // Only the answer row is checked: it must be flagged as music, open from disk,
                    // be at least 100000 bytes, and have a title without the listed substrings. The
                    // other three rows are not checked.
                    if (audioCursor.getInt(isMusicColumn) != 0 && !path.equals("null") && !title.contains("aud") && !title.contains("AUD") && ! title.contains("wav") && fileSize >= 100000 && !title.contains(".mp4")) {

                        String [] options = {"a","b","c","d"};
                        audioCursor.moveToPosition(position);
                        options[0] = audioCursor.getString(titleColumn);
                        audioCursor.moveToPosition(position+1);
                        options[1] = audioCursor.getString(titleColumn);
                        audioCursor.moveToPosition(position+2);
                        options[2] = audioCursor.getString(titleColumn);
                        audioCursor.moveToPosition(position+3);
                        options[3] = audioCursor.getString(titleColumn);

                        // The cursor moves back to the answer row so the stored path belongs to
                        // the correct option.
                        audioCursor.moveToPosition(position + answerIndex);
                        path = audioCursor.getString(dataColumn);

                        SongQuestion question = new SongQuestion(path, options, answerIndex);
                        output.add(question);
                        break;
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            output=null;
        } finally {
            if (audioCursor != null) {
                audioCursor.close();
            }
        }
        return output;
    }



    /**
     * Returns the path if the file opens for reading, else the literal string "null", which
     * loadSongQuestions compares against.
     */
    private static String validatePath(String data, String title){
        try {
            FileInputStream fStream = new FileInputStream(data);
            fStream.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            data = "null";
        } catch (IOException e) {
            e.printStackTrace();
            data = "null";

        }

        return data;
    }

    /**
     * Returns 20000 to 59000 ms in whole seconds. nextInt(40) gives 0 to 39, so 15 gives
     * (20+15)*1000 = 35000.
     */
    public static int randomDelayMillis(){
        Random rand = new Random(40);
        Calendar instance = Calendar.getInstance();
        rand.setSeed(instance.getTimeInMillis());
        int randNum = rand.nextInt(40);
        return (20+randNum)*1000;
    }

    /**
     * Runs a full loadSongQuestions and discards the list. Returns false for fewer than 10 rows or
     * any load failure.
     */
    public static  boolean hasEnoughSongs(Context context){

        return loadSongQuestions(context) != null;
    }
}
