/*
 * Installs the bundled words database on startup and makes it Realm's default. When the saved
 * database version is below the bundled one, it deletes an older database file, copies the raw
 * resource into the app files directory and saves the new version. It then opens the default Realm
 * once, and sets up a default configuration for the copied file if none exists yet.
 */
package com.ge.unique.words;

import android.content.Context;

import com.ge.R;
import com.ge.keypad.support.SharedMethods;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RealmManager {

    /**
     * Raising this number makes the next start copy the bundled file again.
     */
    private static int bundleDBVersion = 200;

    public static void initializeRealmDB(Context context){

        if (getDBVersion(context) < bundleDBVersion) {
            deleteOldVersionIfAvailable(context);
            InputStream inputStream = context.getResources().openRawResource(R.raw.words_realm);
            copyBundledRealmFile(context, inputStream);
        }

        try {
            // This throws IllegalStateException when Realm has no default setup yet, which sends
            // the first call into the catch.
            Realm.getDefaultInstance().close();
        } catch (IllegalStateException e){
            Realm.init(context);
            RealmConfiguration config = new RealmConfiguration.Builder()
                    .name("words_realm.realm")
                    .schemaVersion(1)
                    .build();
            Realm.setDefaultConfiguration(config);

            Realm.getDefaultInstance().close();
        }
    }

    //db version handling
    private static int getDBVersion(Context context){
        return SharedMethods.getDBVersion(context);
    }

    //db update
    private static void copyBundledRealmFile(Context context, InputStream inputStream)  {

        try {
            File outFile = new File(context.getFilesDir(), "words_realm.realm");
            // append is false, so any existing copy is overwritten.
            FileOutputStream outputStream = new FileOutputStream(outFile, false);
            byte[] buf = new byte[1024];
            int len;
            while ((len = inputStream.read(buf)) > 0) {
                outputStream.write(buf, 0, len);
            }
            outputStream.close();
            inputStream.close();


            System.out.println("XXXX new db created!");
            // The version is saved only after a full copy; on IOException it stays old and the
            // next start copies again.
            SharedMethods.setDBVersion(bundleDBVersion,context);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private static void deleteOldVersionIfAvailable (Context context) {

        // This is a differently named file from the one copied in; delete returning false, as when
        // the file is absent, only skips the log line.
        File file = new File(context.getFilesDir(), "default_db.realm");

        boolean deleted = file.delete();

        if (deleted){
            System.out.println("XXXX old db deleted!");
        }
    }
}
