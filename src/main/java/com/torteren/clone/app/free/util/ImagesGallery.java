/*
 * Builds one query per media kind and passes it through query, which asks MediaStore only for row
 * ids and turns each id into a content URI under its collection. Documents are narrowed by MIME
 * type; the other kinds take their whole collection.
 */
package com.torteren.clone.app.free.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import java.util.ArrayList;

/** Lists the phone's media from MediaStore as content URIs, one per item. */
public class ImagesGallery {
    /** The document types that are sent: PDF, Word, Excel, PowerPoint and plain text. */
    private static final String[] DOCUMENT_TYPES = {
            "application/pdf", "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "text/plain",
    };

    public static ArrayList<Uri> listOfImages(Context context) {
        return query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null);
    }

    public static ArrayList<Uri> getAllAudio(Context context) {
        return query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null);
    }

    public static ArrayList<Uri> listOfVideos(Context context) {
        return query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null);
    }

    public static ArrayList<Uri> getAllDoc(Context context) {
        // With eight types this builds "mime_type IN (?,?,?,?,?,?,?,?)", one placeholder for each
        // entry of DOCUMENT_TYPES, and those entries are bound as the arguments.
        StringBuilder selection = new StringBuilder(MediaStore.Files.FileColumns.MIME_TYPE + " IN (?");
        for (int i = 1; i < DOCUMENT_TYPES.length; i++) {
            selection.append(",?");
        }
        return query(context, MediaStore.Files.getContentUri("external"), selection.append(")").toString(), DOCUMENT_TYPES);
    }

    private static ArrayList<Uri> query(Context context, Uri collection, String selection, String[] selectionArgs) {
        ArrayList<Uri> uris = new ArrayList<>();
        // No sort order is given, so the list follows the provider's default order; a null cursor
        // gives an empty list.
        Cursor cursor = context.getContentResolver().query(collection, new String[]{BaseColumns._ID}, selection, selectionArgs, null);
        if (cursor != null) {
            int id = cursor.getColumnIndexOrThrow(BaseColumns._ID);
            while (cursor.moveToNext()) {
                // For an id of 42 in the images collection, this gives that collection's URI with
                // /42 appended.
                uris.add(ContentUris.withAppendedId(collection, cursor.getLong(id)));
            }
            cursor.close();
        }
        return uris;
    }
}
