/* Part of the phone stand-in: its memory. The app never closes its cursors; on a phone the finalizer closes them,
 * but finalizing Robolectric's native SQLite cursors on the finalizer thread, while the app's thread uses SQLite,
 * crashed the JVM now and then. This keeps every cursor reachable for the rest of the run instead. */
package com.lordatia.portalsapp.phone;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteQuery;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

@Implements(SQLiteCursor.class)
public class ShadowKeptCursor {
    private static final List<SQLiteCursor> kept = new ArrayList<>();

    @RealObject
    private SQLiteCursor real;

    @Implementation
    protected void __constructor__(SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        synchronized (kept) {
            kept.add(real);
        }
        Shadow.invokeConstructor(SQLiteCursor.class, real, ClassParameter.from(SQLiteCursorDriver.class, driver),
                ClassParameter.from(String.class, editTable), ClassParameter.from(SQLiteQuery.class, query));
    }
}
