package com.example.util;

import android.content.Context;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** Saves objects in the app's private files, one file each. */
public class WriteObjectFile {

    private final Context context;

    public WriteObjectFile(Context context) {
        this.context = context;
    }

    /** Replaces what fileName held with data. */
    public void writeObject(String data, String fileName) {
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE))) {
            out.writeObject(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Answers what fileName holds, or null when nothing was saved there. */
    public Object readObject(String fileName) {
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(fileName))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }
}
