/*
 * Reads, writes and clears UserProfile rows through the ContentResolver at
 * UserProfile.CONTENT_URI, using one shared instance that keeps no state of its own. query looks
 * up a row by account, insertOrUpdate hands the profile's ContentValues to the provider's insert,
 * and clearMyData deletes the rows at that URI.
 */
package com.ixtalin.t1ool.model.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixtalin.t1ool.model.UserProfile;

public class UserProfileDao {

    private static final String QUERY_SELECTION = "_user_account = ?";
    private static UserProfileDao instance = new UserProfileDao();

    public static UserProfileDao getInstance() {
        return instance;
    }

    private UserProfileDao() {
    }

    /**
     * Returns the first matching row as a UserProfile, or null when nothing matches; the userId is
     * bound as a string argument to the selection. Any exception while reading, including one from
     * a null cursor, is printed and also yields null.
     */
    public UserProfile query(Context context, long userId) {
        UserProfile userProfile = null;
        String[] selectionArgs = {String.valueOf(userId)};
        ContentResolver cr = context.getContentResolver();
        Cursor c = cr.query(UserProfile.CONTENT_URI, null, QUERY_SELECTION, selectionArgs, null);
        try {
            if (c.moveToFirst()) {
                userProfile = new UserProfile(c);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return userProfile;
    }

    public boolean insertOrUpdate(Context context, UserProfile userProfile) {

        // Only calls insert; the returned Uri is not inspected, so the result is true whenever no
        // exception is thrown.
        ContentValues initialValues = userProfile.getContentValues(userProfile);
        ContentResolver cr = context.getContentResolver();
        cr.insert(UserProfile.CONTENT_URI, initialValues);

        return true;
    }

    public void clearMyData(Context context)
    {
        ContentResolver cr = context.getContentResolver();
        // A null selection and null arguments delete every row at the URI, not only the current
        // account's.
        cr.delete(UserProfile.CONTENT_URI, null, null);
    }
}
