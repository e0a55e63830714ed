/*
 * Finds up to twenty English completions for a typed prefix off the main thread and returns them
 * to a callback on the main thread. The shared instance queries Eng rows that start with the input
 * or with the input's first-letter case flipped, ranks them by descending priority, and uppercases
 * each result's first letter when the input began with an ASCII capital.
 */
package com.ge.unique.words;

import android.os.AsyncTask;

import com.ge.keypad.controllers.WordSuggestionBlock;
import com.ge.keypad.controllers.WordSuggestionController;
import com.ge.keypad.support.MainRunBlock;
import com.ge.keypad.support.MainThread;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Iterator;

public class EnglishSuggestionController implements WordSuggestionController {

    private static final EnglishSuggestionController ourInstance = new EnglishSuggestionController();

    public static EnglishSuggestionController shared() {
        return ourInstance;
    }

    private EnglishSuggestionController() {
    }

    /**
     * Returns at once, because the lookup runs as a Runnable on AsyncTask's default executor.
     */
    @Override
    public void suggestionsFor(final String word, final WordSuggestionBlock block) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                privateSuggestionsFor(word, block);
            }
        });
    }

    private void privateSuggestionsFor(String word, final WordSuggestionBlock block) {

        // Each lookup opens its own Realm on the worker thread and closes it before posting, so
        // only copied strings reach the callback.
        Realm realm = Realm.getDefaultInstance();

        ArrayList<String> prefixes = new ArrayList<>();
        prefixes.add(word);

        // The word must be non-empty, since isCapitalized reads its first char.
        boolean capitalized = isCapitalized(word);


        // For example, "Hel" adds "hel" and "hel" adds "Hel", while "HEL" adds "hel" because
        // lowercasing changes every letter.
        if (capitalized){
            prefixes.add(word.toLowerCase());
        }
        else {
            prefixes.add(capitalize(word));
        }


        RealmQuery<Eng> query = realm.where(Eng.class);


        if (prefixes.size() > 0) {
            query = query.beginGroup();

            for (int i = 0; i < prefixes.size(); i++) {
                if (i == 0) {
                    query = query.beginsWith("word", word);
                } else {
                    query = query.or().beginsWith("word", prefixes.get(i));
                }
            }

            query = query.endGroup();
        }

        // Sorting and the cap of 20 are applied inside the query.
        RealmResults<Eng> results = query.sort("priority", Sort.DESCENDING).limit(20).findAll();

        Iterator iterator = results.iterator();

        int i = 0;

        final ArrayList<String> finalArray = new ArrayList<>();

        while (iterator.hasNext()) {
            Eng entry = (Eng) iterator.next();

            String newWord = entry.word;

            // For input "He", a stored "hello" is returned as "Hello".
            if (capitalized){
                finalArray.add(capitalize(newWord));
            }
            else {
                finalArray.add(newWord);
            }

            if (i == 20) {
                break;
            }

            i++;
        }
        realm.close();

        MainThread.runAfter(0, new MainRunBlock() {
            @Override
            public void perform() {
                block.suggestions(finalArray);
            }
        });
    }

    private boolean isCapitalized(String word) {
        // Only ASCII A to Z counts, so a non-ASCII capital returns false.
        char firstChar = word.charAt(0);
        if (firstChar >= 'A' && firstChar <= 'Z') {
            return true;
        }

        return false;
    }

    private static String capitalize(String word) {
        if(word == null || word.isEmpty()) {
            return word;
        } else {
            return word.substring(0, 1).toUpperCase() + word.substring(1);
        }
    }
}
