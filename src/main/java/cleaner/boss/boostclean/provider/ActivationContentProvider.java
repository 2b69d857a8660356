/*
 * A content provider that holds no data. Its only effect is setting AppDelegate.IS_MAIN_PROCESS
 * when the system creates it. The system creates providers before it calls Application.onCreate,
 * so the flag is already set when app startup code runs.
 */
package cleaner.boss.boostclean.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cleaner.boss.boostclean.AppDelegate;

public class ActivationContentProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // The flag is the provider's entire purpose. The query, insert, update, delete and getType
        // methods below do nothing and return null or 0.
        AppDelegate.IS_MAIN_PROCESS = true;
        return false;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        return null;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
