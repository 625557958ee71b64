// Stand-in for the support library's CursorAdapter (shrunk name a): the short names are bridged
// to android.widget.CursorAdapter, whose own methods (used by its filter and getView) call them.
package android.support.v4.widget;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

public abstract class a extends CursorAdapter {

    public Context d;

    public a(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        d = context;
    }

    public Cursor a() {
        return super.getCursor();
    }

    public Cursor a(CharSequence constraint) {
        return super.runQueryOnBackgroundThread(constraint);
    }

    public abstract View a(Context context, Cursor cursor, ViewGroup parent);

    public void a(Cursor cursor) {
        super.changeCursor(cursor);
    }

    public abstract void a(View view, Context context, Cursor cursor);

    public Cursor b(Cursor cursor) {
        return super.swapCursor(cursor);
    }

    public View b(Context context, Cursor cursor, ViewGroup parent) {
        return super.newDropDownView(context, cursor, parent);
    }

    public CharSequence c(Cursor cursor) {
        return super.convertToString(cursor);
    }

    @Override
    public Cursor getCursor() {
        return a();
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        return a(constraint);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return a(context, cursor, parent);
    }

    @Override
    public void changeCursor(Cursor cursor) {
        a(cursor);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        a(view, context, cursor);
    }

    @Override
    public Cursor swapCursor(Cursor cursor) {
        return b(cursor);
    }

    @Override
    public View newDropDownView(Context context, Cursor cursor, ViewGroup parent) {
        return b(context, cursor, parent);
    }

    @Override
    public CharSequence convertToString(Cursor cursor) {
        return c(cursor);
    }
}
