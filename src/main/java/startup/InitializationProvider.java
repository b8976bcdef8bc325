/*
 * Serves as a start-up hook. The host creates this provider at launch, and onCreate reads the
 * provider's own manifest meta-data and hands it to the shared AppInitializer, which discovers and
 * creates the initializers listed there. Every data operation is refused.
 */
package startup;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

/**
 * Started by the host at launch: hands the meta-data of its manifest entry to
 * {@link AppInitializer#discoverAndInitialize}.
 */
public final class InitializationProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        Context context = getContext();
        try {
            // Looks up this provider's own manifest entry by component name. Without GET_META_DATA
            // the metaData bundle would not be filled.
            android.os.Bundle metadata = context.getPackageManager().getProviderInfo(
                    new ComponentName(context, InitializationProvider.class),
                    PackageManager.GET_META_DATA).metaData;
            AppInitializer.getInstance(context).discoverAndInitialize(metadata);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing entry is rethrown unchecked, so start-up fails instead of continuing
            // without initializers.
            throw new StartupException(e);
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No content is exposed, so query, insert, delete and update all throw.
        throw new IllegalStateException("Not allowed.");
    }

    @Override
    public String getType(Uri uri) {
        // No URIs are served, so there is no MIME type to report.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new IllegalStateException("Not allowed.");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new IllegalStateException("Not allowed.");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new IllegalStateException("Not allowed.");
    }
}
