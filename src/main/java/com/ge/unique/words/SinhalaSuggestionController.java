/*
 * Finds up to twenty Sinhala completions for a typed prefix off the main thread and returns them
 * to a callback on the main thread. The shared instance queries Sin rows that start with the
 * input, or with a shortened stem when the input ends in certain characters. It ranks them by
 * descending priority and posts the plain word list after closing Realm.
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

public class SinhalaSuggestionController implements WordSuggestionController {

    private static final SinhalaSuggestionController ourInstance = new SinhalaSuggestionController();

    public static SinhalaSuggestionController shared() {
        return ourInstance;
    }

    private SinhalaSuggestionController() {
    }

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

        Realm realm = Realm.getDefaultInstance();

        ArrayList<String> prefixes = new ArrayList<>();
        prefixes.add(word);


        // The word must be non-empty, since its last char is read. A trailing U+0DCA is dropped
        // for the second prefix, so a three-char input also matches rows starting with its first
        // two chars.
        if (word.charAt(word.length() - 1) == '\u0dca' ) {
            prefixes.add(word.substring(0,word.length() - 1));
        }
        else if (word.charAt(word.length() - 1) == '\u0dd9' || word.charAt(word.length() - 1 )== '\u0ddb') {
            // A trailing U+0DD9 or U+0DDB removes two chars; Math.max keeps a one-char input at
            // index 0, which gives an empty prefix.
            prefixes.add(word.substring(0,Math.max(0, word.length() - 2)));
        }


        RealmQuery<Sin> query = realm.where(Sin.class);

        // The OR group holds one or two beginsWith clauses, the first for the input as typed.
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

        RealmResults<Sin> results = query.sort("priority", Sort.DESCENDING).limit(20).findAll();

        Iterator iterator = results.iterator();

        int i = 0;

        final ArrayList<String> finalArray = new ArrayList<>();

        while (iterator.hasNext()) {
            Sin entry = (Sin) iterator.next();

            String newWord = entry.word;

            finalArray.add(newWord);

            if (i == 20) {
                break;
            }

            i++;
        }
        // Closed before posting; finalArray holds strings copied out of the results, not Realm
        // objects.
        realm.close();

        MainThread.runAfter(0, new MainRunBlock() {
            @Override
            public void perform() {
                block.suggestions(finalArray);
            }
        });
    }
}
